/*
 * Serializable body for the PATCH call in BifrostService. It carries which action the client
 * takes, a map of per-alternative statuses as strings, and an optional rejection type and reason.
 * The user field starts as the mobile client constant, so a request built without setUser still
 * names a sender.
 */
package com.ixnerex.flightreschedule.api.params;

import java.io.Serializable;
import java.util.Map;

public class RescheduleActionRequest implements Serializable {

    /**
     * Default value of user; getMobileClient returns this same constant.
     */
    public static final String MOBILE_CLIENT = "mobile.client";

    public static String getMobileClient() {
        return MOBILE_CLIENT;
    }

    private RescheduleAction action;
    private Map<String, String> alternativeStatus;
    private String user = MOBILE_CLIENT;
    private String rejectedType;
    private String rejectedReason;

    public enum RescheduleAlternativeState {
        ACCEPTED, REJECTED
    }

    /**
     * The two actions a request can carry, chosen through setAction; one accepts an alternative
     * and the other rejects it.
     */
    public enum RescheduleAction {
        ACTION_CLIENT_ACCEPT_ALTERNATIVE_ONLINE, ACTION_CLIENT_REJECT_ALTERNATIVE_ONLINE
    }

    public RescheduleAction getAction() {
        return action;
    }

    public void setAction(RescheduleAction action) {
        this.action = action;
    }

    public String getUser() {
        return user;
    }

    public String getRejectedType() {
        return rejectedType;
    }

    public void setRejectedType(String rejectedType) {
        this.rejectedType = rejectedType;
    }

    public String getRejectedReason() {
        return rejectedReason;
    }

    public void setRejectedReason(String rejectedReason) {
        this.rejectedReason = rejectedReason;
    }

    public Map<String, String> getAlternativeStatus() {
        return alternativeStatus;
    }

    public void setAlternativeStatus(Map<String, String> alternativeStatus) {
        this.alternativeStatus = alternativeStatus;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
