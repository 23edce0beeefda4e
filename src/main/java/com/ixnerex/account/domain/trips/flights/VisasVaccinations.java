/*
 * Carries the visa and vaccine notice attached to a flight reservation. It has a title,
 * description and type for display, plus yes/no flags for stopovers, visas, vaccines and whether
 * more than one of each applies. Every flag is a boxed Boolean, so an absent value stays null
 * instead of defaulting to false.
 */
package com.ixnerex.account.domain.trips.flights;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class VisasVaccinations implements Serializable {

	private static final long serialVersionUID = 5197044278036708847L;

	private Boolean stopover;
	private String title;
	private String description;
	private String type;
	@JsonProperty("multiple_visas")
	private Boolean multipleVisas;
	private Boolean vaccines;
	@JsonProperty("multiple_vaccines")
	private Boolean multipleVaccines;
	private Boolean visas;
	
	public Boolean getStopover() {
		return stopover;
	}
	public void setStopover(Boolean stopover) {
		this.stopover = stopover;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	/**
	 * Returns the flag boxed as stored; using it directly in a condition unboxes it and throws
	 * when it is null, as with the other has methods.
	 */
	public Boolean hasVisas() {
		return visas;
	}
	public void setVisas(Boolean visas) {
		this.visas = visas;
	}
	public Boolean hasVaccines() {
		return vaccines;
	}
	public Boolean hasMultipleVisas() {
		return multipleVisas;
	}
	public void setMultipleVisas(Boolean multipleVisas) {
		this.multipleVisas = multipleVisas;
	}
	public Boolean hasMultipleVaccines() {
		return multipleVaccines;
	}
	public void setMultipleVaccines(Boolean multipleVaccines) {
		this.multipleVaccines = multipleVaccines;
	}
	public void setVaccines(Boolean vaccines) {
		this.vaccines = vaccines;
	}
	
}
