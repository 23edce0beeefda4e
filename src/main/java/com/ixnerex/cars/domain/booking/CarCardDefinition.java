package com.ixnerex.cars.domain.booking;

import com.ixnerex.checkout.v1.domain.CardDefinition;

/**
 * The card the user entered on the car booking screen, with the card data of the chosen payment
 * (type, bank, card and company codes) beside the entered fields.
 */
public class CarCardDefinition extends CardDefinition {

    private static final long serialVersionUID = 2379914771602346316L;

    private String description;

    private String cardType;

    private String bankCode;

    private String cardCode;

    private String companyCode;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getCardCode() {
        return cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }
}
