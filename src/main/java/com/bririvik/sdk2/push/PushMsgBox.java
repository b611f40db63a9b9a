package com.bririvik.sdk2.push;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * The box of unread push messages, kept on the device until the notification is swiped away.
 */
public class PushMsgBox {

	private static final String PREF_NAME = "picto_push_msg_box";
	private static final String KEY_UNREAD = "unread";

	/**
	 * Adds msg (when it has text) to the unread messages and returns them all.
	 */
	public static PushMsgList getMsgList(Context context, String msg) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		ArrayList<String> msgList = new ArrayList<String>();
		try
		{
			JSONArray jArrUnread = new JSONArray(pref.getString(KEY_UNREAD, "[]"));
			for(int i = 0; i < jArrUnread.length(); i++)
				msgList.add(jArrUnread.getString(i));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		if(msg != null && msg.length() > 0)
			msgList.add(msg);
		pref.edit().putString(KEY_UNREAD, new JSONArray(msgList).toString()).apply();
		return new PushMsgList(msgList);
	}

	public static void clear(Context context) {
		context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().remove(KEY_UNREAD).apply();
	}
}
