/*
 * Holds disclaimer texts for fare, stay and baggage, and offers a single flight line built from
 * the baggage and fare texts. The stay text is only stored and returned.
 */
package com.ixnerex.packages.domain.shapi;

import com.ixnerex.commons.utils.StringUtils;

/**
 * Represents the disclaimer that the server sends as a text
 *
 */
public class Disclaimer {

    private String fare;
    private String stay;
    private String baggage;

    public String getFare() {
        return fare;
    }

    public void setFare(String fare) {
        this.fare = fare;
    }

    public String getStay() {
        return stay;
    }

    public void setStay(String stay) {
        this.stay = stay;
    }

    public String getBaggage() {
        return baggage;
    }

    public void setBaggage(String baggage) {
        this.baggage = baggage;
    }

    public boolean hasFlightExtraInformation() {
        return StringUtils.isNotBlank(baggage) ||
                        StringUtils.isNotBlank(fare);
    }

    /**
     * Prefers baggage over fare, using each only when it is not blank. When both are blank it
     * returns a single space rather than an empty string or null.
     */
    public String getFlightExtraInformation() {
        if (StringUtils.isNotBlank(baggage)) {
            return baggage;
        } else if (StringUtils.isNotBlank(fare)) {
            return fare;
        } else {
            return " ";
        }
    }
}
