/*
 * Serializable holder of a display text and a flag, built from several domain objects through
 * static from overloads. Each overload copies a single text field from its input; only the
 * kiosk-information overload lets the caller set the flag, and the others always pass false.
 */
package com.ixnerex.cars.domain;

import com.ixnerex.cars.domain.booking.CarUpgrade;

import java.io.Serializable;

public class AdditionalDTO implements Serializable {

    private static final long serialVersionUID = 5255299696574661741L;

    private String text;
    /**
     * True only when a caller sets it, either through the kiosk overload of from or through
     * setHerz.
     */
    private boolean herz;

    public AdditionalDTO(String text, boolean herz) {
        this.text = text;
        this.herz = herz;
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
     * @return the herz
     */
    public boolean isHerz() {
        return herz;
    }

    /**
     * @param herz
     *            the herz to set
     */
    public void setHerz(boolean herz) {
        this.herz = herz;
    }

    /**
     * The argument must be non-null, since its getter is called directly; the same holds for every
     * from overload.
     */
    public static AdditionalDTO from(Additional additional) {
        return new AdditionalDTO(additional.getTitle(), false);
    }

    public static AdditionalDTO from(CarKiosKInformation kiosKInformation, boolean isHerz) {
        return new AdditionalDTO(kiosKInformation.getTitle(), isHerz);
    }

    public static AdditionalDTO from(CarUpgrade upgrade) {
        return new AdditionalDTO(upgrade.getMessage(), false);
    }

    public static AdditionalDTO from(CarRemittanceFee remittanceFee) {
        return new AdditionalDTO(remittanceFee.getDriverText(), false);
    }

}
