package com.ixnerex.checkout.v1.domain.validation;

/**
 * The patterns a card of one type, company and bank must match.
 */
public interface ICreditCardValidation {

    String getCardType();

    String getCompanyCode();

    String getBankCode();

    String getNumberRegex();

    String getLengthRegex();

    String getCodeRegex();
}
