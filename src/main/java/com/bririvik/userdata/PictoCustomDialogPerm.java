/*
 * Modal full-screen dialog with a title, a message and one button whose click handler the caller
 * supplies, and the back key cannot close it. The constructor only stores the texts and listener,
 * and onCreate later inflates the layout and applies them, so changing those fields after the
 * dialog is first created has no effect.
 */
package com.bririvik.userdata;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bririvik.dvjump.google.gl.R;

public class PictoCustomDialogPerm extends Dialog {

	private String mTitle;
	private String mContent;
	private String btnLeftTitle;

	private View.OnClickListener mLeftClickListener;

	private TextView mTitleView;
	private TextView mContentView;
	private PictoStrokeTextView mLeftButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fresh LayoutParams replaces the window's attributes as a whole, and the 0.8 dim amount
		// darkens the screen behind the dialog strongly.
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.8f;
		getWindow().setAttributes(lpWindow);
		setContentView(R.layout.activity_picto_custom_dialog_perm);

		mTitleView = findViewById( R.id.txt_title );
		mContentView = findViewById( R.id.txt_content );

		mLeftButton = findViewById( R.id.btn_left );
		mLeftButton.setText( btnLeftTitle );
		mTitleView.setText( mTitle );
		mContentView.setText( mContent );
		mLeftButton.setOnClickListener(mLeftClickListener);
	}

	public PictoCustomDialogPerm( Context context, String title, String content, String btnLeftTitle,
						  View.OnClickListener singleListener) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.mTitle = title;
		this.mContent = content;
		this.btnLeftTitle = btnLeftTitle;
		this.mLeftClickListener = singleListener;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Consuming the back key here, together with the empty onBackPressed below, keeps the
		// dialog open on back; every other key falls through to the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		return;
	}

}
