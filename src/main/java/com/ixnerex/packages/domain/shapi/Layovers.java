/*
 * Serializable layover count and display text; amount is a boxed Integer, so it can be null, which
 * is distinct from 0, and unboxing null throws NullPointerException.
 */
package com.ixnerex.packages.domain.shapi;

import java.io.Serializable;

public class Layovers implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer amount;
    private String text;

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
