/*
 * Draws a row of copies of one icon, one for each unit of value, capped at maxValue. When value
 * exceeds the cap and a more icon exists, that icon is added after the row. The icons and maxValue
 * come from styled attributes, or from overridable defaults when they are missing. setValue turns
 * negatives into 0 and requests both a new layout and a redraw, because the width depends on the
 * value.
 */
package com.ixnerex.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.gm.despegar.R;

public class QuantityBar extends View {

	private static int DEFAULT_MAX_VALUE = 5;
	private static int DEFAULT_ICON_DRAWABLE_RES_ID = R.drawable.icon_add;

	private int maxValue;

	private int value;

	private Drawable itemIconDrawable;

	private Drawable moreIconDrawable;

	public QuantityBar(Context context) {
		super(context);
		this.maxValue = getDefaultMaxValue();
		init(context);
	}

	public QuantityBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.QuantityBar);
		// Indices refer to the QuantityBar styleable: 1 is the item icon, 2 the more icon and 0
		// the maximum.
		this.itemIconDrawable = typedArray.getDrawable(1);
		this.moreIconDrawable = typedArray.getDrawable(2);
		this.maxValue = typedArray.getInt(0, getDefaultMaxValue());
		typedArray.recycle();
		init(context);
	}

	/**
	 * Fills in whichever icon the attributes left null. It then applies the current drawable state
	 * to each icon that has one.
	 */
	private void init(Context context) {
		if (itemIconDrawable == null) {
			itemIconDrawable = getDefaultIconDrawable(context);
		}
		if (itemIconDrawable != null && itemIconDrawable.isStateful()) {
			itemIconDrawable.setState(getDrawableState());
		}
		if (moreIconDrawable == null) {
			moreIconDrawable = getMoreIconDrawable(context);
		}
		if (moreIconDrawable != null && moreIconDrawable.isStateful()) {
			moreIconDrawable.setState(getDrawableState());
		}
	}

	protected int getDefaultMaxValue() {
		return DEFAULT_MAX_VALUE;
	}

	protected Drawable getDefaultIconDrawable(Context context) {
		return context.getResources().getDrawable(DEFAULT_ICON_DRAWABLE_RES_ID);
	}

	/**
	 * Returns null, so unless a subclass overrides it no more icon is drawn.
	 */
	protected Drawable getMoreIconDrawable(Context context) {
		return null;
	}

	public void setValue(int value) {
		// Negative input becomes 0, so for example -3 draws nothing.
		if (value >= 0) {
			this.value = value;
		} else {
			this.value = 0;
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = 0;
		int width = 0;
		// Relies on the item icon being non-null, which init arranges through the default. For
		// example, value 7 and max 5 with a 20 px icon, a 30 px more icon and 4 px padding on each
		// side give a width of 5*20 + 8 + 30 = 138.
		int itemHeight = itemIconDrawable.getIntrinsicHeight();
		int itemWidth = itemIconDrawable.getIntrinsicWidth();
		width = getIconCount() * itemWidth + getPaddingLeft() + getPaddingRight();
		if (hasMoreIcon()) {
			width += moreIconDrawable.getIntrinsicWidth();
		}
		height = getPaddingTop() + itemHeight + getPaddingBottom();
		// Under an exact spec, the larger of the computed and the given width wins. The height
		// always comes from one icon plus padding.
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
			width = Math.max(width, MeasureSpec.getSize(widthMeasureSpec));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int currentCount = getIconCount();
		if (currentCount > 0) {
			int itemHeight = itemIconDrawable.getIntrinsicHeight();
			int itemWidth = itemIconDrawable.getIntrinsicWidth();
			int top = getPaddingTop();
			int bottom = top + itemHeight;
			int left = getPaddingLeft();
			for (int i = 0; i < currentCount; i++) {
				itemIconDrawable.setBounds(left, top, left + itemWidth, bottom);
				itemIconDrawable.draw(canvas);
				left += itemWidth;
			}
			if (hasMoreIcon()) {
				// The more icon's bounds reuse the item icon's width and height.
				moreIconDrawable.setBounds(left, top, left + itemWidth, bottom);
				moreIconDrawable.draw(canvas);
			}
		}
	}

	@Override
	protected boolean verifyDrawable(Drawable who) {
		// Recognises both icons as drawables belonging to this view.
		return super.verifyDrawable(who) || who == itemIconDrawable || who == moreIconDrawable;
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		boolean hasChange = false;
		// Only the more icon is checked for null here, since init always tries to give the item
		// icon a default.
		if (itemIconDrawable.isStateful()) {
			itemIconDrawable.setState(getDrawableState());
			hasChange = true;
		}
		if (moreIconDrawable != null && moreIconDrawable.isStateful()) {
			moreIconDrawable.setState(getDrawableState());
			hasChange = true;
		}
		if (hasChange) {
			invalidate();
		}
	}

	/**
	 * For example, value 7 with max 5 draws 5 icons, and hasMoreIcon is true when a more icon
	 * exists.
	 */
	private int getIconCount() {
		return Math.min(value, maxValue);
	}

	private boolean hasMoreIcon() {
		return moreIconDrawable != null && value > maxValue;
	}
}
