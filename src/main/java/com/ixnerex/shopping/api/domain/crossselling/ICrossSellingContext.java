/*
 * Read-only contract for the trip details that cross-selling components receive: destination city,
 * stay dates, traveller counts and minor ages, and a nearby airport.
 */
package com.ixnerex.shopping.api.domain.crossselling;

import com.ixnerex.core.domain.configuration.ICity;
import com.ixnerex.shopping.api.domain.cross.ICrossSellingAirport;

import java.util.Date;
import java.util.List;

public interface ICrossSellingContext {

    public ICity getDestinationCity();
    public Date getCheckin();
    public Date getCheckout();
    public Integer getTravellersCount();
    public Integer getAdultCount();
    public List<Integer> getMinorAges();
    public ICrossSellingAirport getNearAirport();
    /**
     * The return type is boxed Boolean, so an implementation may return null as well as true or
     * false.
     */
    public Boolean hasDestinationAirport();
}
