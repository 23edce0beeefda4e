/*
 * Chooses whether a use case loads from local cache or remotely.
 */
package com.ixnerex.usecase.mydespegar;

public enum UseCaseSynchTrigger {

	INITIAL_CACHE_LOAD,
	INITIAL_REMOTE_LOAD,
	INITIAL_REMOTE_SYNCH,
	MANUAL_REMOTE_SYNCH,
	REMOVE_DATA;

}
