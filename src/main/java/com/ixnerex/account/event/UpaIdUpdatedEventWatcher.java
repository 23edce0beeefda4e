/*
 * Copies the new UPA id carried by each UpaTrackerIdUpdatedEvent into the Environment instance
 * from Environment.get(); getEventClass binds this watcher to that event type.
 */
package com.ixnerex.account.event;

import com.ixnerex.account.auth.api.Environment;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.core.event.AbstractEventWatcher;
import com.ixnerex.core.event.UpaTrackerIdUpdatedEvent;

import org.slf4j.Logger;

public class UpaIdUpdatedEventWatcher extends AbstractEventWatcher<UpaTrackerIdUpdatedEvent> {

    private static final Logger LOGGER = LoggerUtils.getLogger(UpaIdUpdatedEventWatcher.class);

    @Override
    public Class<UpaTrackerIdUpdatedEvent> getEventClass() {
        return UpaTrackerIdUpdatedEvent.class;
    }

    @Override
    public void execute(UpaTrackerIdUpdatedEvent event) {
        LOGGER.debug("New Upa id");
        Environment.get().setUpaId(event.getUpaId());
    }
}
