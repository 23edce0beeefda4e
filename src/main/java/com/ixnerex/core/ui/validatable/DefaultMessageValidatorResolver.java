package com.ixnerex.core.ui.validatable;

import android.content.Context;

import com.ixnerex.android.core.R;

/**
 * Resolver with the messages common to every form: a default message and the ones of the default
 * error codes on any field. Subclasses add their own in {@link #initMessages()}.
 */
public class DefaultMessageValidatorResolver extends MapMessageValidationResolver {

	private static DefaultMessageValidatorResolver defaultInstance;

	/**
	 * The resolver a validatable view uses when neither it nor its parents have one. Built once with
	 * the first context given.
	 */
	public static synchronized DefaultMessageValidatorResolver getDefault(Context context) {
		if (defaultInstance == null) {
			defaultInstance = new DefaultMessageValidatorResolver(context);
		}
		return defaultInstance;
	}

	public DefaultMessageValidatorResolver(Context context) {
		super(context);
		initMessages();
	}

	public void initMessages() {
		setDefaulMessage(R.string.defaultValidationErrorMessage);
		addMessage(IValidationErrorCode.REQUIRED_EMPTY, R.string.defaultRequiredEmptyMessage);
		addMessage(IValidationErrorCode.INVALID_FIELD, R.string.defaultInvalidFieldMessage);
		addMessage(IValidationErrorCode.INVALID_LENGTH, R.string.defaultInvalidLengthMessage);
	}
}
