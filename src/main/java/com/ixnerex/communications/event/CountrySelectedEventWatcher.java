package com.ixnerex.communications.event;

import com.ixnerex.commons.java.concurrent.ExecutorUtils;
import com.ixnerex.communications.hawaii.helper.RegistrationUseCase;
import com.ixnerex.core.event.AbstractEventWatcher;
import com.ixnerex.core.event.CountrySelectedAtWelcomeEvent;
import com.ixnerex.core.event.Event;

/**
 * This event lets us know when the user selected a new country from Welcome Workflow
 *
 *
 */
public class CountrySelectedEventWatcher  extends AbstractEventWatcher {

    @SuppressWarnings("unchecked")
    @Override
    public Class getEventClass() {
        return CountrySelectedAtWelcomeEvent.class;
    }

    @Override
    public void execute(final Event event) {
        // Unlike the country-change watcher, this only runs registration and leaves shown and
        // stored notifications in place.
        ExecutorUtils.execute(new RegistrationUseCase());
    }

}
