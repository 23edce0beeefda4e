/*
 * TextView that can draw one horizontal line across its full width at mid-height, on top of its
 * normal text. The line is drawn after the text in onDraw. It uses the custom color if one was
 * set, otherwise the current text color.
 */
package com.ixnerex.hotels.ui.secretdeals;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class StrickedThroughTextView extends TextView {
	private boolean		strickedText	= false;
	/**
	 * Boxed so that null can mean no custom color has been set.
	 */
	private Integer	strikeThroughColor;

	public StrickedThroughTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public StrickedThroughTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StrickedThroughTextView(Context context) {
		super(context);
	}

	public void setStrikeThroughColor(int strikeThroughColor) {
		this.strikeThroughColor = strikeThroughColor;
	}

	public void setStrickedText(boolean strickedText) {
		this.strickedText = strickedText;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (strickedText) {
			final float w = (float) getWidth();
			final float h = (float) getHeight();
			Paint paint = new Paint();
			paint.setColor(strikeThroughColor != null ? this.strikeThroughColor : this.getCurrentTextColor());
			paint.setStyle(Paint.Style.FILL);
			paint.setStrikeThruText(true);
			// One density-independent pixel wide; for example, a density of 3.0 gives a 3 px
			// stroke.
			paint.setStrokeWidth(1.0f * getResources().getDisplayMetrics().density);
			paint.setFlags(Paint.ANTI_ALIAS_FLAG);

			// The line spans the whole view width, not just the text, at half the view height.
			canvas.drawLine(0f, h / 2f, w, h / 2f, paint);
		}

	}
}
