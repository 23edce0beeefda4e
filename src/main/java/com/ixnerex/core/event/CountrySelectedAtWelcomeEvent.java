package com.ixnerex.core.event;

/* Event emitted when user select country at welcome */
public class CountrySelectedAtWelcomeEvent extends CountryChangedEvent {

    /**
     * Only watchers registered for this exact subclass receive this event.
     */
    public CountrySelectedAtWelcomeEvent(String countryCode) {
        super(countryCode);
    }
}
