/*
 * Email field that validates its text as a string exactly as ValidatableEditText does, but
 * inflates the validatable_email_autocomplete_text layout instead.
 */
package com.ixnerex.commons.ui.validatable;

import android.content.Context;
import android.util.AttributeSet;

import com.gm.despegar.R;

public class ValidatableEmailAutoCompleteText extends ValidatableEditText {

	public ValidatableEmailAutoCompleteText(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	public ValidatableEmailAutoCompleteText(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public ValidatableEmailAutoCompleteText(final Context context) {
		super(context);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.validatable_email_autocomplete_text;
	}
}
