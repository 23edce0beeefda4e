/*
 * Serializable cancellation terms of an item: a display text plus a refundable flag that defaults
 * to false, so an unset flag reads as non-refundable.
 */
package com.ixnerex.packages.domain.shapi;

import java.io.Serializable;

public class Cancellation implements Serializable {

    private static final long serialVersionUID = 1L;

    private String text;
    private boolean refundable;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isRefundable() {
        return refundable;
    }

    public void setRefundable(boolean refundable) {
        this.refundable = refundable;
    }
}
