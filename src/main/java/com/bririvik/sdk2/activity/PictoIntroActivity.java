/*
 * Shows one intro screen for two seconds, closes it and sends its message to the wrapper. The
 * intent's EXTRA_RATINGS chooses between the logo layout and the ratings layout.
 */
package com.bririvik.sdk2.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririvik.sdk2.PictoSDK;
import com.bririvik.sdk2.res.R;

/**
 * The intro screens: the logo (then what 200) or, with EXTRA_RATINGS, the game rating whose
 * drawable and string bear that name (then what 201). Each shows for SHOW_MILLIS.
 */
public class PictoIntroActivity extends Activity {

	public static final String EXTRA_RATINGS = "ratings";
	private static final long SHOW_MILLIS = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String strRatings = getIntent().getStringExtra(EXTRA_RATINGS);
		final int nWhat;
		// The ratings string is absent only when the screen was started for the logo.
		if(strRatings == null)
		{
			setContentView(R.layout.picto_kocca_intro_logo_with_studio_logo);
			((ImageView)findViewById(R.id.picto_logo_imgview)).setImageResource(R.drawable.picto_logo_portrait);
			((TextView)findViewById(R.id.picto_txt_version)).setText(R.string.picto_sdk_ver);
			nWhat = 200;
		}
		else
		{
			setContentView(R.layout.picto_game_ratings);
			((ImageView)findViewById(R.id.picto_usablelevel_imgview)).setImageResource(getResources().getIdentifier(strRatings, "drawable", getPackageName()));
			((TextView)findViewById(R.id.picto_game_ratings_text)).setText(getResources().getIdentifier(strRatings, "string", getPackageName()));
			nWhat = 201;
		}
		// The Handler posts to the main looper, which is the thread onCreate runs on. The screen
		// finishes before the message is posted, so the game hears of it only once the screen is
		// closing.
		new Handler().postDelayed(() -> {
			finish();
			PictoSDK.getInstance().post(nWhat, null);
		}, SHOW_MILLIS);
	}
}
