package com.ixnerex.account.usecase;

/**
 * What started a reservation load: the first load from cache or server, or a sync.
 */
public enum UseCaseSynchTrigger {
	INITIAL_CACHE_LOAD,
	INITIAL_REMOTE_LOAD,
	INITIAL_REMOTE_SYNCH,
	MANUAL_REMOTE_SYNCH;
}
