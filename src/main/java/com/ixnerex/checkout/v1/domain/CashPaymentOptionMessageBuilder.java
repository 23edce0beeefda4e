/*
 * Fills a cash payment option's title, description and warning messages from a key-to-text map,
 * choosing the deposit keys or the transfer keys by the option's kind. Deposit is tested first, so
 * an option that reports both uses the deposit keys. An option that is neither, or a null or empty
 * map, is returned untouched. A missing title gets a default from the app's string resources, and
 * a missing title or description logs a warning through the application's exception handler.
 */
package com.ixnerex.checkout.v1.domain;

import com.ixnerex.checkout.R;
import com.ixnerex.core.CoreAndroidApplication;

import java.util.Map;

public class CashPaymentOptionMessageBuilder implements NormalizedPaymentOption.IPaymentOptionMessageBuilder {

	/**
	 * Lookup keys into the messages map; the first three serve deposit options, the last three
	 * transfer options.
	 */
	private static final String DEPOSIT_PAYMENT_TITLE = "deposit_payment_title";
	private static final String DEPOSIT_PAYMENT_DESCRIPTION = "deposit_payment_description";
	private static final String DEPOSIT_PAYMENT_WARNING_MESSAGE = "deposit_payment_warning_message";
	private static final String TRANSFER_PAYMENT_TITLE = "transfer_payment_title";
	private static final String TRANSFER_PAYMENT_DESCRIPTION = "transfer_payment_description";
	private static final String TRANSFER_PAYMENT_WARNING_MESSAGE = "transfer_payment_warning_message";

	/**
	 * Mutates and returns the same option instance that was passed in.
	 */
	@Override
	public NormalizedPaymentOption buildNormalizedPaymentOptionMessages(NormalizedPaymentOption normalizedPaymentOption, Map<String, String> messagesMap) {

		if(messagesMap != null && !messagesMap.isEmpty()) {
			if(normalizedPaymentOption.isDepositPayment()) {
				loadMessages(normalizedPaymentOption, messagesMap, DEPOSIT_PAYMENT_TITLE, DEPOSIT_PAYMENT_DESCRIPTION, DEPOSIT_PAYMENT_WARNING_MESSAGE);
			} else if(normalizedPaymentOption.isTransferPayment()) {
				loadMessages(normalizedPaymentOption, messagesMap, TRANSFER_PAYMENT_TITLE, TRANSFER_PAYMENT_DESCRIPTION, TRANSFER_PAYMENT_WARNING_MESSAGE);
			}
		}

		return normalizedPaymentOption;
	}

	/**
	 * Load the correct messages for each payment option.
	 * @param normalizedPaymentOption
	 * @param messagesMap
	 * @param titleMapKey
	 * @param descriptionMapKey
	 * @param warningMapKey
	 */
	private void loadMessages(NormalizedPaymentOption normalizedPaymentOption, Map<String, String> messagesMap, String titleMapKey, String descriptionMapKey, String warningMapKey) {
		// The map value is added as it is, even when the key is absent; the check below decides
		// whether a fallback is needed.
		normalizedPaymentOption.addMessage(NormalizedPaymentOptionMessage.PAYMENT_TITLE, messagesMap.get(titleMapKey));

		if(!normalizedPaymentOption.hasMessage(NormalizedPaymentOptionMessage.PAYMENT_TITLE)) {
			// Deposit and transfer options alike fall back to the chkDefaultDepositTitle string
			// here.
			normalizedPaymentOption.addMessage(NormalizedPaymentOptionMessage.PAYMENT_TITLE, CoreAndroidApplication.get().getResources().getString(R.string.chkDefaultDepositTitle));
			CoreAndroidApplication.get().getExceptionHandler().logWarningException("Cash payment title not found.");
		}

		normalizedPaymentOption.addMessage(NormalizedPaymentOptionMessage.PAYMENT_DESCRIPTION, messagesMap.get(descriptionMapKey));

		// A missing description is only logged; no fallback text is supplied.
		if(!normalizedPaymentOption.hasMessage(NormalizedPaymentOptionMessage.PAYMENT_DESCRIPTION)) {
			CoreAndroidApplication.get().getExceptionHandler().logWarningException("Cash payment description not found.");
		}

		// The warning message is optional: it is added with no check and no log.
		normalizedPaymentOption.addMessage(NormalizedPaymentOptionMessage.PAYMENT_WARNING_MESSAGE, messagesMap.get(warningMapKey));
	}
}
