/*
 * Horizontal variant of BookingContactPhoneView that returns its own layout id from
 * getLayoutResId. Each constructor sets horizontal orientation after the superclass constructor,
 * so the view is horizontal whether created in code or from XML.
 */
package com.ixnerex.ui.mydespegar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ixnerex.ui.booking.BookingContactPhoneView;
import com.gm.despegar.R;

public class MyDespegarContactPhoneView extends BookingContactPhoneView {

	public MyDespegarContactPhoneView(Context context) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
	}

	public MyDespegarContactPhoneView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(LinearLayout.HORIZONTAL);
	}

	public MyDespegarContactPhoneView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
	}

	/**
	 * Returns mydespegar_phone_view instead of the superclass's layout id.
	 */
	@Override
	protected int getLayoutResId() {
		return R.layout.mydespegar_phone_view;
	}
}
