/*
 * Deserialized reply of the alternatives endpoint: one flight's rescheduling request, its state, a
 * priority alternative, a wrapper of additional alternatives, and rejection reasons. Lookup
 * helpers treat the priority alternative and the wrapper's items as one pool of itineraries
 * addressed by id. Carrier and destination are derived from the priority alternative. Several
 * helpers dereference the priority alternative or the wrapper without checks, so callers must make
 * sure those are present.
 */
package com.ixnerex.flightreschedule.domain;

import com.ixnerex.commons.android.AbstractApplication;
import com.fasterxml.jackson.annotation.JsonCreator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RescheduleInteraction implements Serializable {

    private static final long serialVersionUID = -4140224241608076986L;

    private String flightId;
    private String reschedulingRequestId;
    private String userId;
    private RescheduleState state;
    private String description;
    private RescheduleAlternative alternatives;
    private RescheduleItinerary priorityAlternative;
    private RescheduleRejection rejectionReasons;

    public String getFlightId() {
        return flightId;
    }

    public void setFlightId(String flightId) {
        this.flightId = flightId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public RescheduleState getState() {
        return state;
    }

    public void setState(RescheduleState state) {
        this.state = state;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public RescheduleAlternative getAlternatives() {
        return alternatives;
    }

    public void setAlternatives(RescheduleAlternative alternatives) {
        this.alternatives = alternatives;
    }

    public RescheduleRejection getRejectionReasons() {
        return rejectionReasons;
    }

    public void setRejectionReasons(RescheduleRejection rejectionReasons) {
        this.rejectionReasons = rejectionReasons;
    }

    public String getReschedulingRequestId() {
        return reschedulingRequestId;
    }

    /**
     * Copies the wrapper's items into a new list and appends the priority alternative last, so
     * items [A, B] with priority P give [A, B, P]. The wrapper and its items must be non-null.
     */
    public List<RescheduleItinerary> getAllAlternatives() {
        List<RescheduleItinerary> returnable = new ArrayList<>(this.alternatives.getItems());
        returnable.add(this.priorityAlternative);
        return returnable;
    }

    public String  getValidatingCarrier() {
        return this.priorityAlternative != null ? this.priorityAlternative.getValidatingCarrier() : null;
    }

    /**
     * Takes the arrival city of the last old segment of the priority alternative's first route, so
     * that alternative needs at least one route with old segments.
     */
    public Segment.Entity getDestinationCity() {
        return this.priorityAlternative != null ? this.priorityAlternative.getDepartureRoute().getOldArrivalSegment().getArrivalCity() : null;
    }

    public Boolean isWaitingAnswer() {
        return RescheduleState.WAITING_ANSWER.equals(this.state);
    }

    public void setReschedulingRequestId(String reschedulingRequestId) {
        this.reschedulingRequestId = reschedulingRequestId;
    }

    public enum RescheduleState {
        ACCEPTED, REJECTED, WAITING_ANSWER, EXPIRED, IN_PROGRESS, NONE;

        /**
         * Jackson maps JSON strings through this, ignoring case, so "waiting_answer" gives
         * WAITING_ANSWER. An unknown value logs a warning and gives null, and a null value throws.
         */
        @JsonCreator
        public static RescheduleState fromValue(String value) {
            RescheduleState rescheduleState = null;
            boolean isFound = false;
            for (RescheduleState type : RescheduleState.values()) {
                if (value.equalsIgnoreCase(type.name())) {
                    rescheduleState = type;
                    isFound = true;
                    break;
                }
            }
            if (!isFound) {
                AbstractApplication.get().getExceptionHandler().logWarningException("The rescheduleState: " + value + "] is not supported");
            }
            return rescheduleState;
        }
    }

    /**
     * Checks the priority alternative's id first and returns it on a match without scanning.
     * Otherwise it searches the additional items in order and returns the first with an equal id,
     * or null when none matches. The priority alternative must be non-null.
     */
    public RescheduleItinerary getRescheduleItinerary(String alternativeId) {
        if (!this.priorityAlternative.getId().equals(alternativeId)) {
            for (RescheduleItinerary itinerary : this.alternatives.getItems()) {
                if (itinerary.getId().equals(alternativeId)) {
                    return itinerary;
                }
            }
            return null;
        } else {
            return this.priorityAlternative;
        }
    }

    public RescheduleItinerary getPriorityAlternative() {
        return priorityAlternative;
    }

    public void setPriorityAlternative(RescheduleItinerary priorityAlternative) {
        this.priorityAlternative = priorityAlternative;
    }

    /**
     * Null-safe count check over the additional items only; the priority alternative is not
     * counted.
     */
    public boolean hasAditionalAlternatives(){
        return this.alternatives != null && this.alternatives.getItems() != null && this.alternatives.getItems().size() != 0;
    }
}
