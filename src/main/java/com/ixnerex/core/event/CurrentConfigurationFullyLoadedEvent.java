package com.ixnerex.core.event;

import com.ixnerex.core.domain.configuration.CurrentConfiguration;

/** 
 * Event occurred when the system fully loads the existing configuration in system.  
 *
 */
public class CurrentConfigurationFullyLoadedEvent implements Event {

	private CurrentConfiguration currentConfiguration;
	
	/**
	 * Keeps the reference passed in, so watchers running on other threads see the same
	 * configuration object the emitter holds.
	 */
	public CurrentConfigurationFullyLoadedEvent(CurrentConfiguration currentConfiguration) {
		this.currentConfiguration = currentConfiguration;
	}
    
	/**
	 * @return The Recently loaded current configuration
	 */
    public CurrentConfiguration getCurrentConfiguration() {
        return currentConfiguration;
    }
}
