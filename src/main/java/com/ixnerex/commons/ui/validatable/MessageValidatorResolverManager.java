/*
 * Lazily builds and caches one message resolver per validation context as static singletons. Each
 * one is a MapMessageValidationResolver that receives the next more general resolver as its
 * parent: default at the root, booking below it, and the flight, hotel, car and my despegar
 * resolvers below booking. Each getter creates its resolver on the first call, fills it through
 * the matching init method and returns the same instance afterwards. Asking for a child first
 * builds any missing parent through the parent's own getter, so the getters can be called in any
 * order. A resolver is built with the Context given on the first call for it; later calls return
 * that instance whatever Context they pass.
 */
package com.ixnerex.commons.ui.validatable;

import android.content.Context;

import com.ixnerex.domain.booking.ValidationErrorCode;
import com.gm.despegar.R;

public class MessageValidatorResolverManager {

	/**
	 * Each field stays null until its getter runs. They are typed as BaseMessageValidationResolver
	 * so the init methods can call addMessage and setDefaulMessage, while the getters hand out
	 * only the MessageValidatorResolver view.
	 */
	private static BaseMessageValidationResolver defaultMessageValidatorResolver;
	private static BaseMessageValidationResolver bookingMessageValidatorResolver;
	private static BaseMessageValidationResolver flightBookingMessageValidatorResolver;
	private static BaseMessageValidationResolver hotelBookingMessageValidatorResolver;
	private static BaseMessageValidationResolver carBookingMessageValidatorResolver;
	private static BaseMessageValidationResolver myDespegarMessageValidatorResolver;

	/**
	 * Root of the chain, the only resolver built without a parent.
	 */
	public static MessageValidatorResolver getDefaultMessageValidatorResolver(final Context context) {
		if (defaultMessageValidatorResolver == null) {
			defaultMessageValidatorResolver = new MapMessageValidationResolver(context);
			initWithDefaultValidationMessages(defaultMessageValidatorResolver);
		}
		return defaultMessageValidatorResolver;
	}

	/**
	 * Retorna un resolver con el mensaje por defecto y los errores comunes a todos las ventas (flight/hotel/car...)
	 */
	public static MessageValidatorResolver getBookingMessageValidatorResolver(final Context context) {
		if (bookingMessageValidatorResolver == null) {
			// Calling the default getter here builds the root if needed, so the booking resolver
			// has its parent before its own entries are added.
			bookingMessageValidatorResolver = new MapMessageValidationResolver(context, getDefaultMessageValidatorResolver(context));
			initWithBookingValidationMessages(bookingMessageValidatorResolver);
		}
		return bookingMessageValidatorResolver;
	}

	public static MessageValidatorResolver getFlightBookingMessageValidatorResolver(final Context context) {
		if (flightBookingMessageValidatorResolver == null) {
			// The flight, hotel, car and my despegar resolvers all share the single booking
			// instance as their parent.
			flightBookingMessageValidatorResolver = new MapMessageValidationResolver(context, getBookingMessageValidatorResolver(context));
			initWithFlightBookingValidationMessages(flightBookingMessageValidatorResolver);
		}
		return flightBookingMessageValidatorResolver;
	}

	public static MessageValidatorResolver getHotelBookingMessageValidatorResolver(final Context context) {
		if (hotelBookingMessageValidatorResolver == null) {
			hotelBookingMessageValidatorResolver = new MapMessageValidationResolver(context, getBookingMessageValidatorResolver(context));
			initWithHotelBookingValidationMessages(hotelBookingMessageValidatorResolver);
		}
		return hotelBookingMessageValidatorResolver;
	}

	public static MessageValidatorResolver getCarBookingMessageValidatorResolver(final Context context) {
		if (carBookingMessageValidatorResolver == null) {
			carBookingMessageValidatorResolver = new MapMessageValidationResolver(context, getBookingMessageValidatorResolver(context));
			initWithCarBookingValidationMessages(carBookingMessageValidatorResolver);
		}
		return carBookingMessageValidatorResolver;
	}

