/*
 * A validatable autocomplete whose value is a String. This subclass only supplies its layout
 * resource and reads the value to validate from the field's current text. Suggestions, validation
 * rules and inflation are handled by AbstractValidatableAutoComplete.
 */
package com.ixnerex.ticketstours.ui.booking;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.core.ui.validatable.AbstractValidatableAutoComplete;
import com.ixnerex.ticketstours.R;

/**
 * Hotel name field of the tickets booking form; suggestions come from the checkout metadata.
 */
public class ValidatableDestinationServiceHotelAutocomplete extends AbstractValidatableAutoComplete<String> {

	public ValidatableDestinationServiceHotelAutocomplete(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ValidatableDestinationServiceHotelAutocomplete(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ValidatableDestinationServiceHotelAutocomplete(Context context) {
		super(context);
	}

	/**
	 * The layout resource handed to the base class for this field.
	 */
	@Override
	protected int getLayoutResId() {
		return R.layout.tkt_validatable_hotel_autocomplete;
	}

	/**
	 * The value validated is whatever text is in the field, as read by the base class's
	 * getValidableObjectFromText.
	 */
	@Override
	public String getValidableObject() {
		return getValidableObjectFromText();
	}
}
