package com.bririvik.sdk2.iab.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bririvik.sdk2.PictoSDK;
import com.bririvik.sdk2.result.RequestResultData;

import standin.StandInBilling;

/**
 * Buys an item through Google Play billing, has the Picto server check the purchase, then
 * consumes it. Sends what 100: m_objExt1 the server's transaction id, m_objExt2 the item code
 * (proc code 99: the server had already given this purchase).
 */
public class GoogleBillingActivity extends Activity {

	private static final String EXTRA_CODE = "code";
	private static final String EXTRA_PARAM = "extraParam";

	public static void buyItem(Activity activity, String strItemCode, String strExtraParam) {
		activity.startActivity(new Intent(activity, GoogleBillingActivity.class).putExtra(EXTRA_CODE, strItemCode).putExtra(EXTRA_PARAM, strExtraParam));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String strItemCode = getIntent().getStringExtra(EXTRA_CODE);
		final String strToken = StandInBilling.purchase(strItemCode);
		finish();
		if(strToken == null)
		{
			PictoSDK.getInstance().post(100, new RequestResultData(1, -1, "Purchase not paid."));
			return;
		}
		PictoSDK.getInstance().request("purchase", PictoSDK.getInstance().userForm()
				.appendQueryParameter("itemCode", strItemCode)
				.appendQueryParameter("purchaseToken", strToken)
				.appendQueryParameter("extraParam", getIntent().getStringExtra(EXTRA_PARAM)), jAnswer -> {
			RequestResultData resData = new RequestResultData(jAnswer);
			if(resData.m_nProcResCode == 1 || resData.m_nProcResCode == 99)
			{
				resData.m_objExt1 = resData.m_jObj.optString("trId");
				resData.m_objExt2 = strItemCode;
				StandInBilling.consume(strToken);
			}
			PictoSDK.getInstance().post(100, resData);
		});
	}
}
