/*
 * Airport contract that extends the cross-selling airport type with country and city codes, names
 * and numeric ids.
 */
package com.ixnerex.flights.api.domain.cross;

import com.ixnerex.shopping.api.domain.cross.ICrossSellingAirport;

public interface IAirport extends ICrossSellingAirport {

    public String getCountryCode();

    public String getCityCode();

    public String getCountryName();

    public String getCityName();

    public Integer getCityId();

    public Integer getId();

}
