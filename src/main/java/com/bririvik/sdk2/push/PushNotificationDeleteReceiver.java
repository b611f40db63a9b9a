package com.bririvik.sdk2.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The push notification's delete intent: swiping it away marks every message read.
 */
public class PushNotificationDeleteReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		PushMsgBox.clear(context);
	}
}
