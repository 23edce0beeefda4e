package com.ixnerex.hotels.domain.rooms;

import java.io.Serializable;

/**
 * Ties one room of a cluster (by room id) to the reference the booking uses for it.
 */
public class RoomReference implements Serializable {

	private static final long serialVersionUID = 3360410342117745236L;

	private String id;

	private String reference;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}
}
