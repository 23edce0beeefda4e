/*
 * Supplies the room guest selector's defaults to QuantityBar: an upper limit of five, a guest icon
 * and an add icon, with the base class doing the counting and drawing.
 */
package com.ixnerex.ui.hotel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.ixnerex.ui.QuantityBar;
import com.gm.despegar.R;

public class RoomCapacityBar extends QuantityBar {

	private static int DEFAULT_MAX_VALUE = 5;
	private static int DEFAULT_ICON_DRAWABLE_RES_ID = R.drawable.icon_guest_selector;
	private static int DEFAULT_MORE_DRAWABLE_RES_ID = R.drawable.icon_add;

	public RoomCapacityBar(Context context) {
		super(context);
	}

	public RoomCapacityBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The superclass asks these hooks for its defaults instead of taking them as constructor
	 * arguments.
	 */
	@Override
	protected int getDefaultMaxValue() {
		return DEFAULT_MAX_VALUE;
	}

	@Override
	protected Drawable getDefaultIconDrawable(Context context) {
		return context.getResources().getDrawable(DEFAULT_ICON_DRAWABLE_RES_ID);
	}

	@Override
	protected Drawable getMoreIconDrawable(Context context) {
		return context.getResources().getDrawable(DEFAULT_MORE_DRAWABLE_RES_ID);
	}

}
