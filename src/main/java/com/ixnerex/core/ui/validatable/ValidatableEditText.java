/*
 * A String-valued validatable text field using the plain edit-text layout, whose value comes from
 * the base class's text conversion.
 */
package com.ixnerex.core.ui.validatable;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.android.core.R;

public class ValidatableEditText extends AbstractValidatableEditText<String> {

	public ValidatableEditText(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	public ValidatableEditText(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public ValidatableEditText(final Context context) {
		super(context);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.validatable_edit_text;
	}

	/**
	 * The value is whatever getValidableObjectFromText in the base class produces from the current
	 * text.
	 */
	@Override
	public String getValidableObject() {
		return getValidableObjectFromText();
	}
}
