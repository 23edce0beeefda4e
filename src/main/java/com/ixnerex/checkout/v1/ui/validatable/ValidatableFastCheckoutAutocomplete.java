/*
 * Turns a validatable autocomplete into a field that lists stored values as soon as it is touched.
 * The inner AutoCompleteTextView starts filtering after one typed character, a tap opens the
 * dropdown even with nothing typed, and the validable value is read from the text.
 */
package com.ixnerex.checkout.v1.ui.validatable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.ixnerex.checkout.R;
import com.ixnerex.core.ui.validatable.AbstractValidatableAutoComplete;

/**
 * A validatable text field that suggests what the user stored before (emails, card numbers). The
 * suggestions open on a tap even when the field is empty.
 */
public class ValidatableFastCheckoutAutocomplete extends AbstractValidatableAutoComplete<String> {

	public ValidatableFastCheckoutAutocomplete(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ValidatableFastCheckoutAutocomplete(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ValidatableFastCheckoutAutocomplete(final Context context) {
		super(context);
		init();
	}

	private void init() {
		final AutoCompleteTextView innerView = getInnerView();
		innerView.setThreshold(1);
		innerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Skipped while the popup is already open or before an adapter is set, so a tap
				// then does nothing.
				if (!innerView.isPopupShowing() && innerView.getAdapter() != null) {
					innerView.showDropDown();
				}
			}
		});
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.chk_validatable_fastcheckout_edit_text;
	}

	@Override
	public String getValidableObject() {
		return getValidableObjectFromText();
	}
}
