/*
 * Base for card validators that look up the rules or the payment entry for the card the user
 * picked. The picked card comes from a Spinner whose selected item is a NormalizedPayment, or else
 * from a fixed ICreditCard. Subclasses built with a creditCards list resolve an
 * ICreditCardValidation through getCreditCard. Those built with a NormalizedPaymentOption resolve
 * a NormalizedPayment through getPayment. Each constructor fills one source and one selector, so a
 * subclass may only call the lookup whose source its constructor set.
 */
package com.ixnerex.checkout.v1.ui.validatable;

import android.widget.Spinner;

import com.ixnerex.account.api.domain.user.ICreditCard;
import com.ixnerex.checkout.v1.domain.CardInfo;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.checkout.v1.domain.validation.ICreditCardValidation;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.commons.ui.validatable.AbstractValidator;

import java.util.List;

public abstract class AbstractCardNumberValidator extends AbstractValidator<String> {

    protected static final String CREDIT = "CREDIT";
    /**
     * Filled only by the two list constructors and read by findCreditCard; the option constructors
     * leave it null.
     */
    protected List<ICreditCardValidation> creditCards;
    protected NormalizedPaymentOption paymentOption;
    protected Spinner cardSpinner;
    protected ICreditCard selectedCreditCard;

    public AbstractCardNumberValidator(List<ICreditCardValidation> creditCards, Spinner cardSpinner) {
        this.creditCards = creditCards;
        this.cardSpinner = cardSpinner;
    }

    public AbstractCardNumberValidator(List<ICreditCardValidation> creditCards,
            ICreditCard selectedCreditCard) {
        this.creditCards = creditCards;
        this.selectedCreditCard = selectedCreditCard;
    }

    public AbstractCardNumberValidator(NormalizedPaymentOption paymentOption, Spinner cardSpinner) {
        this.paymentOption = paymentOption;
        this.cardSpinner = cardSpinner;
    }

    public AbstractCardNumberValidator(NormalizedPaymentOption paymentOption,
            ICreditCard selectedCreditCard) {
        this.paymentOption = paymentOption;
        this.selectedCreditCard = selectedCreditCard;
    }

    protected ICreditCardValidation getCreditCard(ICreditCard creditCard) {
        return getCreditCard(creditCard.getCompanyCode(), creditCard.getBankCode(),
                creditCard.getCardType());
    }

    protected ICreditCardValidation getCreditCard(CardInfo cardInfo) {
        return getCreditCard(cardInfo.getCardCompanyCode(), cardInfo.getBankCode(),
                cardInfo.getCardType());
    }

    protected ICreditCardValidation getCreditCard(String companyCode, String bankCode,
            String cardType) {
        if (StringUtils.isBlank(bankCode)) {
            bankCode = "*";
        }
        if (StringUtils.isBlank(cardType)) {
            cardType = "*";
        }
        ICreditCardValidation creditCard = findCreditCard(companyCode, bankCode, cardType);
        if (creditCard == null && !"*".equals(bankCode)) {
            creditCard = findCreditCard(companyCode, "*", cardType);
        }
        return creditCard;
    }

    /**
     * Returns the first rule whose card code, bank code and card type equal the arguments,
     * ignoring case, so list order decides which of several matching rules wins.
     */
    private ICreditCardValidation findCreditCard(String companyCode, String bankCode,
            String cardType) {
        for (ICreditCardValidation validation : creditCards) {
            if (validation.getCardCode().equalsIgnoreCase(companyCode)
                    && validation.getBankCode().equalsIgnoreCase(bankCode)
                    && validation.getCardType().equalsIgnoreCase(cardType)) {
                return validation;
            }
        }
        return null;
    }

    /**
     * The spinner is checked first and its selected item is cast to NormalizedPayment, so it must
     * hold only such items. Otherwise the fixed card is used, and null comes back when neither is
     * set.
     */
    protected ICreditCardValidation getCreditCard() {
        return cardSpinner != null ? getCreditCard(((NormalizedPayment) cardSpinner
                .getSelectedItem()).getCardInfo())
                : (selectedCreditCard != null ? getCreditCard(selectedCreditCard) : null);
    }

    protected NormalizedPayment getPayment(ICreditCard creditCard) {
        return getPayment(creditCard.getCompanyCode(), creditCard.getBankCode(),
                creditCard.getCardType());
    }

    /**
     * Unlike the fixed-card path, the spinner item is returned as is, with no search in
     * paymentOption.
     */
    protected NormalizedPayment getPayment() {
        return cardSpinner != null ? ((NormalizedPayment) cardSpinner.getSelectedItem())
                : (selectedCreditCard != null ? getPayment(selectedCreditCard) : null);
    }

    /**
     * Tries an exact match, then retries with a null bank code when the given bank was not blank;
     * how CardInfo.isSame treats that null decides what the fallback accepts.
     */
    protected NormalizedPayment getPayment(String companyCode, String bankCode, String cardType) {
        NormalizedPayment payment = findPayment(companyCode, bankCode, cardType);
        if (payment == null && StringUtils.isNotBlank(bankCode)) {
            payment = findPayment(companyCode, null, cardType);
        }
        return payment;
    }

    private NormalizedPayment findPayment(String companyCode, String bankCode, String cardType) {
        // Payments without CardInfo are skipped, and the first one whose CardInfo.isSame accepts
        // the three codes is returned.
        for (NormalizedPayment payment : paymentOption.getPayments()) {
            if (payment.getCardInfo() == null) {
                continue;
            }
            CardInfo cardInfo = payment.getCardInfo();
            if (cardInfo.isSame(companyCode, bankCode, cardType)) {
                return payment;
            }
        }
        return null;
    }
}
