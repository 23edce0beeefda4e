package com.ixnerex.hotels.domain.rooms;

import java.io.Serializable;

/**
 * The cancellation terms of a room choice: a status and the text to show.
 */
public class RoomCancellationPolicy implements Serializable {

	private static final long serialVersionUID = 2630957306411548183L;

	private static final String FULLY_REFUNDABLE = "fully_refundable";

	private String status;

	private String description;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * True only for the fully refundable status; a missing status counts as not refundable.
	 */
	public boolean isRefundable() {
		return FULLY_REFUNDABLE.equalsIgnoreCase(status);
	}
}
