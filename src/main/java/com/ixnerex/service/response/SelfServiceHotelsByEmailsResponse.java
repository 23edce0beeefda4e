/*
 * Holds the hotel reservations found for the given emails and hands them out as the wider
 * AbstractReservation type.
 */
package com.ixnerex.service.response;

import com.ixnerex.domain.mydespegar.AbstractReservation;
import com.ixnerex.domain.mydespegar.hotels.HotelReservation;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of GET /hotels/selfservice/booking/emails/{emails}: the hotel reservations made with
 * those emails.
 */
public class SelfServiceHotelsByEmailsResponse {

    private List<HotelReservation> hotelReservations = new ArrayList<HotelReservation>();

    public List<AbstractReservation> getHotelReservations() {
        // A List<HotelReservation> is not a List<AbstractReservation>, hence the copy; changes to
        // the returned list leave the stored one untouched.
        return new ArrayList<AbstractReservation>(hotelReservations);
    }

    public void setHotelReservations(List<HotelReservation> hotelReservations) {
        this.hotelReservations = hotelReservations;
    }

}
