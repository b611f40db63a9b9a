/*
 * Checks under Robolectric how PictoGcmListenerService turns incoming push messages into
 * notifications. receive builds the RECEIVE intent, starts the service once and reads back
 * notification id 0 from the shadow NotificationManager, so each call sees whatever now sits under
 * that id. The first test follows pending messages from single to summarized form, then their
 * reset by the delete intent. The second covers the PUSH preference and empty messages.
 */
package com.bririvik.sdk2.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.bririvik.dvjump.google.gl.R;
import com.bririvik.userdata.UserPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class PictoGcmListenerServiceTest {

	private final Context m_context = RuntimeEnvironment.getApplication();
	/**
	 * The shadow keeps posted notifications, so tests can read what the service showed.
	 */
	private final ShadowNotificationManager m_notifications =
			shadowOf((NotificationManager)m_context.getSystemService(Context.NOTIFICATION_SERVICE));

	/** Starts the service with a GCM message as Play services does; the texts are URL-encoded. */
	private Notification receive(String strTicker, String strTitle, String strMsg) {
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE")
				.putExtra("from", "sender-1").putExtra("ticker", strTicker).putExtra("title", strTitle).putExtra("msg", strMsg);
		// startCommand(0, 1) runs one onStartCommand with flags 0 and start id 1. The service is
		// built anew for each call, so the list of pending messages must live outside the service
		// instance.
		Robolectric.buildService(PictoGcmListenerService.class, intent).create().startCommand(0, 1);
		// Returns null when nothing was posted under id 0, which the second test relies on for
		// dropped messages.
		return m_notifications.getNotification(0);
	}

	@Test
	public void messagesAreListedUntilSwipedAway() {
		Notification first = receive("event", "Title", "Hello%20there");
		// A single pending message uses the single-message icon and its decoded text, where %20
		// becomes a space.
		assertEquals(R.drawable.single_msg_small, first.getSmallIcon().getResId());
		assertEquals("Hello there", first.extras.getString(Notification.EXTRA_TEXT));
		assertEquals("Title", first.extras.getString(Notification.EXTRA_TITLE));

		Notification second = receive("event", "Title", "Second");
		// A second message before any swipe switches to the multi-message icon, a fixed summary
		// text and an inbox of both lines, oldest first; the tap intent carries only the newest
		// message.
		assertEquals(R.drawable.multi_msg_small, second.getSmallIcon().getResId());
		assertEquals("You've got message!", second.extras.getString(Notification.EXTRA_TEXT));
		CharSequence[] lines = second.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
		assertEquals("Hello there", lines[0].toString());
		assertEquals("Second", lines[1].toString());
		assertEquals("Second", shadowOf(second.contentIntent).getSavedIntent().getStringExtra("msg"));

		// the swipe sends the delete intent to PushNotificationDeleteReceiver
		Intent swipe = shadowOf(second.deleteIntent).getSavedIntent();
		// Delivering the saved delete intent by hand clears the pending list, so the next message
		// shows the single icon again.
		new PushNotificationDeleteReceiver().onReceive(m_context, swipe);
		// The delete intent is addressed explicitly to that receiver, so the manual call matches
		// the system's delivery.
		assertEquals(PushNotificationDeleteReceiver.class.getName(), swipe.getComponent().getClassName());
		assertEquals(R.drawable.single_msg_small, receive("event", "Title", "Third").getSmallIcon().getResId());
	}

	@Test
	public void pushOffShowsOnlyNoticesAndEmptyMessagesAreSkipped() {
		// UserPreference must be initialised before put; the service reads the same PUSH key.
		UserPreference.getInstance().init(m_context);
		UserPreference.getInstance().put("PUSH", false);
		// With PUSH false, an event message is dropped while a notice still shows.
		assertNull(receive("event", "Title", "Sale"));
		assertEquals("Maintenance", receive("notice", "Title", "Maintenance").extras.getString(Notification.EXTRA_TEXT));

		((NotificationManager)m_context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		UserPreference.getInstance().put("PUSH", true);
		// Empty ticker, title and message post nothing even with PUSH on; cancelAll above cleared
		// id 0 so this null comes from this message alone.
		assertNull(receive("", "", ""));
	}
}
