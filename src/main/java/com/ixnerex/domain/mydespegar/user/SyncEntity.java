/*
 * Adds a sync status to entities, defaulting to SYNCHRONIZED and kept out of JSON. Subclasses set
 * PENDING when built from data, and hasToSync reports true only in that state.
 */
package com.ixnerex.domain.mydespegar.user;

import com.ixnerex.commons.repository.Entity;
import com.fasterxml.jackson.annotation.JsonIgnore;

public class SyncEntity extends Entity {

	private static final long serialVersionUID = 8938614774831347762L;
	
	@JsonIgnore
	protected SyncStatus syncStatus = SyncStatus.SYNCHRONIZED;
	

	public SyncStatus getSyncStatus() {
		return syncStatus;
	}

	public void setSyncStatus(SyncStatus syncStatus) {
		this.syncStatus = syncStatus;
	}
	
	// Locally generated ids are dropped before syncing
	public void prepareToSync(){
		if(id != null && id.startsWith("LOCAL_")){
			id = null;
		}
	}
	
	public boolean hasToSync(){
		return SyncStatus.PENDING == syncStatus;
	}

}
