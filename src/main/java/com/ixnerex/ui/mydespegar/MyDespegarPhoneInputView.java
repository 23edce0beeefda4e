/*
 * Reuses the booking phone input view with all of its behaviour and changes only the layout it
 * inflates, through getLayoutResId; each constructor simply forwards to the parent.
 */
package com.ixnerex.ui.mydespegar;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.ui.booking.BookingPhoneInputView;
import com.gm.despegar.R;

public class MyDespegarPhoneInputView extends BookingPhoneInputView {

	public MyDespegarPhoneInputView(Context context) {
		super(context);
	}

	public MyDespegarPhoneInputView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyDespegarPhoneInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.mydespegar_phone_input_view;
	}

}
