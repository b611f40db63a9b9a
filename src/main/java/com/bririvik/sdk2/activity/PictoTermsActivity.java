/*
 * Shows both terms pages and waits until both boxes are ticked. It then stores the agreement,
 * closes and posts what 220 to the wrapper. Back posts the same what with a cancel code.
 */
package com.bririvik.sdk2.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.bririvik.sdk2.PictoSDK;
import com.bririvik.sdk2.res.R;
import com.bririvik.sdk2.result.ResultData;

/**
 * The two terms, each with its agreement box; once both are ticked the agreement is kept and
 * what 220 is sent. Back sends 220 canceled.
 */
public class PictoTermsActivity extends Activity {

	private CheckBox m_chkTerms1;
	private CheckBox m_chkTerms2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picto_terms);
		((WebView)findViewById(R.id.wv_picto_terms1_web)).loadUrl(PictoSDK.getInstance().getSettings().optString("terms1Url"));
		((WebView)findViewById(R.id.wv_picto_terms2_web)).loadUrl(PictoSDK.getInstance().getSettings().optString("terms2Url"));
		m_chkTerms1 = findViewById(R.id.chk_picto_terms1_agreement);
		m_chkTerms2 = findViewById(R.id.chk_picto_terms2_agreement);
		// Both boxes share this listener, so it runs on every change to either box. It acts only
		// when both are ticked, and unticking a box does nothing.
		CompoundButton.OnCheckedChangeListener listener = (button, bChecked) -> {
			if(m_chkTerms1.isChecked() && m_chkTerms2.isChecked())
			{
				PictoSDK.getInstance().setTermsAgreed(true);
				close(new ResultData(1, 1, "Agreed."));
			}
		};
		m_chkTerms1.setOnCheckedChangeListener(listener);
		m_chkTerms2.setOnCheckedChangeListener(listener);
	}

	@Override
	public void onBackPressed() {
		// The result code -3 marks a cancel, as its message says, and the agreement is not stored.
		close(new ResultData(1, -3, "Canceled."));
	}

	/**
	 * Every path out of the screen goes through here, so what 220 is posted exactly when the
	 * screen is closed.
	 */
	private void close(ResultData resData) {
		finish();
		PictoSDK.getInstance().post(220, resData);
	}
}
