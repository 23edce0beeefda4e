/*
 * Base for validators that check a card number string against a list of card validation rules,
 * where each rule is keyed by card code, bank code and type. Which constructor is used decides
 * where the card choice comes from: either a Spinner or an already selected card object. The other
 * of the two fields stays null. getCreditCard treats a blank bank code or type as the wildcard "*"
 * and falls back to a bank-wide wildcard rule when no bank-specific rule matches.
 */
package com.ixnerex.account.ui.validatable;

import android.widget.Spinner;

import com.ixnerex.account.api.domain.user.ICreditCard;
import com.ixnerex.account.domain.user.CreditCardValidation;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.commons.ui.validatable.AbstractValidator;

import java.util.List;

public abstract class AbstractCardNumberValidator extends AbstractValidator<String> {

    protected static final String CREDIT = "CREDIT";
    
    protected List<CreditCardValidation> creditCards;
    
    protected Spinner cardSpinner;
    
    protected ICreditCard selectedCreditCard;

    public AbstractCardNumberValidator(List<CreditCardValidation> creditCards, Spinner cardSpinner) {
        this.creditCards = creditCards;
        this.cardSpinner = cardSpinner;
    }
    
    public AbstractCardNumberValidator(List<CreditCardValidation> creditCards, ICreditCard selectedCreditCard) {
        this.creditCards = creditCards;
        this.selectedCreditCard = selectedCreditCard;
    }
    
    /**
     * Example: for company "X", bank "B1" and a blank type, the type becomes "*". If no rule
     * matches (X, B1, *), a second lookup tries (X, *, *). The result is null when neither lookup
     * matches.
     */
    protected CreditCardValidation getCreditCard(String companyCode, String bankCode, String type){
        if (StringUtils.isBlank(bankCode)){
            bankCode = "*";
        }
        if (StringUtils.isBlank(type)){
            type = "*";
        }
        CreditCardValidation creditCard = findCreditCard(companyCode, bankCode, type);
        if (creditCard == null && !"*".equals(bankCode)){
            creditCard = findCreditCard(companyCode, "*", type);
        }
        return creditCard;
    }

    /**
     * Returns the first rule in list order whose three codes all match ignoring case, or null if
     * none does. "*" is compared as plain text, so a wildcard only matches a rule that itself
     * stores "*".
     */
    private CreditCardValidation findCreditCard(String code, String bankCode, String type) {
        CreditCardValidation creditCard = null;
        for (CreditCardValidation cardValidation : this.creditCards) {
            if (cardValidation.getCardCode().equalsIgnoreCase(code) && 
                    cardValidation.getBankCode().equalsIgnoreCase(bankCode) && 
                    cardValidation.getCardType().equalsIgnoreCase(type)){
                creditCard = cardValidation;
                break;
            }
        }
        return creditCard;
    }
}
