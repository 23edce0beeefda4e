package com.ixnerex.hotels.ui.validatable;

import android.content.Context;

import com.ixnerex.checkout.v1.ui.validatable.BookingMessageValidatorResolver;

/**
 * Validation messages of the hotel booking form (BookingHotelBaseFragment): the booking messages;
 * hotels add no field message of their own.
 */
public class HotelsMessageValidatorResolver extends BookingMessageValidatorResolver {

	/**
	 * Created on the first call with the context given then; later contexts are ignored.
	 */
	private static HotelsMessageValidatorResolver INSTANCE;

	public static HotelsMessageValidatorResolver getInstance(Context context) {
		if (INSTANCE == null) {
			INSTANCE = new HotelsMessageValidatorResolver(context);
		}
		return INSTANCE;
	}

	protected HotelsMessageValidatorResolver(Context context) {
		super(context);
	}

}
