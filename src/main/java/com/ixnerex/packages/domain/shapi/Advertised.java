package com.ixnerex.packages.domain.shapi;

import java.io.Serializable;

/**
 * Advertised price. It describes the total price and the gross values separated, and the charges that
 * explains the price composition
 *
 */
public class Advertised implements Serializable {

    private static final long serialVersionUID = -2827216307431027574L;

    /**
     * Amounts are ints. The charged flag is set separately and does not depend on whether the
     * charges text is present.
     */
    private int total;
    private int gross;
    private boolean charged;
    private String text;
    /**
     * Free text describing the price composition; it is not parsed here.
     */
    private String charges;

    /**
     * @return the total
     */
    public int getTotal() {
        return total;
    }

    /**
     * @param total
     *            the total to set
     */
    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Return the gross
     */
    public int getGross() {
        return gross;
    }

    /**
     * @param gross
     *            the gross to set
     */
    public void setGross(int gross) {
        this.gross = gross;
    }

    /**
     * @return the text
     */
    public String getText() {
        return text;
    }

    /**
     * @param text
     *            the text to set
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * @return the charges
     */
    public String getCharges() {
        return charges;
    }

    public boolean isCharged() {
        return charged;
    }

    public void setCharged(boolean charged) {
        this.charged = charged;
    }

    public void setCharges(String charges) {
        this.charges = charges;
    }

}
