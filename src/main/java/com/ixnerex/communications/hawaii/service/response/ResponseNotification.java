/*
 * Wraps the "items" array of the inbox response; other properties are ignored.
 */
package com.ixnerex.communications.hawaii.service.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * The notifications inbox of a device.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseNotification {

    /**
     * Starts as an empty list, so a response without "items" yields no entries; setItems can still
     * store null.
     */
    private List<NotificationResponse> items = new ArrayList<>();

    public List<NotificationResponse> getItems() {
        return items;
    }

    public void setItems(List<NotificationResponse> items) {
        this.items = items;
    }
}
