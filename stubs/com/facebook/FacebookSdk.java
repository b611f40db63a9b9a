package com.facebook;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's login, profile, friends and game requests. logIn signs in one
 * local user at once; the user's friends are kept in sFriends. The game request dialog is an
 * intent that the game starts for a result: OK with EXTRA_REQUEST_ID and EXTRA_TO when sent, OK
 * with EXTRA_ERROR when it failed, canceled otherwise.
 */
public class FacebookSdk {

	public static final String ACTION_GAME_REQUEST = "com.facebook.GAME_REQUEST";
	public static final String EXTRA_MESSAGE = "message";
	public static final String EXTRA_TO = "to";
	public static final String EXTRA_FILTER = "filter";
	public static final String EXTRA_REQUEST_ID = "request";
	public static final String EXTRA_ERROR = "error";

	public record User(String id, String name, boolean usesApp) {
		public String getPictureUrl(int nWidth, int nHeight) {
			return "content://standin.facebook/" + id + ".png?width=" + nWidth + "&height=" + nHeight;
		}
	}

	public static final User LOCAL_USER = new User("fb-local-user", "Local User", true);
	public static final List<User> sFriends = Collections.synchronizedList(new ArrayList<User>());

	private static User sUser;

	public static User logIn() {
		sUser = LOCAL_USER;
		return sUser;
	}

	public static void logOut() {
		sUser = null;
	}

	public static User getCurrentUser() {
		return sUser;
	}

	/**
	 * The friends on a Graph edge: "friends" (those who use the app) or "invitable_friends".
	 */
	public static List<User> getFriends(String strEdge) {
		if(!strEdge.equals("friends") && !strEdge.equals("invitable_friends"))
			throw new FacebookException("Unknown edge: " + strEdge);
		List<User> friends = new ArrayList<User>();
		for(User friend : sFriends)
		{
			if(friend.usesApp() == strEdge.equals("friends"))
				friends.add(friend);
		}
		return friends;
	}

	public static Intent getGameRequestIntent(String strMessage, ArrayList<String> arrTo, int nFilter) {
		return new Intent(ACTION_GAME_REQUEST).putExtra(EXTRA_MESSAGE, strMessage).putExtra(EXTRA_TO, arrTo).putExtra(EXTRA_FILTER, nFilter);
	}
}
