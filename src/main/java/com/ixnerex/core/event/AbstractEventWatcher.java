package com.ixnerex.core.event;

/**
 * Base class for all listener of the events on the application.
 * It contains the method that will be executed when the event occurs.
 * especifically describes the type of event that should occur.
 *
 */
public abstract class AbstractEventWatcher<T extends Event> {		
	
	/**
	 * Executes the following action if a event has occurred
	 */
	public abstract void execute(T event);
	
	/**
	 * 
	 * @return La clase del evento que este watcher escucha
	 */
	public abstract Class<T> getEventClass();
}
