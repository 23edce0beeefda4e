package com.ixnerex.communications.hawaii.service.request;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Marks the device's notifications as seen (or not).
 */
public class PatchNotificationsRequest {

    @JsonProperty("seen")
    private final Boolean seen;

    public PatchNotificationsRequest(Boolean seen) {
        this.seen = seen;
    }
}
