/*
 * Fills in missing length patterns on a list of card validation rules, changing the objects in
 * place. For each rule with a blank pattern it tries three sources in order: the rule's own number
 * lengths, a rule for the same card code with bank code "*", and the rule whose bank and card
 * codes are both "*". Each candidate gives either its stored pattern or one built from its longest
 * allowed length.
 */
package com.ixnerex.account.service.response;

import com.ixnerex.account.domain.user.CreditCardValidation;
import com.ixnerex.commons.utils.StringUtils;

import java.util.Collections;
import java.util.List;

public class CreditCardLengthRegexSanitizer {

	private static final String DEFAULT_LENGTH_REGEX = "^[0-9]{%d}$";

	public static final String GENERIC_CARD_IDENTIFIER = "*";

	/**
	 * Rules are handled in list order, so a rule filled earlier can serve as the fallback source
	 * for a later one. If no source yields a pattern, null is stored.
	 */
	public static void sanitizeLengthRegexForCreditCards(List<CreditCardValidation> creditCardValidations) {
		for (CreditCardValidation creditCardValidation : creditCardValidations) {

			if (StringUtils.isBlank(creditCardValidation.getLengthRegex())) {
				String lengthRegex = findSuitableLengthRegexForCard(creditCardValidation, creditCardValidations);
				creditCardValidation.setLengthRegex(lengthRegex);
			}
		}
	}

	private static String findSuitableLengthRegexForCard(CreditCardValidation creditCardValidationToSanitize,
			List<CreditCardValidation> creditCardValidations) {

		String lengthRegex = getOrBuildLengthRegexFromCard(creditCardValidationToSanitize);
		if (StringUtils.isBlank(lengthRegex)) {
			// Search for same type card with * and if found that use that one
			CreditCardValidation creditCardWithGenericBank = findCreditCardWithGenericBank(creditCardValidationToSanitize.getCardCode(), creditCardValidations);
			lengthRegex = getOrBuildLengthRegexFromCard(creditCardWithGenericBank);
		}

		if (StringUtils.isBlank(lengthRegex)) {
			// Search for generic card and use that
			CreditCardValidation genericCreditCard = findGenericCreditCard(creditCardValidations);
			lengthRegex = getOrBuildLengthRegexFromCard(genericCreditCard);
		}

		return lengthRegex;
	}

	/**
	 * A stored non-blank pattern wins. Otherwise the pattern is built from the number lengths,
	 * giving null when there are none.
	 */
	private static String getOrBuildLengthRegexFromCard(CreditCardValidation creditCardValidation) {
		if (creditCardValidation == null) {
			return null;
		}
		String defaultLengthRegex = creditCardValidation.getLengthRegex();
		if (!StringUtils.isNotBlank(defaultLengthRegex)) {
			defaultLengthRegex = buildLengthRegexFromNumberLength(creditCardValidation.getNumberLenghts());
		}
		return defaultLengthRegex;
	}

	/**
	 * For the longest length 16 this gives "^[0-9]{16}$", which matches exactly 16 digits and no
	 * shorter valid length.
	 */
	private static String buildLengthRegexFromNumberLength(List<Integer> numberLenghts) {
		int lengthForRegex = getLengthForRegex(numberLenghts);

		return lengthForRegex > 0 ? String.format(DEFAULT_LENGTH_REGEX, lengthForRegex) : null;
	}

	private static int getLengthForRegex(List<Integer> regexNumberLengths) {
		int length = 0;
		if (regexNumberLengths != null && !regexNumberLengths.isEmpty()) {
			// Sorts the rule's own list in descending order, so its order changes as a side
			// effect. For example, [13, 16] becomes [16, 13], and 16 is used.
			Collections.sort(regexNumberLengths, Collections.reverseOrder());
			length = regexNumberLengths.get(0);
		}
		return length;
	}

	/**
	 * Returns the first rule in list order whose bank code is "*" and whose card code equals the
	 * one given, or null if there is none.
	 */
	private static CreditCardValidation findCreditCardWithGenericBank(String cardCode, List<CreditCardValidation> creditCardValidations) {
		CreditCardValidation creditCardWithGenericBank = null;
		for (CreditCardValidation creditCardValidation : creditCardValidations) {
			if (GENERIC_CARD_IDENTIFIER.equals(creditCardValidation.getBankCode()) && creditCardValidation.getCardCode().equals(cardCode)) {
				creditCardWithGenericBank = creditCardValidation;
				break;
			}
		}
		return creditCardWithGenericBank;
	}

	/**
	 * Passing "*" as the card code selects the rule that is generic for both bank and card.
	 */
	private static CreditCardValidation findGenericCreditCard(List<CreditCardValidation> creditCardValidations) {
		return findCreditCardWithGenericBank(GENERIC_CARD_IDENTIFIER, creditCardValidations);
	}

}
