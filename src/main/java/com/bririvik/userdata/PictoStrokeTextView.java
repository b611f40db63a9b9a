package com.bririvik.userdata;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that draws its text with a dark outline under the fill, so that it stays readable on
 * any background.
 */
public class PictoStrokeTextView extends TextView {

	private static final int STROKE_COLOR = Color.BLACK;
	private static final float STROKE_WIDTH_DP = 2.0f;

	private float m_fStrokeWidth;

	public PictoStrokeTextView(Context context) {
		this(context, null);
	}

	public PictoStrokeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_fStrokeWidth = STROKE_WIDTH_DP * context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Layout layout = getLayout();
		if(layout != null)
		{
			// The layout draws with this view's paint: outline it first, then let TextView fill.
			TextPaint paint = getPaint();
			int nTextColor = paint.getColor();
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(m_fStrokeWidth);
			paint.setColor(STROKE_COLOR);
			canvas.save();
			canvas.translate(getCompoundPaddingLeft(), getTotalPaddingTop());
			layout.draw(canvas);
			canvas.restore();
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(nTextColor);
		}
		super.onDraw(canvas);
	}
}
