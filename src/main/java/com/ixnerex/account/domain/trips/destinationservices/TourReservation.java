/*
 * Tour reservation, the subtype chosen when product_type is TOUR. It adds a tour schedule, a
 * pick-up flag and a text field for schedule info. It reports TOUR as both its product type and
 * its reservation type, and it sorts by the tour schedule's date, which is null when no schedule
 * is set.
 */
package com.ixnerex.account.domain.trips.destinationservices;

import com.ixnerex.account.domain.trips.ReservationType;
import com.ixnerex.account.domain.trips.Schedule;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

public class TourReservation extends AbstractDestinationServicesReservation {

    private static final long serialVersionUID = -6846841974468731587L;

    @JsonProperty("tour_schedule")
    private Schedule tourSchedule;

    @JsonProperty("has_pickup")
    private Boolean hasPickUp;

    /**
     * The field name differs from the JSON key tour_schedule_info, and the value is kept as free
     * text without being parsed.
     */
    @JsonProperty("tour_schedule_info")
    private String tourScheduleTime;

    public Schedule getTourSchedule() {
        return tourSchedule;
    }

    public void setTourSchedule(Schedule tourSchedule) {
        this.tourSchedule = tourSchedule;
    }

    /**
     * Returns the boxed flag, which is null when has_pickup was absent; unboxing it in a condition
     * would then throw.
     */
    public Boolean hasPickUp() {
        return hasPickUp;
    }

    public void setHasPickUp(Boolean hasPickUp) {
        this.hasPickUp = hasPickUp;
    }

    public String getTourScheduleTime() {
        return tourScheduleTime;
    }

    public void setTourScheduleTime(String tourScheduleTime) {
        this.tourScheduleTime = tourScheduleTime;
    }

    @Override
    public DestinationServiceProductType getProductType() {
        return DestinationServiceProductType.TOUR;
    }

    @Override
    public ReservationType getReservationType() {
        return ReservationType.TOUR;
    }

    @Override
    public Date getDateToSort() {
        return tourSchedule != null ? tourSchedule.getDate() : null;
    }
}
