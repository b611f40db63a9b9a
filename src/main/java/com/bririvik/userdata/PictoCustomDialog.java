/*
 * Adds an optional right button to the base dialog: the two-button constructor stores its title
 * and listener, and onCreate shows and wires the button after the base setup. The one-button form
 * leaves the title null, so onCreate does not touch the right button and it keeps whatever
 * visibility the layout gives it.
 */
package com.bririvik.userdata;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.bririvik.dvjump.google.gl.R;

/**
 * PictoCustomDialogPerm with an optional second button: the one-button form is the same dialog,
 * the two-button form adds a right button with its own listener.
 */
public class PictoCustomDialog extends PictoCustomDialogPerm {

	private String m_strRightTitle;
	private View.OnClickListener m_rightClickListener;

	public PictoCustomDialog(Context context, String title, String content, String btnLeftTitle,
			View.OnClickListener leftListener) {
		super(context, title, content, btnLeftTitle, leftListener);
	}

	public PictoCustomDialog(Context context, String title, String content, String btnLeftTitle,
			View.OnClickListener leftListener, String btnRightTitle, View.OnClickListener rightListener) {
		super(context, title, content, btnLeftTitle, leftListener);
		m_strRightTitle = btnRightTitle;
		m_rightClickListener = rightListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs first, so the base dialog's setup is complete before the right button is looked up.
		super.onCreate(savedInstanceState);
		// Only a non-null title shows the button; with a null listener it shows but does nothing
		// when tapped.
		if(m_strRightTitle != null)
		{
			// Assigned without a cast, so the view with id btn_right must be a
			// PictoStrokeTextView.
			PictoStrokeTextView rightButton = findViewById(R.id.btn_right);
			rightButton.setText(m_strRightTitle);
			rightButton.setOnClickListener(m_rightClickListener);
			rightButton.setVisibility(View.VISIBLE);
		}
	}
}
