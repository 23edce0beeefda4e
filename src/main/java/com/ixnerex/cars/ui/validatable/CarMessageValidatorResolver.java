package com.ixnerex.cars.ui.validatable;

import android.content.Context;

import com.ixnerex.checkout.v1.ui.validatable.BookingMessageValidatorResolver;

/**
 * Validation messages of the car booking form: the booking messages. The car form adds no field
 * message of its own (a driver under the minimum age, INVALID_DRIVER_AGE, only shows the error
 * icon of CarBookingTravellerRowView).
 */
public class CarMessageValidatorResolver extends BookingMessageValidatorResolver {

	/**
	 * Created on the first call with the context given then; later contexts are ignored.
	 */
	private static CarMessageValidatorResolver INSTANCE;

	public static CarMessageValidatorResolver getInstance(Context context) {
		if (INSTANCE == null) {
			INSTANCE = new CarMessageValidatorResolver(context);
		}
		return INSTANCE;
	}

	protected CarMessageValidatorResolver(Context context) {
		super(context);
	}

}
