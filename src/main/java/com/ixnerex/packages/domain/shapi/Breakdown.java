/*
 * Serializable price breakdown line made of display text, an integer amount and a discount flag.
 */
package com.ixnerex.packages.domain.shapi;

import java.io.Serializable;

/**
 * One line of the price breakdown; discount lines are shown as a subtraction.
 */
public class Breakdown implements Serializable {

    private static final long serialVersionUID = 1L;

    private String text;
    /**
     * Whole-number amount; nothing here negates it when discount is true, so the sign and the flag
     * are independent.
     */
    private int value;
    private boolean discount;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public boolean isDiscount() {
        return discount;
    }

    public void setDiscount(boolean discount) {
        this.discount = discount;
    }

    /**
     * Same result as isDiscount; both read the one flag.
     */
    public boolean hasDiscount() {
        return discount;
    }
}
