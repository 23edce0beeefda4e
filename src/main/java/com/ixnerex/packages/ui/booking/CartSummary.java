/*
 * Holds the summary data of a package cart behind the `PackageSummary` interface. The constructor
 * sets every field and there are no setters, so a built instance only exposes its values through
 * getters. The fixed `serialVersionUID` keeps serialized instances compatible, for example when
 * one is passed as an intent extra. Any of the boxed or reference values may be null, since the
 * constructor accepts them as given.
 */
package com.ixnerex.packages.ui.booking;

import com.ixnerex.packages.domain.booking.PackageSummary;

import java.util.Date;

public class CartSummary implements PackageSummary {

    private static final long serialVersionUID = 8942958634390846854L;

    private Integer passengers;
    private Integer nights;
    private Date    arrivalDate;
    private Date    departureDate;
    private String  cityName;
    private String  commercialPolicyDescription;
    private String provider;
    private String validatingCarrier;

    /**
     * The parameter order is `departureDate` then `arrivalDate`, the reverse of the field order.
     * Callers must follow the parameter order, or the two dates are swapped.
     */
    public CartSummary(Integer passengers, Integer nights, Date departureDate, Date arrivalDate, String cityName, String commercialPolicyDescription, String provider, String validatingCarrier) {
        super();
        this.passengers = passengers;
        this.nights = nights;
        this.arrivalDate = arrivalDate;
        this.departureDate = departureDate;
        this.cityName = cityName;
        this.commercialPolicyDescription = commercialPolicyDescription;
        this.provider = provider;
        this.validatingCarrier = validatingCarrier;
    }

    @Override
    public Integer getNights() {
        return nights;
    }

    @Override
    public Date getArrivalDate() {
        return arrivalDate;
    }

    @Override
    public Date getDepartureDate() {
        return departureDate;
    }

    @Override
    public String getCityName() {
        return cityName;
    }

    @Override
    public Integer getPassengers() {
        return passengers;
    }

    @Override
    public String getCommercialPolicyDescription() {
        return commercialPolicyDescription;
    }

    @Override
    public String getProvider() {
        return provider;
    }
    
    @Override
    public String getValidatingCarrier() {
        return validatingCarrier;
    }
}
