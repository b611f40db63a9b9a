/*
 * Builds and posts one notification for the push message box: the unread count decides between a
 * single text and an inbox list, a tap opens the app with the push data, and a swipe fires the
 * caller's delete intent. Both pending intents use notiId as their request code, so a new post
 * with the same id replaces the old notification and refreshes the extras of its intents.
 */
package com.bririvik.sdk2.gcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Posts the push notification.
 */
public class PictoGCM {

	/**
	 * Created again on every post on API 26 and up; creating a channel whose id already exists
	 * does not make a second one.
	 */
	private static final String CHANNEL_ID = "picto_push";

	/**
	 * Posts notification noti_id: one unread message shows as the text; several are listed. A tap
	 * opens the app with the push data as extras; swiping it away sends swipeIntent. A sound id of 0
	 * leaves the notification silent.
	 */
	public static void showNotification(Context context, int largeIconId, int smallIconId, int soundId,
			String strTicker, String strTitle, String strMultiText, ArrayList<String> msgList, int nUnreadCnt,
			Bundle data, Intent swipeIntent, int notiId) {
		NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if(Build.VERSION.SDK_INT >= 26)
		{
			// Channels exist from API 26, and a builder there must name one.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		}
		else
		{
			builder = new Notification.Builder(context);
		}

		Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Used when the package has no launcher activity: a bare ACTION_MAIN limited to this
		// package.
		if(launchIntent == null)
			launchIntent = new Intent(Intent.ACTION_MAIN).setPackage(context.getPackageName());
		launchIntent.putExtras(data);
		// FLAG_IMMUTABLE is required for pending intents on newer Android versions;
		// FLAG_UPDATE_CURRENT puts this post's extras into an existing pending intent with the
		// same request code.
		int nFlags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

		builder.setTicker(strTicker)
				.setContentTitle(strTitle)
				.setSmallIcon(smallIconId)
				.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIconId))
				.setNumber(nUnreadCnt)
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, notiId, launchIntent, nFlags))
				.setDeleteIntent(PendingIntent.getBroadcast(context, notiId, swipeIntent, nFlags));
		// On API 26 and up the channel's sound applies, and this per-notification sound is ignored
		// there.
		if(soundId != 0)
			builder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + soundId));

		// With two or more unread, the summary text shows and each message becomes an inbox line;
		// with one or none, the single message shows, or the summary when the list is empty.
		if(nUnreadCnt > 1)
		{
			Notification.InboxStyle style = new Notification.InboxStyle().setBigContentTitle(strTitle);
			for(String strMsg : msgList)
				style.addLine(strMsg);
			builder.setContentText(strMultiText).setStyle(style);
		}
		else
		{
			builder.setContentText(msgList.isEmpty() ? strMultiText : msgList.get(0));
		}
		manager.notify(notiId, builder.build());
	}
}
