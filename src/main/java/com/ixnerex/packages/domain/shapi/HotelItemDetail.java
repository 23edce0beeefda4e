/*
 * Hotel-specific cart item detail, a subtype of ResponseItemDetail, holding ids, the hotel summary
 * and a link to the rooms, all set through plain setters.
 */
package com.ixnerex.packages.domain.shapi;

import com.ixnerex.packages.sail.domain.Link;
import java.io.Serializable;

/**
 * Hotel of a cart detail; offer is the hotel id the reviews screen takes.
 */
public class HotelItemDetail extends ResponseItemDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Stored separately from offer; nothing here keeps the two ids in step.
     */
    private String id;
    private String offer;
    private HotelSummaryDetail summary;
    /**
     * Serializing this object succeeds only if the Link held here is itself serializable at
     * runtime; otherwise a NotSerializableException is thrown.
     */
    private Link roomsLink;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOffer() {
        return offer;
    }

    public void setOffer(String offer) {
        this.offer = offer;
    }

    public HotelSummaryDetail getSummary() {
        return summary;
    }

    public void setSummary(HotelSummaryDetail summary) {
        this.summary = summary;
    }

    public Link getRoomsLink() {
        return roomsLink;
    }

    public void setRoomsLink(Link roomsLink) {
        this.roomsLink = roomsLink;
    }
}
