/*
 * Loads one URL in whichever layout the intent names. The close button and back share one exit: it
 * may store today's date under the hide key, then finishes the screen and posts the intent's what
 * with a "Closed." result.
 */
package com.bririvik.sdk2.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;

import com.bririvik.sdk2.PictoSDK;
import com.bririvik.sdk2.res.R;
import com.bririvik.sdk2.result.ResultData;
import com.bririvik.userdata.UserPreference;

/**
 * A web page in EXTRA_LAYOUT: picto_webview_notice (with "don't show today", kept under
 * EXTRA_HIDE_KEY) or picto_webview_common (with back, forward and reload). Close or back sends
 * EXTRA_WHAT.
 */
public class PictoWebViewActivity extends Activity {

	public static final String EXTRA_LAYOUT = "layout";
	public static final String EXTRA_URL = "url";
	public static final String EXTRA_WHAT = "what";
	public static final String EXTRA_HIDE_KEY = "hideKey";

	private WebView m_webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no layout extra, the common layout is used.
		setContentView(getIntent().getIntExtra(EXTRA_LAYOUT, R.layout.picto_webview_common));
		m_webView = findViewById(R.id.webview);
		// A plain WebViewClient makes links open inside this view instead of handing them to a
		// browser.
		m_webView.setWebViewClient(new WebViewClient());
		m_webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
		// Close goes through onBackPressed, so both exits keep the "don't show today" choice and
		// post the same message.
		findViewById(R.id.ibtn_close).setOnClickListener(view -> onBackPressed());
		// Only a layout that has a reload button gets the back, forward and reload buttons wired,
		// so a layout without one is left alone.
		if(findViewById(R.id.ibtn_reload) != null)
		{
			findViewById(R.id.ibtn_history_back).setOnClickListener(view -> m_webView.goBack());
			findViewById(R.id.ibtn_history_forward).setOnClickListener(view -> m_webView.goForward());
			findViewById(R.id.ibtn_reload).setOnClickListener(view -> m_webView.reload());
		}
	}

	@Override
	public void onBackPressed() {
		// The box exists only in the notice layout. Storing today's date under the hide key is
		// what lets showNotice skip the notice until the date changes.
		CheckBox chkToday = findViewById(R.id.picto_notice_today_show_chk);
		if(chkToday != null && chkToday.isChecked())
			UserPreference.getInstance().put(getIntent().getStringExtra(EXTRA_HIDE_KEY), PictoSDK.today());
		finish();
		// The default what is 214, the common web view's message.
		PictoSDK.getInstance().post(getIntent().getIntExtra(EXTRA_WHAT, 214), new ResultData(1, 1, "Closed."));
	}
}
