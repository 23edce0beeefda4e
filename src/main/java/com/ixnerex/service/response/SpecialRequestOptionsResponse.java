package com.ixnerex.service.response;

import com.ixnerex.account.service.response.SpecialRequestOptionsResponse.SpecialRequestPassenger;

import java.util.List;

/**
 * Response of GET aftersale/specialRequest/options/{transactionId}/{productId}: the special request
 * types (with their subtypes) that the reservation accepts, and its passengers.
 */
public class SpecialRequestOptionsResponse {

    private List<SpecialRequestOptionType> types;

    private List<SpecialRequestPassenger> passengers;

    public List<SpecialRequestOptionType> getTypes() {
        return types;
    }

    public void setTypes(List<SpecialRequestOptionType> types) {
        this.types = types;
    }

    public List<SpecialRequestPassenger> getPassengers() {
        return passengers;
    }

    public void setPassengers(List<SpecialRequestPassenger> passengers) {
        this.passengers = passengers;
    }

}
