package com.ixnerex.flightreschedule.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The additional itineraries offered besides the priority alternative.
 */
public class RescheduleAlternative implements Serializable {

    private static final long serialVersionUID = -3359813404744207419L;

    private List<RescheduleItinerary> items = new ArrayList<RescheduleItinerary>();

    public List<RescheduleItinerary> getItems() {
        return items;
    }

    public void setItems(List<RescheduleItinerary> items) {
        this.items = items;
    }
}
