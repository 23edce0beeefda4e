/*
 * Gathers the four values that the booking screen collects (chosen offer id, filled inputs,
 * checkout method and payment) into one Serializable holder with plain accessors and no checks.
 * Any of the values can be null until its setter is called.
 */
package com.ixnerex.cars.domain.booking;

import com.ixnerex.checkout.v1.domain.InputDefinition;

import java.io.Serializable;

/**
 * What the booking screen collected: the chosen car offer, the filled inputs and the chosen
 * checkout method and payment.
 */
public class CarDefinition implements Serializable {

    private static final long serialVersionUID = -2207934105412837411L;

    /**
     * Id of the offer the user picked; nothing here checks it against the offers on screen.
     */
    private String selectedItemId;

    private InputDefinition inputDefinition;

    private String checkoutMethodId;

    /**
     * Id of the chosen payment option; it is kept apart from checkoutMethodId and set through its
     * own setter.
     */
    private String paymentId;

    public String getSelectedItemId() {
        return selectedItemId;
    }

    public void setSelectedItemId(String selectedItemId) {
        this.selectedItemId = selectedItemId;
    }

    public InputDefinition getInputDefinition() {
        return inputDefinition;
    }

    public void setInputDefinition(InputDefinition inputDefinition) {
        this.inputDefinition = inputDefinition;
    }

    public String getCheckoutMethodId() {
        return checkoutMethodId;
    }

    public void setCheckoutMethodId(String checkoutMethodId) {
        this.checkoutMethodId = checkoutMethodId;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }
}
