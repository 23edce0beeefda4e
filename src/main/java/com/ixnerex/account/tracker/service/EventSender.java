/*
 * Sends a batch of events. A true result makes EventTrackerManager delete all stored events.
 */
package com.ixnerex.account.tracker.service;

import com.ixnerex.account.tracker.domain.Event;

import java.util.List;

public interface EventSender {

    boolean sendEvents(List<Event> events);

}
