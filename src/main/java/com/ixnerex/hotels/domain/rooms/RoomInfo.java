/*
 * Jackson fills each room type through its setters, mapping snake_case JSON keys onto fields with
 * @JsonProperty. Getters and setters pass lists and maps by reference, not as copies. Because
 * clone is shallow, changing a list or map through one copy changes it for every copy of that
 * room. Only the reference, a String, can safely differ between copies.
 */
package com.ixnerex.hotels.domain.rooms;

import com.ixnerex.hotels.domain.Amenity;
import com.ixnerex.hotels.domain.details.AmenityCategory;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * What a room type offers: name, description, capacity, size, pictures, amenities and the bed
 * layouts to choose from (choice number to description). The reference is not read from JSON: it
 * is set on a copy for each room of a multi-room offer.
 */
public class RoomInfo implements Serializable, Cloneable {

	/**
	 * Changing this value makes RoomInfo objects serialized with the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -6125542201826470216L;

	private String id;

	private String name;

	private String information;

	/**
	 * A primitive int, so it stays 0 when the JSON has no capacity.
	 */
	private int capacity;

	@JsonProperty("room_size")
	private String roomSize;

	@JsonProperty("availability_msg")
	private String availabilityMsg;

	private List<String> pictures;

	@JsonProperty("main_amenities")
	private List<Amenity> mainAmenities;

	@JsonProperty("amenity_categories")
	private List<AmenityCategory> amenityCategories;

	/**
	 * JSON object keys are strings, and Jackson turns them into the Integer keys this map
	 * declares.
	 */
	@JsonProperty("bed_options")
	private Map<Integer, String> bedOptions;

	/**
	 * Jackson neither reads nor writes this field, but Java serialization still keeps it because
	 * it is not transient.
	 */
	@JsonIgnore
	private String reference;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public int getCapacity() {
		return capacity;
	}

	public void setCapacity(int capacity) {
		this.capacity = capacity;
	}

	public String getRoomSize() {
		return roomSize;
	}

	public void setRoomSize(String roomSize) {
		this.roomSize = roomSize;
	}

	public String getAvailabilityMsg() {
		return availabilityMsg;
	}

	public void setAvailabilityMsg(String availabilityMsg) {
		this.availabilityMsg = availabilityMsg;
	}

	public List<String> getPictures() {
		return pictures;
	}

	public void setPictures(List<String> pictures) {
		this.pictures = pictures;
	}

	public List<Amenity> getMainAmenities() {
		return mainAmenities;
	}

	public void setMainAmenities(List<Amenity> mainAmenities) {
		this.mainAmenities = mainAmenities;
	}

	public List<AmenityCategory> getAmenityCategories() {
		return amenityCategories;
	}

	public void setAmenityCategories(List<AmenityCategory> amenityCategories) {
		this.amenityCategories = amenityCategories;
	}

	public Map<Integer, String> getBedOptions() {
		return bedOptions;
	}

	public void setBedOptions(Map<Integer, String> bedOptions) {
		this.bedOptions = bedOptions;
	}

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	/**
	 * A shallow copy: lists and maps are shared with this room.
	 */
	@Override
	public RoomInfo clone() {
		try {
			// Object.clone throws CloneNotSupportedException only for classes that do not
			// implement Cloneable. This class does, so the catch is not expected to run. It wraps
			// the checked exception so callers of clone need no try block.
			return (RoomInfo) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