	public static MessageValidatorResolver getMyDespegarMessageValidatorResolver(final Context context) {
		if (myDespegarMessageValidatorResolver == null) {
			myDespegarMessageValidatorResolver = new MapMessageValidationResolver(context, getBookingMessageValidatorResolver(context));
			initWithMyDespegarValidationMessages(myDespegarMessageValidatorResolver);
		}
		return myDespegarMessageValidatorResolver;
	}

	private static void initWithDefaultValidationMessages(final BaseMessageValidationResolver messageValidatorResolver) {
		// Registers the root's generic message; the three entries below are keyed by error code
		// alone, with no field name.
		messageValidatorResolver.setDefaulMessage(R.string.defaultValidationErrorMessage);
		messageValidatorResolver.addMessage(ValidationErrorCode.REQUIRED_EMPTY, R.string.defaultRequiredEmptyMessage);
		messageValidatorResolver.addMessage(ValidationErrorCode.INVALID_FIELD, R.string.defaultInvalidFieldMessage);
		messageValidatorResolver.addMessage(ValidationErrorCode.INVALID_LENGTH, R.string.defaultInvalidLengthMessage);
	}

	private static void initWithBookingValidationMessages(final BaseMessageValidationResolver messageValidatorResolver) {
		// Entries with a string are keyed by that field as well as the code. The same message is
		// registered for INVALID_FIELD on both "phoneDefinitions" and "phoneDefinitions.number",
		// and for INVALID_LENGTH on the number. INVALID_CREDIT_CARD_FOR_PAYMENT_METHOD has no
		// field.
		messageValidatorResolver.addMessage(ValidationErrorCode.INVALID_EQUALS, "confirm_Email", R.string.invalidConfirmEmail);
		messageValidatorResolver.addMessage(ValidationErrorCode.INVALID_FIELD, "phoneDefinitions", R.string.validate_msg_phone);
		messageValidatorResolver.addMessage(ValidationErrorCode.INVALID_LENGTH, "phoneDefinitions.number", R.string.validate_msg_phone);
		messageValidatorResolver.addMessage(ValidationErrorCode.INVALID_FIELD, "phoneDefinitions.number", R.string.validate_msg_phone);
		messageValidatorResolver.addMessage(ValidationErrorCode.INVALID_REPEAT_DOCUMENT_NUMBER, "travellersList", R.string.invalidaRepeatDocuments);
		messageValidatorResolver.addMessage(ValidationErrorCode.INVALID_CREDIT_CARD_FOR_PAYMENT_METHOD, R.string.invalidCreditCardForPaymentMethod);
	}

	private static void initWithMyDespegarValidationMessages(final BaseMessageValidationResolver messageValidatorResolver) {
		// The password entries match the codes returned by PasswordWithNumbersValidator
		// (INVALID_FIELD) and PasswordLengthValidator (INVALID_LENGTH), so each failure maps to
		// its own message.
		messageValidatorResolver.addMessage(ValidationErrorCode.INVALID_FIELD, "email", R.string.invalidEmail);
		messageValidatorResolver.addMessage(ValidationErrorCode.INVALID_FIELD, "password", R.string.invalidPassword);
		messageValidatorResolver.addMessage(ValidationErrorCode.INVALID_LENGTH, "password", R.string.invalidPasswordLength);
	}

	/**
	 * Registers no entries, as do the hotel and car variants below. Anything added here goes only
	 * into the flight resolver, not into its booking parent.
	 */
	private static void initWithFlightBookingValidationMessages(final BaseMessageValidationResolver messageValidatorResolver) {

	}

	private static void initWithHotelBookingValidationMessages(final BaseMessageValidationResolver messageValidatorResolver) {

	}

	private static void initWithCarBookingValidationMessages(final BaseMessageValidationResolver messageValidatorResolver) {

	}
}
