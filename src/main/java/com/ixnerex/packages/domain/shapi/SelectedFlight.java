/*
 * Holds a chosen flight option: an id, the outbound and inbound Routes bound from the JSON keys of
 * the same names, and passenger details in selected. It carries data only, and each field stays
 * null until its setter runs.
 */
package com.ixnerex.packages.domain.shapi;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class SelectedFlight implements Serializable {

    private static final long serialVersionUID = 382375229288579678L;

    private String            id;

    @JsonProperty("outbound")
    private Route             outbound;

    @JsonProperty("inbound")
    private Route             inbound;
    
    private PassengerInfo 	  selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Route getOutbound() {
        return outbound;
    }

    public void setOutbound(Route outbound) {
        this.outbound = outbound;
    }

    public Route getInbound() {
        return inbound;
    }

    public void setInbound(Route inbound) {
        this.inbound = inbound;
    }

	public PassengerInfo getSelected() {
		return selected;
	}

	public void setSelected(PassengerInfo selected) {
		this.selected = selected;
	}
    
}
