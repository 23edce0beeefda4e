/*
 * Validatable autocomplete whose inner widget is the editText view of the
 * validatable_fastcheckout_edit_text layout, and whose validated value is the text it holds.
 */
package com.ixnerex.commons.ui.validatable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixnerex.ui.fastcheckout.FastCheckoutAutocomplete;
import com.gm.despegar.R;

public class ValidatableFastCheckoutAutocomplete extends AbstractValidatableAutoComplete<String> {

	public ValidatableFastCheckoutAutocomplete(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	public ValidatableFastCheckoutAutocomplete(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public ValidatableFastCheckoutAutocomplete(final Context context) {
		super(context);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.validatable_fastcheckout_edit_text;
	}

	@Override
	protected View findInnerView() {
		return findViewById(R.id.editText);
	}

	/**
	 * The cast requires the editText view in this layout to be a FastCheckoutAutocomplete,
	 * otherwise it throws ClassCastException.
	 */
	@Override
	protected FastCheckoutAutocomplete getInnerView() {
		return (FastCheckoutAutocomplete) super.getInnerView();
	}

	@Override
	public String getValidableObject() {
		return getValidableObjectFromText();
	}
}
