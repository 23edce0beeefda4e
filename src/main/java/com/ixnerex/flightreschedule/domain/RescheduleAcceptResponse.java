/*
 * Carries the server's answer to an accept or reject decision. Jackson fills the fields, and the
 * status text goes through fromValue, so any casing of a known name maps to its constant.
 */
package com.ixnerex.flightreschedule.domain;

import com.ixnerex.commons.android.AbstractApplication;
import com.fasterxml.jackson.annotation.JsonCreator;

import java.io.Serializable;

/**
 * The answer to an accept or reject decision: the resulting status with the texts to show.
 */
public class RescheduleAcceptResponse implements Serializable {

    private static final long serialVersionUID = 2319027467745521838L;

    private RescheduleStatus status;

    private String title;

    private String subTitle;

    public RescheduleStatus getStatus() {
        return status;
    }

    public void setStatus(RescheduleStatus status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public enum RescheduleStatus {
        ACCEPTED, REJECTED, IN_PROGRESS;

        /**
         * Matches ignoring case. An unknown value is logged and maps to null.
         */
        @JsonCreator
        public static RescheduleStatus fromValue(String value) {
            // "accepted" and "Accepted" both give ACCEPTED; a null value matches nothing, because
            // equalsIgnoreCase returns false for null, and so it reaches the warning below.
            for (RescheduleStatus each : values()) {
                if (each.name().equalsIgnoreCase(value)) {
                    return each;
                }
            }
            // The warning is logged rather than thrown, so an unknown status leaves the field null
            // instead of failing the whole response, and readers of getStatus must handle null.
            AbstractApplication.get().getExceptionHandler().logWarningException("The rescheduleStatus: " + value + "] is not supported");
            return null;
        }
    }
}
