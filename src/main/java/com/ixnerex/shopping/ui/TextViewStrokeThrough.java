/*
 * Text view that can paint a horizontal line through its middle, drawn in onDraw after the text
 * when the flag is on. The color, the width in density-independent units and the initial flag come
 * from XML. init builds the Paint from the current color and width, and setStrokeColor reruns it.
 */
package com.ixnerex.shopping.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.ColorRes;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.ixnerex.shopping.R;

public class TextViewStrokeThrough extends AppCompatTextView {
	private int strokeColor;
	private Paint mPaint;
	private boolean addStroke;
	/**
	 * Width in dp. The code-only constructor leaves both the width and the color at 0, which gives
	 * a fully transparent hairline until setStrokeColor is called.
	 */
	private int strokeWidth;
	

	public TextViewStrokeThrough(Context context) {
        super(context);
        init();
    }
	
	public TextViewStrokeThrough(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.shpTextViewStrikeThrough, 0, 0);

		try {
			this.addStroke		= array.getBoolean(R.styleable.shpTextViewStrikeThrough_shpAddStrike, false);
			this.strokeWidth	= array.getInteger(R.styleable.shpTextViewStrikeThrough_shpStrokeWidth, 1);
			this.strokeColor	= array.getColor(R.styleable.shpTextViewStrikeThrough_shpColorStrike, ResourcesCompat.getColor(getResources(), R.color.grey1, null));
		} finally {
			array.recycle();
		}
		init();
	}

	private void init(){
		this.mPaint = new Paint();
		this.mPaint.setColor(this.strokeColor);
		// Converts dp to pixels; for example, width 2 on a screen with density 3.0 gives 6 px.
		this.mPaint.setStrokeWidth(getResources().getDisplayMetrics().density * this.strokeWidth);
	}
	
	public void setStrokeColor(@ColorRes int color){
		this.strokeColor = ResourcesCompat.getColor(getResources(), color, null);
		init();
		requestLayout();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (this.addStroke) {
			// Integer division places the line on row 12 of a 25 px tall view, and the line spans
			// the full width, including padding.
			canvas.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2, mPaint);
		}
	}
	
	public void showLine(){
		this.addStroke = true;
		requestLayout();
	}
	
	public void hideLine(){
		this.addStroke = false;
		requestLayout();
	}

}
