/*
 * Connects a Facebook account to the Picto login. Each login, change or connect first signs in
 * with FacebookSdk, then hands the account id and name to LoginManager under account type 4.
 * Friends are fetched synchronously and shaped as Graph-style JSON. A game request opens a dialog
 * for a result, so the host must forward onActivityResult for the listener to be called.
 */
package com.bririvik.sdk2.connector;

import android.app.Activity;
import android.content.Intent;

import com.bririvik.sdk2.def.LoginType;
import com.bririvik.sdk2.login.LoginManager;
import com.bririvik.sdk2.wrapper.Define;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Facebook login, profile, friends and game requests. The game request dialog is started for a
 * result; the game's activity forwards onActivityResult here.
 */
public class FacebookConnector {

	/**
	 * onActivityResult checks for this code to recognise the game request dialog's answer among
	 * all the results the host forwards.
	 */
	public static final int REQUEST_GAME_REQUEST = 1045201;

	public interface OnFriendsReqestCompleteListener {
		void onFriendListComplete(JSONArray jArrFriendList, FacebookException ex);

		/** strReqId is null when the request failed (ex) or was canceled (no ex). */
		void onGameRequestComplete(String strReqId, List<String> arrListReqRecipients, FacebookException ex);
	}

	private Activity m_mainActivity;
	private LoginManager m_loginManager;
	private FacebookSdk.User m_user;
	private int m_nPictureWidth;
	private int m_nPictureHeight;
	/**
	 * Set by requestGameRequest and read when the result arrives. Only the latest request's
	 * listener is kept.
	 */
	private OnFriendsReqestCompleteListener m_gameRequestListener;

	public FacebookConnector(Activity mainActivity, LoginManager loginManager) {
		m_mainActivity = mainActivity;
		m_loginManager = loginManager;
	}

	public void setMainActivity(Activity mainActivity) {
		m_mainActivity = mainActivity;
	}

	public boolean isSignedIn() {
		return m_user != null;
	}

	/**
	 * Each call signs in again and replaces the stored user.
	 */
	private FacebookSdk.User signIn() {
		m_user = FacebookSdk.logIn();
		return m_user;
	}

	/** Signs in, then logs in to the Picto account of this Facebook account. */
	public void login() {
		// Arguments are evaluated left to right, so signIn() has set m_user before m_user.name()
		// is read.
		m_loginManager.requestSocialLogin(4, signIn().id(), m_user.name());
	}

	/**
	 * Only a guest account (type 1) can be changed. Because of the short circuit, no sign-in
	 * happens otherwise. CHANGE_GUEST | 4 combines the change flag with the Facebook account type.
	 */
	public boolean changeGuestAccount() {
		return m_loginManager.getLoginAccountType() == 1
				&& m_loginManager.requestChangeGuestAccount(LoginType.CHANGE_GUEST | 4, signIn().id());
	}

	/** Links this Facebook account to the logged-in one; its picture is asked in nWidth x nHeight. */
	public boolean connectSocial(int nWidth, int nHeight) {
		// The size is stored before any check, so getUserPictureUrl uses it even when the connect
		// is refused.
		m_nPictureWidth = nWidth;
		m_nPictureHeight = nHeight;
		// Needs an existing login; without one it returns false without signing in.
		return m_loginManager.getLoginData() != null
				&& m_loginManager.requestSocialConnect(4, signIn().id(), m_user.name());
	}

	public void disconnectSDK() {
		// Logs out of Facebook only when signed in, but always clears the user.
		if(m_user != null)
			FacebookSdk.logOut();
		m_user = null;
	}

	public void logout() {
		disconnectSDK();
		m_loginManager.logout();
	}

	public String getUserId() {
		return m_user == null ? null : m_user.id();
	}

	public String getUserName() {
		return m_user == null ? null : m_user.name();
	}

	public String getUserPictureUrl() {
		return m_user == null ? null : m_user.getPictureUrl(m_nPictureWidth, m_nPictureHeight);
	}

	public int getUserPictureWidth() {
		return m_nPictureWidth;
	}

	public int getUserPictureHeight() {
		return m_nPictureHeight;
	}

	/**
	 * Lists the friends on the Graph edge strFriendPickType ("friends" or "invitable_friends"),
	 * Graph style: id, name, picture.data {url, width, height, is_silhouette}.
	 */
	public boolean requestFriendsList(String strFriendPickType, int nWidth, int nHeight, OnFriendsReqestCompleteListener listener) {
		// false means the listener is never called. Otherwise the listener is called
		// synchronously, exactly once, and true is returned.
		if(!isSignedIn())
			return false;
		JSONArray jArrFriends = new JSONArray();
		try
		{
			for(FacebookSdk.User friend : FacebookSdk.getFriends(strFriendPickType))
			{
				// Each picture reports the requested width and height, with is_silhouette always
				// false.
				JSONObject jObjPicture = new JSONObject()
						.put(Define.JsonKey.Social.PICTURE_URL, friend.getPictureUrl(nWidth, nHeight))
						.put(Define.JsonKey.Social.PICTURE_WIDTH, nWidth)
						.put(Define.JsonKey.Social.PICTURE_HEIGHT, nHeight)
						.put(Define.JsonKey.Social.PICTURE_IS_SIL, false);
				jArrFriends.put(new JSONObject()
						.put(Define.JsonKey.Social.ID, friend.id())
						.put(Define.JsonKey.Social.NAME, friend.name())
						.put(Define.JsonKey.Social.PICTURE, new JSONObject().put(Define.JsonKey.Social.PICTURE_DATA, jObjPicture)));
			}
		}
		catch (FacebookException e)
		{
			listener.onFriendListComplete(null, e);
			return true;
		}
		catch (JSONException e)
		{
			// A JSON error is wrapped, so the listener only ever receives a FacebookException.
			listener.onFriendListComplete(null, new FacebookException(e.toString()));
			return true;
		}
		listener.onFriendListComplete(jArrFriends, null);
		return true;
	}

	public boolean requestGameRequest(ArrayList<String> arrListRecipientsId, int nFilter, String strMessage, OnFriendsReqestCompleteListener listener) {
		if(!isSignedIn())
			return false;
		m_gameRequestListener = listener;
		m_mainActivity.startActivityForResult(FacebookSdk.getGameRequestIntent(strMessage, arrListRecipientsId, nFilter), REQUEST_GAME_REQUEST);
		return true;
	}

	public void onActivityResult(int nRequestCode, int nResultCode, Intent data) {
		// Results for other request codes are ignored, so the host can forward all of its results
		// here.
		if(nRequestCode != REQUEST_GAME_REQUEST || m_gameRequestListener == null)
			return;
		// A cancel or missing data, an error extra, and success give the listener three distinct
		// calls. Only success carries the request id and the recipients.
		if(nResultCode != Activity.RESULT_OK || data == null)
			m_gameRequestListener.onGameRequestComplete(null, null, null);
		else if(data.getStringExtra(FacebookSdk.EXTRA_ERROR) != null)
			m_gameRequestListener.onGameRequestComplete(null, null, new FacebookException(data.getStringExtra(FacebookSdk.EXTRA_ERROR)));
		else
			m_gameRequestListener.onGameRequestComplete(data.getStringExtra(FacebookSdk.EXTRA_REQUEST_ID), data.getStringArrayListExtra(FacebookSdk.EXTRA_TO), null);
	}
}
