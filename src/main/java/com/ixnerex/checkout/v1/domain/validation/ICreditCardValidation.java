package com.ixnerex.checkout.v1.domain.validation;

import java.util.List;

/**
 * The patterns a card of one brand (card code), bank and type must match.
 */
public interface ICreditCardValidation {
    String getCardCode();
    String getBankCode();
    String getCardType();
    List<Integer> getNumberLenghts();
    String getNumberRegex();
    String getLengthRegex();
    String getCodeRegex();
}
