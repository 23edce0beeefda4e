package com.ixnerex.hotels.domain.booking;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

/**
 * Extra data sent with a hotel booking: the guest's comment for the hotel.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AdditionalDataDefinition implements Serializable {

	private static final long serialVersionUID = -1408012237409155170L;

	private String comment;

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
