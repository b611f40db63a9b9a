/*
 * Checks that a PictoCustomDialogPerm shows the title, content and button text it was built with,
 * runs the given listener on a button click, and stays showing after a back press.
 */
package com.bririvik.userdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.bririvik.dvjump.google.gl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PictoCustomDialogPermTest {

	@Test
	public void showsTextsRunsTheButtonAndIgnoresBack() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The listener is an anonymous class, which can only capture effectively final locals, so
		// a one-element array carries the click count.
		final int[] nClicks = new int[1];
		PictoCustomDialogPerm dialog = new PictoCustomDialogPerm(activity, "Permission", "Contacts are needed.", "OK",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						nClicks[0]++;
					}
				});
		dialog.show();

		assertEquals("Permission", ((TextView)dialog.findViewById(R.id.txt_title)).getText().toString());
		assertEquals("Contacts are needed.", ((TextView)dialog.findViewById(R.id.txt_content)).getText().toString());
		PictoStrokeTextView button = dialog.findViewById(R.id.btn_left);
		assertEquals("OK", button.getText().toString());

		// performClick returns true only when a click listener was attached and called.
		assertTrue(button.performClick());
		assertEquals(1, nClicks[0]);

		// Both back routes are tried, the dialog's callback and a back key event, so isShowing
		// still being true means neither one dismissed the dialog.
		dialog.onBackPressed();
		dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(dialog.isShowing());
	}
}
