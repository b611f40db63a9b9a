/*
 * Sends one install-referrer broadcast on to two receivers. For the INSTALL_REFERRER action it
 * first stores a flag and the raw "referrer" extra in UserPreference. It then hands the same
 * intent, whatever its action, to PictoInstallReferrerReceiver and then to
 * CampaignTrackingReceiver, in that order.
 */
package com.bririvik.sdk2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.bririvik.sdk2.PictoInstallReferrerReceiver;
import com.bririvik.userdata.UserPreference;

public class MultiInstallReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        String referrer = intent.getStringExtra("referrer");

        if (action.equals("com.android.vending.INSTALL_REFERRER")) {

            UserPreference.getInstance().init(context);
            UserPreference.getInstance().put("REFERRER_FLAG", true);
            UserPreference.getInstance().put("REFERRER_KEY", referrer);
        }

        PictoInstallReferrerReceiver referrerReceiver = new PictoInstallReferrerReceiver();
        referrerReceiver.onReceive(context, intent);

        CampaignTrackingReceiver campaignTrackingReceiver = new CampaignTrackingReceiver();
        campaignTrackingReceiver.onReceive(context, intent);
    }
}
