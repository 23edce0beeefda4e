/*
 * Splits a card code written as card_bank into a card part and an optional bank part, and compares
 * two such codes.
 */
package com.ixnerex.checkout.v1.domain;

import com.ixnerex.commons.utils.StringUtils;

import java.util.List;

public class CreditCardCodeHelper {

	private String cardCode;
	private String bankCode;

	/**
	 * Only the first two parts are kept; when the split yields a single part, bankCode stays null.
	 */
	public CreditCardCodeHelper(String card) {
		List<String> cardCodeSplitted = (List<String>) StringUtils.splitToCollection(card, "_");
		cardCode = cardCodeSplitted.get(0);
		if (cardCodeSplitted.size() > 1) {
			bankCode = cardCodeSplitted.get(1);
		}
	}

	/**
	 * Without a bank part on this side, only card codes are compared, ignoring case, so VI matches
	 * VI_X; with one, both parts must match.
	 */
	public boolean isSame(CreditCardCodeHelper selectedCard) {
		return StringUtils.isBlank(this.bankCode) ? this.cardCode.equalsIgnoreCase(selectedCard.cardCode) : this.cardCode.equalsIgnoreCase(selectedCard.cardCode) && this.bankCode.equalsIgnoreCase(selectedCard.bankCode);
	}

	public String getCardCode() {
		return cardCode;
	}

	public String getBankCode() {
		return bankCode;
	}
}
