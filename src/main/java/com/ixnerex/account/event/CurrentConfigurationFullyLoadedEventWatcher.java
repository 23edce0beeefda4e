/*
 * Listens for the event that marks the current configuration as fully loaded and copies that
 * configuration's site and language into the Environment instance returned by Environment.get(),
 * along with the current UPA tracker id.
 */
package com.ixnerex.account.event;

import com.ixnerex.account.auth.api.Environment;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.core.analytics.upa.UpaContext;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.event.AbstractEventWatcher;
import com.ixnerex.core.event.CurrentConfigurationFullyLoadedEvent;

import org.slf4j.Logger;

public class CurrentConfigurationFullyLoadedEventWatcher extends AbstractEventWatcher<CurrentConfigurationFullyLoadedEvent> {

    private static final Logger LOGGER = LoggerUtils.getLogger(CurrentConfigurationFullyLoadedEventWatcher.class);

    @Override
    public Class<CurrentConfigurationFullyLoadedEvent> getEventClass() {
        return CurrentConfigurationFullyLoadedEvent.class;
    }

    @Override
    public void execute(CurrentConfigurationFullyLoadedEvent event) {
        LOGGER.debug("New current configuration");
        CurrentConfiguration currentConfiguration = event.getCurrentConfiguration();
        // The chained setters return the environment object; the UPA id is read from UpaContext
        // when the event arrives, not from the event.
        Environment.get().setSite(currentConfiguration.getSiteConfiguration().getSite()).setUpaId(UpaContext.get().getSafeUpaTrackerId()).setLanguage(currentConfiguration.getSiteConfiguration().getLanguage());
    }
}
