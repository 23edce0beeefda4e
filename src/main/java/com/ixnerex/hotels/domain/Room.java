package com.ixnerex.hotels.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * One room of a room pack: its description, capacity, pictures, amenities, the bed layouts to
 * choose from, how many are left and the reference the booking uses for it.
 */
public class Room implements Serializable {

	private static final long serialVersionUID = -1996536787398931264L;

	private Integer reference;

	private String name;

	private String information;

	@JsonProperty("max_capacity")
	private int maxCapacity;

	private int availability;

	private List<String> pictures;

	private List<Amenity> amenities;

	@JsonProperty("bed_options")
	private List<BedOption> bedOptions;

	public Integer getReference() {
		return reference;
	}

	public void setReference(Integer reference) {
		this.reference = reference;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getInformation() {
		return information;
	}

	public void setInformation(String information) {
		this.information = information;
	}

	public int getMaxCapacity() {
		return maxCapacity;
	}

	public void setMaxCapacity(int maxCapacity) {
		this.maxCapacity = maxCapacity;
	}

	/**
	 * How many rooms of this kind are left.
	 */
	public int getAvailability() {
		return availability;
	}

	public void setAvailability(int availability) {
		this.availability = availability;
	}

	public List<String> getPictures() {
		return pictures;
	}

	public void setPictures(List<String> pictures) {
		this.pictures = pictures;
	}

	public boolean hasPictures() {
		return pictures != null && !pictures.isEmpty();
	}

	/**
	 * The first picture; call only when hasPictures is true.
	 */
	public String getFirstPicture() {
		return pictures.get(0);
	}

	public List<Amenity> getAmenities() {
		return amenities;
	}

	public void setAmenities(List<Amenity> amenities) {
		this.amenities = amenities;
	}

	public List<BedOption> getBedOptions() {
		return bedOptions;
	}

	public void setBedOptions(List<BedOption> bedOptions) {
		this.bedOptions = bedOptions;
	}
}
