/*
 * Finds the CreditCard from a supplied list that applies to a payment. The card to look for comes
 * either from the NormalizedPayment selected in a spinner or from a saved user card, depending on
 * which constructor was used. Matching ignores case, and a failed bank-specific lookup falls back
 * to the wildcard bank "*".
 */
package com.ixnerex.commons.ui.validatable;

import android.widget.Spinner;

import com.ixnerex.domain.booking.CardInfo;
import com.ixnerex.domain.booking.CreditCard;
import com.ixnerex.domain.booking.NormalizedPayment;

import java.util.List;

public abstract class AbstractCardNumberValidator extends AbstractValidator<String> {
	
	protected static final String CREDIT = "CREDIT";
	protected List<CreditCard> creditCards;
	protected Spinner cardSpinner;
	protected com.ixnerex.domain.mydespegar.user.CreditCard selectedCreditCard;
	
	public AbstractCardNumberValidator (List<CreditCard> creditCards, Spinner cardSpinner) {
		this.creditCards = creditCards;
		this.cardSpinner = cardSpinner;
	}

	public AbstractCardNumberValidator (List<CreditCard> creditCards, com.ixnerex.domain.mydespegar.user.CreditCard selectedCreditCard) {
		this.creditCards = creditCards;
		this.selectedCreditCard = selectedCreditCard;
	}
	
	protected CreditCard getCreditCard(com.ixnerex.domain.mydespegar.user.CreditCard creditCard) {
		return getCreditCard(creditCard.getCardCode());
	}
	
	/**
	 * Splits on underscores, so "XX_12" gives company XX and bank 12, while "XX" leaves the bank
	 * as "*". The type is always CREDIT.
	 */
	protected CreditCard getCreditCard(String fullCode) {
		String[] parts = fullCode.trim().split("_");
		String companyCode = parts.length > 0 ? parts[0] : "*";
		String bankCode = parts.length > 1 ? parts[1] : "*";
		String type = CREDIT;
		CardInfo cardInfo = new CardInfo();
		cardInfo.setCardCompanyCode(companyCode);
		cardInfo.setBankCode(bankCode);
		cardInfo.setCardType(type);
		return getCreditCard(cardInfo);
	}
	
	protected CreditCard getCreditCard(CardInfo cardInfo) {
		String code = cardInfo.getCardCompanyCode();
		String bankCode = cardInfo.getBankCode();
		String type = cardInfo.getCardType();
        // A null or blank bank code becomes the wildcard, so only wildcard entries can match.
        if (bankCode == null || bankCode.trim().length() == 0) {
            bankCode = "*";
        }
		CreditCard creditCard = findCreditCard(code, bankCode, type);
		// Retries with the wildcard bank. The retry is skipped when the bank was already "*",
		// since that exact search just failed.
		if(creditCard == null && !"*".equals(bankCode)){
			creditCard = findCreditCard(code, "*", type);
		}
		return creditCard;
	}

	/**
	 * Returns the first card in list order whose company code, bank code and type all match
	 * ignoring case, or null if none does.
	 */
	private CreditCard findCreditCard(String code, String bankCode, String type) {
		for(CreditCard card : creditCards){
			if(card.getCardCode().equalsIgnoreCase(code) && card.getBankCode().equalsIgnoreCase(bankCode) && card.getCardType().equalsIgnoreCase(type)){
				return card;
			}
		}
		return null;
	}

	protected CreditCard getCreditCard() {
		CreditCard creditCard = null;
		// The spinner takes priority. With neither a spinner nor a saved card, this returns null.
		if(this.cardSpinner != null) {
			NormalizedPayment cardSelected = (NormalizedPayment) cardSpinner.getSelectedItem();
			creditCard = getCreditCard(cardSelected.getCardInfo());
		} else if (this.selectedCreditCard !=null){
			String cardCodeFull = selectedCreditCard.getCardCode();
			String cardCode = "" ;
			String bankCode = "*";
			// Uses fixed positions, so "XX_12" gives card code XX and bank 12, and the character
			// at index 2 is skipped. Codes of two characters or fewer keep the bank as "*".
			if(cardCodeFull.length() > 2) {
				cardCode =  cardCodeFull.substring(0, 2);
				bankCode = cardCodeFull.substring(3);
			} else {
				cardCode = cardCodeFull;
			}
			// This path looks up the card directly, with the same wildcard bank fallback used by
			// getCreditCard(CardInfo).
			creditCard = findCreditCard(cardCode, bankCode, CREDIT);
			if(creditCard == null && !"*".equals(bankCode)){
				creditCard = findCreditCard(cardCode, "*", CREDIT);
			}
		}
		return creditCard;
	}
	
}
