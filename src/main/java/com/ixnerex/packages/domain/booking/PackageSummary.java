/*
 * Read-only view of a package's dates, passenger count, provider, commercial policy, destination
 * city, nights and validating carrier, serializable so implementations can be stored.
 */
package com.ixnerex.packages.domain.booking;

import java.io.Serializable;
import java.util.Date;

public interface PackageSummary extends Serializable{ 

    public Date getArrivalDate();

    public Date getDepartureDate();

    public Integer getPassengers();

    public String getProvider();

    public String getCommercialPolicyDescription();

    public String getCityName();
    
    public Integer getNights();
    
    public String getValidatingCarrier();
}
