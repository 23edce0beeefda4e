/*
 * Hotel response item that carries a summary and a meal regime, and decides from the regime id
 * whether breakfast is included.
 */
package com.ixnerex.packages.domain.shapi;

import com.ixnerex.commons.utils.StringUtils;

/**
 * ${@link ResponseItem} representing a Hotel.
 *
 */
public class HotelItem extends ResponseItem {

    private static final String LODGING_ONLY_CODE = "B";
    private HotelSummary summary;
    private Regime regime;

    public HotelSummary getSummary() {
        return summary;
    }

    public void setSummary(HotelSummary summary) {
        this.summary = summary;
    }

    public Regime getRegime() {
        return regime;
    }

    public void setRegime(Regime regime) {
        this.regime = regime;
    }

    /**
     * True only when a regime exists and its id is not "B", compared ignoring case. An id of "b"
     * gives false, any other id gives true, and no regime gives false.
     */
    public boolean includeBreakFast() {
        return regime != null && !StringUtils.equalsIgnoreCase(regime.getId(), LODGING_ONLY_CODE);
    }

   
}
