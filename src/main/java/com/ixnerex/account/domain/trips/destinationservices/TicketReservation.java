/*
 * Ticket reservation, the subtype chosen when product_type is TICKET. It adds a ticket type
 * string, a number of days and a schedule whose date is used as the sort key. The nested
 * TicketType enum turns the free-form ticket type string into a known value, matching
 * case-insensitively and falling back to DEFAULT.
 */
package com.ixnerex.account.domain.trips.destinationservices;

import com.ixnerex.account.domain.trips.ReservationType;
import com.ixnerex.account.domain.trips.Schedule;
import com.ixnerex.commons.android.AbstractApplication;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

public class TicketReservation extends AbstractDestinationServicesReservation {

    private static final long serialVersionUID = 4789760859008981498L;

    @JsonProperty("total_days")
    private Integer totalDays;

    @JsonProperty("ticket_type")
    private String ticketType;

    @JsonProperty("ticket_schedule")
    private Schedule ticketSchedule;

    public Schedule getTicketSchedule() {
        return ticketSchedule;
    }

    public void setTicketSchedule(Schedule ticketSchedule) {
        this.ticketSchedule = ticketSchedule;
    }

    public String getTicketType() {
        return ticketType;
    }

    public void setTicketType(String ticketType) {
        this.ticketType = ticketType;
    }

    public int getTotalDays() {
        // Unboxes totalDays, so this throws a NullPointerException when total_days was absent or
        // set to null.
        return totalDays.intValue();
    }

    public void setTotalDays(Integer totalDays) {
        this.totalDays = totalDays;
    }

    @Override
    public ReservationType getReservationType() {
        return ReservationType.TICKET;
    }

    @Override
    public Date getDateToSort() {
        return ticketSchedule != null ? ticketSchedule.getDate() : null;
    }

    @Override
    public DestinationServiceProductType getProductType() {
        return DestinationServiceProductType.TICKET;
    }
    
    public enum TicketType {
        DISNEY, UNIVERSAL, DEFAULT;
        
        /**
         * Compares the value against each constant name, ignoring case. For example, "disney"
         * gives DISNEY. Any value that matches nothing is logged as a warning through the
         * application's exception handler and mapped to DEFAULT. A null value throws at
         * equalsIgnoreCase.
         */
        public static TicketType fromValue(String value) {
            boolean found = false;
            TicketType ticketType = null;
            for (TicketType curType : TicketType.values()) {
                if (value.equalsIgnoreCase(curType.name())){
                    ticketType = curType;
                    found = true;
                    break;
                }
            }
            // The found flag separates a real match from the null starting value, so only
            // unmatched input is logged.
            if (!found) {
                AbstractApplication.get().getExceptionHandler().logWarningException("The ticketType: "+ value + "] is not supported");
                ticketType = DEFAULT;
            }
            
            return ticketType;
        }
    }
}
