/*
 * Holds the state of one car booking request: a hash of the selected item, a ticket and a payment
 * id, whether payment happens at the destination, and the CarInputDefinition with the data the
 * user entered. It is a plain serializable bean; selectedItemHash is 0 and paymentAtDestination
 * false until set.
 */
package com.ixnerex.domain.booking;

import java.io.Serializable;

public class CarDefinition implements Serializable {

    private static final long serialVersionUID = -3456178434241806968L;

    /**
     * Only an int hash of the chosen item is kept, not the item; 0 is also the value when it was
     * never set.
     */
    private int               selectedItemHash;
    private String            ticket;
    private String            paymentId;

    private boolean           paymentAtDestination;

    private CarInputDefinition inputDefinition;

    public String getTicket() {
        return this.ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getPaymentId() {
        return this.paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public int getSelectedItemHash() {
        return this.selectedItemHash;
    }

    public void setSelectedItemHash(int selectedItemHash) {
        this.selectedItemHash = selectedItemHash;
    }

    public boolean isPaymentAtDestination() {
        return paymentAtDestination;
    }

    public void setPaymentAtDestination(boolean paymentAtDestination) {
        this.paymentAtDestination = paymentAtDestination;
    }

    public CarInputDefinition getInputDefinition() {
        return this.inputDefinition;
    }

    public void setInputDefinition(CarInputDefinition inputDefinition) {
        this.inputDefinition = inputDefinition;
    }

}
