package com.ixnerex.packages.domain.shapi;

import com.ixnerex.packages.sail.domain.Form;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Extends regular {@link Form} adding a flight referential to the objects.
 */
public class AddFlightForm extends Form {

    /**
     * Bound from hyphenated keys. An absent key leaves 0, which reads the same as index 0.
     */
    @JsonProperty("data-outbound")
    private int outboundIndex;

    @JsonProperty("data-inbound")
    private int inboundIndex;

    /**
     * @return the outboundIndex
     */
    public int getOutboundIndex() {
        return outboundIndex;
    }

    /**
     * @param outboundIndex
     *            the outboundIndex to set
     */
    public void setOutboundIndex(int outboundIndex) {
        this.outboundIndex = outboundIndex;
    }

    /**
     * @return the inboundIndex
     */
    public int getInboundIndex() {
        return inboundIndex;
    }

    /**
     * @param inboundIndex
     *            the inboundIndex to set
     */
    public void setInboundIndex(int inboundIndex) {
        this.inboundIndex = inboundIndex;
    }
}
