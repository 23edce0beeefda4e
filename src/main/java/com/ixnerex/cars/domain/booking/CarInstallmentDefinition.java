/*
 * Pairs a payment option id with a card code for the payment request. Because of NON_NULL, a null
 * field is left out of the JSON rather than sent as null.
 */
package com.ixnerex.cars.domain.booking;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The installment option of a car payment and the card it is for.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CarInstallmentDefinition implements Serializable {

    private static final long serialVersionUID = 6112804311379145120L;

    /**
     * Serialized as payment_id; when it is null the key is omitted.
     */
    @JsonProperty("payment_id")
    private String paymentId;

    @JsonProperty("card_code")
    private String cardCode;

    public String getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public String getCardCode() {
        return cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }
}
