/*
 * Holds the hotels configuration, set through setHotels and read back through
 * getHotelConfiguration for the hotel image address template.
 */
package com.ixnerex.domain.configuration;

import com.ixnerex.commons.repository.Entity;

public class SystemConfiguration extends Entity {

    private static final long serialVersionUID = 4871789612001830220L;

    private HotelsConfiguration hotels;

    public HotelsConfiguration getHotelConfiguration() {
        return hotels;
    }

    public void setHotels(HotelsConfiguration hotels) {
        this.hotels = hotels;
    }

}
