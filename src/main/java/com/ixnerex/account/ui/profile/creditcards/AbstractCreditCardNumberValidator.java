/*
 * Works out which card validation rule applies to the card type chosen in a spinner, for
 * subclasses that check a typed card number. The selected option's key is split at its first
 * underscore into a company code and an optional bank code. Both codes are then passed, with the
 * fixed type CREDIT, to the inherited three-argument lookup.
 */
package com.ixnerex.account.ui.profile.creditcards;

import android.widget.Spinner;

import com.ixnerex.account.domain.user.CreditCardValidation;
import com.ixnerex.account.ui.validatable.AbstractCardNumberValidator;
import com.ixnerex.core.ui.validatable.AbstractOption;

import java.util.List;

public abstract class AbstractCreditCardNumberValidator extends AbstractCardNumberValidator {

    private static final String CARD_CODE_SEPARATOR = "_";
    private Spinner cardSpinner;
    
    public AbstractCreditCardNumberValidator(List<CreditCardValidation> creditCardValidations, Spinner cardSpinner) {
       super(creditCardValidations, cardSpinner);
       this.cardSpinner = cardSpinner;
    }
    
    /**
     * Gives null when no spinner was supplied; otherwise the selected option's key goes through
     * the string overload below.
     */
    protected CreditCardValidation getCreditCard() {
        CreditCardValidation creditCardValidation = null;
        if (cardSpinner != null) {
            AbstractOption selectedOption = (AbstractOption)cardSpinner.getSelectedItem();
            creditCardValidation = getCreditCard(selectedOption.getKey());
        }
                
        return creditCardValidation;
    }

    /**
     * Example: key " AB_12 " trims to "AB_12", and the underscore at index 2 gives company "AB"
     * and bank "12"; key "AB" has no separator, so bank is null.
     */
    protected CreditCardValidation getCreditCard(String companyCodeAndBankCode) {
        companyCodeAndBankCode = companyCodeAndBankCode.trim();
        String companyCode;
        String bankCode;

        int cardSeparatorIndex = companyCodeAndBankCode.indexOf(CARD_CODE_SEPARATOR);
        if (cardSeparatorIndex == -1){
            companyCode = companyCodeAndBankCode;
            bankCode = null;
        } else {
            companyCode = companyCodeAndBankCode.substring(0, cardSeparatorIndex);
            bankCode = companyCodeAndBankCode.substring(cardSeparatorIndex + 1);
        }

        String type = "CREDIT";
        return getCreditCard(companyCode, bankCode, type);
    }
    
}
