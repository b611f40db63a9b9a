package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Google Analytics' campaign receiver: it keeps each install referrer it receives in
 * sCampaigns, where Analytics would attribute the install to that campaign.
 */
public class CampaignTrackingReceiver extends BroadcastReceiver {

	public static final List<String> sCampaigns = Collections.synchronizedList(new ArrayList<String>());

	@Override
	public void onReceive(Context context, Intent intent) {
		String strReferrer = intent.getStringExtra("referrer");
		if("com.android.vending.INSTALL_REFERRER".equals(intent.getAction()) && strReferrer != null)
			sCampaigns.add(strReferrer);
	}
}
