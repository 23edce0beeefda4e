/*
 * Event carrying a single identifier string, which watchers read through getUpaId.
 */
package com.ixnerex.core.event;

public class UpaTrackerIdUpdatedEvent implements Event {
    
    private String upaId;

    public UpaTrackerIdUpdatedEvent(String upaId) {
        this.upaId = upaId;
    }

    public String getUpaId() {
        return upaId;
    }
}
