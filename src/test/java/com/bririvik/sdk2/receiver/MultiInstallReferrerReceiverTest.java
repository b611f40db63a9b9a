/*
 * Checks that the install-referrer broadcast reaches the receiver registered in the manifest,
 * which stores the referrer in UserPreference, exposes it through getReferrer and passes it on to
 * CampaignTrackingReceiver.
 */
package com.bririvik.sdk2.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.bririvik.sdk2.PictoInstallReferrerReceiver;
import com.bririvik.userdata.UserPreference;
import com.google.android.gms.analytics.CampaignTrackingReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MultiInstallReferrerReceiverTest {

	@Test
	public void installReferrerIsStoredAndHandedOn() {
		Context context = RuntimeEnvironment.getApplication();
		// sCampaigns is static and collects every referrer it receives, so it is cleared first so
		// that index 0 is this broadcast.
		CampaignTrackingReceiver.sCampaigns.clear();
		// the host delivers the broadcast to the receiver registered in the manifest
		context.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
				.setPackage(context.getPackageName()).putExtra("referrer", "utm_source=cross_event"));
		// The broadcast is delivered when the main looper runs, so idling it runs the receivers
		// before the asserts.
		org.robolectric.shadows.ShadowLooper.idleMainLooper();

		// init comes after the broadcast because the receiver wrote to the same preference file
		// through its own context.
		UserPreference.getInstance().init(context);
		assertTrue(UserPreference.getInstance().getValue("REFERRER_FLAG", false));
		assertEquals("utm_source=cross_event", UserPreference.getInstance().getValue("REFERRER_KEY", ""));
		assertEquals("utm_source=cross_event", PictoInstallReferrerReceiver.getReferrer(context));
		assertEquals("utm_source=cross_event", CampaignTrackingReceiver.sCampaigns.get(0));
	}
}
