/*
 * Tracks whether an entity still has to be sent to the server: new instances start synchronized,
 * and only a PENDING status makes hasToSync true.
 */
package com.ixnerex.account.domain.user;

import com.ixnerex.commons.repository.Entity;
import com.fasterxml.jackson.annotation.JsonIgnore;

public class SyncEntity extends Entity {

	private static final long serialVersionUID = 8938614774831347762L;

	/**
	 * Jackson neither writes nor reads this field, so the status stays on the device.
	 */
	@JsonIgnore
	protected SyncStatus syncStatus = SyncStatus.SYNCHRONIZED;

	public SyncStatus getSyncStatus() {
		return syncStatus;
	}

	public void setSyncStatus(SyncStatus syncStatus) {
		this.syncStatus = syncStatus;
	}

	/**
	 * Locally generated ids ("LOCAL_7") are dropped before syncing; server ids stay.
	 */
	public void prepareToSync() {
		if (getId() != null && getId().startsWith("LOCAL_")) {
			setId(null);
		}
	}

	public boolean hasToSync() {
		return SyncStatus.PENDING == syncStatus;
	}
}
