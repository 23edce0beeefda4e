/*
 * Search criteria for hotel availability: check-in and check-out arrive as "yyyy-MM-dd" strings
 * and are kept as Dates parsed by the commons DateUtils, while the distribution is kept as the raw
 * string it was given.
 */
package com.ixnerex.domain.hotel;

import com.ixnerex.commons.utils.DateUtils;

import java.io.Serializable;
import java.util.Date;

public class HotelAvailabilitySearch
    implements Serializable {

    private static final long serialVersionUID = 342026631844498412L;

    private Date checkin;

    private Date checkout;

    private String distribution;

    public Date getCheckin() {
        return checkin;
    }

    public void setCheckin( String checkin ) {
        this.checkin = DateUtils.parse( checkin, "yyyy-MM-dd" );
    }

    public Date getCheckout() {
        return checkout;
    }

    public void setCheckout( String checkout ) {
        this.checkout = DateUtils.parse( checkout, "yyyy-MM-dd" );
    }

    public String getDistribution() {
        return distribution;
    }

    public void setDistribution( String distribution ) {
        this.distribution = distribution;
    }

}
