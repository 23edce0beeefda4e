package com.ixnerex.account.tracker.exception;

/**
 * Thrown when events are sent before EventTrackerManager.init gave it a repository.
 */
public class RepositoryNotInitializedException extends RuntimeException {

    private static final long serialVersionUID = -5297361201383436522L;

    public RepositoryNotInitializedException() {
        super("The event repository was not initialized");
    }
}
