package com.bririvik.sdk2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Keeps the Play Store install referrer for the SDK, which sends it with its initialize request.
 */
public class PictoInstallReferrerReceiver extends BroadcastReceiver {

	private static final String PREF_NAME = "picto_sdk_referrer";
	private static final String KEY_REFERRER = "referrer";

	@Override
	public void onReceive(Context context, Intent intent) {
		String strReferrer = intent.getStringExtra("referrer");
		if("com.android.vending.INSTALL_REFERRER".equals(intent.getAction()) && strReferrer != null)
		{
			context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString(KEY_REFERRER, strReferrer).apply();
		}
	}

	/**
	 * The kept referrer, or "" when none was received.
	 */
	public static String getReferrer(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(KEY_REFERRER, "");
	}
}
