/*
 * Extends the checkout card with a company code and with the card's sensitive fields, which
 * Jackson is told to ignore. buildCard is the bridge from the card entered on screen: it copies
 * the entered values into a new instance, rebuilding the owner document through
 * DefaultDocumentDefinition.
 */
package com.ixnerex.cars.domain.booking;

import com.ixnerex.checkout.v1.domain.DefaultCardDefinition;
import com.ixnerex.checkout.v1.domain.DefaultDocumentDefinition;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The card part of a car payment. The number, expiration and security code stay out of the JSON:
 * CarPaymentDefinition.toDVaultCardData hands them to the card vault instead.
 */
public class CarPaymentCardDefinition extends DefaultCardDefinition {

    private static final long serialVersionUID = -4452719963320734457L;

    /**
     * Ignored in both directions, so the number is neither written to nor read from JSON and must
     * be set through the setter.
     */
    @JsonIgnore
    private String number;

    @JsonIgnore
    private String expiration;

    @JsonIgnore
    private String securityCode;

    /**
     * The only field added here that does reach the JSON, as company_code.
     */
    @JsonProperty("company_code")
    private String companyCode;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getExpiration() {
        return expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    /**
     * Copies the entered card. The owner document is copied only when present.
     */
    public static CarPaymentCardDefinition buildCard(CarCardDefinition cardDefinition) {
        // cardDefinition must not be null, because its getters are called directly.
        CarPaymentCardDefinition card = new CarPaymentCardDefinition();
        card.setNumber(cardDefinition.getNumber());
        card.setExpiration(cardDefinition.getExpiration());
        card.setSecurityCode(cardDefinition.getSecurityCode());
        card.setCompanyCode(cardDefinition.getCompanyCode());
        // The bank comes from getBank, inherited from the entered card's base type. The
        // description, cardType, bankCode and cardCode of CarCardDefinition are not copied.
        card.setBank(cardDefinition.getBank());
        card.setOwnerName(cardDefinition.getOwnerName());
        card.setOwnerGender(cardDefinition.getOwnerGender());
        // Without this check, a card with no owner document would pass null into buildDocument;
        // instead the owner document stays unset.
        if (cardDefinition.getOwnerDocumentDefinition() != null) {
            card.setOwnerDocument(DefaultDocumentDefinition.buildDocument(cardDefinition.getOwnerDocumentDefinition()));
        }
        return card;
    }
}
