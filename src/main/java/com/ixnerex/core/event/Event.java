package com.ixnerex.core.event;

/**
 * Interface root events to the project. 
 * Facilitates the creation and treatment differentiated events.
 * 
 */
public interface Event {
	
}
