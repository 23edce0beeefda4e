/*
 * Serializable pairing of a room reference with a chosen bed option, read from the room_reference
 * and bed_option_choice JSON keys. Lists of these values hold the suggested and selected bed
 * layouts per room, and toString prints both fields.
 */
package com.ixnerex.hotels.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class BedOptionChoice implements Serializable {

	private static final long serialVersionUID = -6561696004850795772L;

	/**
	 * Boxed, so an absent reference stays null instead of becoming 0.
	 */
	@JsonProperty("room_reference")
	private Integer roomReference;

	@JsonProperty("bed_option_choice")
	private String bedOptionChoice;

	public BedOptionChoice() {

	}

	public BedOptionChoice(Integer roomReference, String bedOptionChoice) {
		this.roomReference = roomReference;
		this.bedOptionChoice = bedOptionChoice;
	}

	public Integer getRoomReference() {
		return this.roomReference;
	}

	public void setRoomReference(Integer roomReference) {
		this.roomReference = roomReference;
	}

	public String getBedOptionChoice() {
		return this.bedOptionChoice;
	}

	public void setBedOptionChoice(String bedOptionChoice) {
		this.bedOptionChoice = bedOptionChoice;
	}

	@Override
	public String toString() {
		return "BedOptionChoice{" + "roomReference=" + this.roomReference + ", bedOptionChoice='" + this.bedOptionChoice + '\'' + '}';
	}
}
