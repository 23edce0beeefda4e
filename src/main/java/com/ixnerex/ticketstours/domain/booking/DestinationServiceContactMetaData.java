/*
 * Extends the default contact metadata with a tentative travel date range, bound to the
 * "travel_date" key. hasTentativeTravelDate reports whether a range was set, either by the setter
 * or by deserialization.
 */
package com.ixnerex.ticketstours.domain.booking;

import com.ixnerex.checkout.v1.domain.DefaultContactMetaData;
import com.ixnerex.checkout.v1.domain.RangeDateMetadata;
import com.fasterxml.jackson.annotation.JsonProperty;

public class DestinationServiceContactMetaData extends DefaultContactMetaData {

    private static final long serialVersionUID = -238793801655917991L;

    @JsonProperty("travel_date")
    private RangeDateMetadata tentativeTravelDate;

    public RangeDateMetadata getTentativeTravelDate() {
        return tentativeTravelDate;
    }

    public void setTentativeTravelDate(RangeDateMetadata tentativeTravelDate) {
        this.tentativeTravelDate = tentativeTravelDate;
    }
    
    public boolean hasTentativeTravelDate(){
        // This is only a null check on the stored range.
        return this.tentativeTravelDate != null;
    }
}
