/*
 * Fills in a missing length regex on each card of a list. For a card whose lengthRegex is blank it
 * tries in turn the card's own longest allowed length, then the entry with the same card code and
 * bank *, then the entry whose card code and bank are both *, taking the first that yields a
 * regex. Cards are changed in place, and building a regex from a card's lengths sorts that card's
 * list in descending order.
 */
package com.ixnerex.domain.booking;

import com.ixnerex.commons.utils.StringUtils;

import java.util.Collections;
import java.util.List;

public class CreditCardLengthRegexSanitizer {

	public static final String	GENERIC_CARD_IDENTIFIER	= "*";

	/**
	 * %d becomes the longest allowed length, e.g. 16 gives ^[0-9]{16}$, which matches exactly
	 * sixteen digits.
	 */
	private static final String	DEFAULT_LENGTH_REGEX	= "^[0-9]{%d}$";

	/**
	 * The list must be non-null; cards that already have a length regex are left untouched.
	 */
	public static void sanitizeLengthRegexForCreditCards(List<CreditCard> creditCards) {
		// Cards are updated during the loop, so a fallback card that comes earlier in the list may
		// already hold a built regex when a later card reads it.
		for (CreditCard creditCard : creditCards) {
			if (StringUtils.isBlank(creditCard.getLengthRegex())) {
				String lengthRegex = findSuitableLengthRegexForCard(creditCard, creditCards);
				// May store null when no step yields a regex, leaving the card without one.
				creditCard.setLengthRegex(lengthRegex);
			}
		}
	}

	private static String findSuitableLengthRegexForCard(CreditCard creditCardToSanitize, List<CreditCard> creditCards) {
		String lengthRegex = getOrBuildLengthRegexFromCard(creditCardToSanitize);

		if (StringUtils.isBlank(lengthRegex)) {
			CreditCard creditCardWithGenericBank = findCreditCardWithGenericBank(creditCardToSanitize.getCardCode(), creditCards);
			lengthRegex = getOrBuildLengthRegexFromCard(creditCardWithGenericBank);
		}

		if (StringUtils.isBlank(lengthRegex)) {
			CreditCard genericCreditCard = findGenericCreditCard(creditCards);
			lengthRegex = getOrBuildLengthRegexFromCard(genericCreditCard);
		}

		return lengthRegex;
	}

	private static String getOrBuildLengthRegexFromCard(CreditCard creditCard) {
		if (creditCard == null) {
			return null;
		}
		String defaultLengthRegex = creditCard.getLengthRegex();
		// The double negation means the regex is built from lengths only when the stored one is
		// blank.
		if (!StringUtils.isNotBlank(defaultLengthRegex)) {
			defaultLengthRegex = buildLengthRegexFromNumberLength(creditCard.getNumberLenghts());
		}
		return defaultLengthRegex;
	}

	private static String buildLengthRegexFromNumberLength(List<Integer> numberLenghts) {
		int lengthForRegex = getLengthForRegex(numberLenghts);
		// A non-positive length, such as the 0 returned for a null or empty list, yields null
		// instead of a regex.
		return (lengthForRegex > 0) ? String.format(DEFAULT_LENGTH_REGEX, lengthForRegex) : null;
	}

	// Returns the largest length; the list is sorted in place in descending order.
	private static int getLengthForRegex(List<Integer> regexNumberLengths) {
		int length = 0;
		if (regexNumberLengths != null && !regexNumberLengths.isEmpty()) {
			Collections.sort(regexNumberLengths, Collections.reverseOrder());
			length = regexNumberLengths.get(0);
		}
		return length;
	}

	private static CreditCard findCreditCardWithGenericBank(String cardCode, List<CreditCard> creditCards) {
		for (CreditCard creditCard : creditCards) {
			// Comparing against the constant first lets a null bank code simply not match, but
			// every scanned card must have a non-null card code.
			if (GENERIC_CARD_IDENTIFIER.equals(creditCard.getBankCode()) && creditCard.getCardCode().equals(cardCode)) {
				return creditCard;
			}
		}
		return null;
	}

	private static CreditCard findGenericCreditCard(List<CreditCard> creditCards) {
		// Passing * as the card code finds the catch-all entry whose card code and bank code are
		// both *.
		return findCreditCardWithGenericBank(GENERIC_CARD_IDENTIFIER, creditCards);
	}

}
