package com.bririvik.userdata;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings kept on the device (SharedPreferences "picto_user_pref"). init must run with
 * a context before the first get or put.
 */
public class UserPreference {

	private static final String PREF_NAME = "picto_user_pref";
	private static final UserPreference sInstance = new UserPreference();

	private SharedPreferences m_pref;

	public static UserPreference getInstance() {
		return sInstance;
	}

	public void init(Context context) {
		m_pref = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public void put(String strKey, boolean bValue) {
		m_pref.edit().putBoolean(strKey, bValue).apply();
	}

	public void put(String strKey, String strValue) {
		m_pref.edit().putString(strKey, strValue).apply();
	}

	public boolean getValue(String strKey, boolean bDefault) {
		return m_pref.getBoolean(strKey, bDefault);
	}

	public String getValue(String strKey, String strDefault) {
		return m_pref.getString(strKey, strDefault);
	}
}
