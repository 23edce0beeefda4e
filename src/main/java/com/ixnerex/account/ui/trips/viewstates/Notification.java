/*
 * Carries the data for one notification message at trip, reservation or reservation-detail level:
 * a severity level, its text, and the identifiers needed to open the related item. Each static
 * factory fills only the fields its context uses and leaves the others null. getDeeplinkId then
 * uses reservationType to choose which identifier is the navigation target. All fields stay
 * mutable through setters after creation.
 */
package com.ixnerex.account.ui.trips.viewstates;

import com.ixnerex.account.domain.trips.ReservationType;

public class Notification {

    /**
     * Severity plus colour and icon styling for the message. The factories store whatever is
     * passed, including null.
     */
    private RepresentationStateLevel level;
    private String description;
    private String tripId;
    private ReservationType reservationType;
    private String reservationId;
    private String transactionId;
    /**
     * Set only by the detail factory overload that takes a url. It stays null for every other
     * factory.
     */
    private String url;
    private String codeForTracking;
    private String parentTransactionId;

    /**
     * Trip-level notices carry only a level and a description. Every identifier, the reservation
     * type and the url stay null, so getDeeplinkId returns null for them.
     */
    public static Notification createTripNotification(RepresentationStateLevel level, String description) {
        Notification notification = new Notification();
        notification.setLevel(level);
        notification.setDescription(description);
        return notification;
    }
    
    /**
     * The only factory that sets tripId, reservationType and parentTransactionId. The url stays
     * null here.
     */
    public static Notification createReservationNotification(RepresentationStateLevel level,
                                                             String description,
                                                             String tripId,
                                                             ReservationType reservationType,
                                                             String reservationId,
                                                             String parentTransactionId,
                                                             String transactionId,
                                                             String codeForTracking) {
        Notification notification = new Notification();
        notification.setLevel(level);
        notification.setDescription(description);
        notification.setTripId(tripId);
        notification.setReservationType(reservationType);
        notification.setReservationId(reservationId);
        notification.setParentTransactionId(parentTransactionId);
        notification.setTransactionId(transactionId);
        notification.setCodeForTracking(codeForTracking);
        return notification;
    }
    
    /**
     * Overload for detail notices that have no url; it delegates with url set to null.
     */
    public static Notification createReservationDetailNotification(RepresentationStateLevel level,
                                                                   String description,
                                                                   String reservationId,
                                                                   String transactionId,
                                                                   String codeForTracking) {
        return createReservationDetailNotification(level, description, reservationId, transactionId, null, codeForTracking);
    }
    
    /**
     * Detail notices leave tripId, reservationType and parentTransactionId null. Because the type
     * is null, getDeeplinkId always returns transactionId for them.
     */
    public static Notification createReservationDetailNotification(RepresentationStateLevel level,
                                                                   String description,
                                                                   String reservationId,
                                                                   String transactionId,
                                                                   String url,
                                                                   String codeForTracking) {
        Notification notification = new Notification();
        notification.setLevel(level);
        notification.setDescription(description);
        notification.setReservationId(reservationId);
        notification.setTransactionId(transactionId);
        notification.setUrl(url);
        notification.setCodeForTracking(codeForTracking);
        return notification;
    }
    
    /**
     * Flight reservations are addressed by reservationId; any other type, including null, by
     * transactionId. For example, type FLIGHT with reservationId R1 and transactionId T1 gives R1,
     * while a null type gives T1. Calling equals on the constant avoids a null dereference.
     */
    public String getDeeplinkId() {
        return ReservationType.FLIGHT.equals(reservationType) ? reservationId : transactionId;
    }

    public RepresentationStateLevel getLevel() {
        return level;
    }

    public void setLevel(RepresentationStateLevel level) {
        this.level = level;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public ReservationType getReservationType() {
        return reservationType;
    }

    public void setReservationType(ReservationType reservationType) {
        this.reservationType = reservationType;
    }

    public String getReservationId() {
        return reservationId;
    }

    public void setReservationId(String reservationId) {
        this.reservationId = reservationId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCodeForTracking() {
        return codeForTracking;
    }

    public void setCodeForTracking(String codeForTracking) {
        this.codeForTracking = codeForTracking;
    }

    @Override
    public String toString() {
        return "Notification{" + "level=" + level + ", description='" + description + '\'' + ", tripId='" + tripId + '\'' + ", reservationType=" + reservationType + ", reservationId='" + reservationId + '\'' + ", transactionId='" + transactionId + '\'' + ", url='" + url + '\'' + '}';
    }

    public String getParentTransactionId() {
        return parentTransactionId;
    }

    public void setParentTransactionId(String parentTransactionId) {
        this.parentTransactionId = parentTransactionId;
    }
}
