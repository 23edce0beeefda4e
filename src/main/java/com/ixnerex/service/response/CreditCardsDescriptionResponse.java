/*
 * Holds a list of credit card descriptions. The list starts empty, but the setter, named
 * setConfiguration, replaces it with whatever is passed, including null.
 */
package com.ixnerex.service.response;

import com.ixnerex.account.domain.user.CreditCardDescription;

import java.util.ArrayList;
import java.util.List;

public class CreditCardsDescriptionResponse {

    private List<CreditCardDescription> cardDescriptions = new ArrayList<CreditCardDescription>();

    public List<CreditCardDescription> getCardDescriptions() {
        return cardDescriptions;
    }

    public void setConfiguration(List<CreditCardDescription> cardDescriptions) {
        this.cardDescriptions = cardDescriptions;
    }

}
