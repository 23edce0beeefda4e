/*
 * Extends HotelBaseInfo with a hotel's detail content: description, grouped and main amenities,
 * check-in and check-out text, breakfast details, notices and fees. These are plain holders filled
 * by JSON binding. The two amenity lists come from amenity_categories and main_amenities, and the
 * other fields use their own names.
 */
package com.ixnerex.hotels.domain.details;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.hotels.domain.Amenity;
import com.ixnerex.hotels.domain.HotelBaseInfo;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class HotelSummaryInfo extends HotelBaseInfo {

	private static final long serialVersionUID = 2099824954923063735L;

	private String description;

	@JsonProperty("amenity_categories")
	private List<AmenityCategory> amenityCategories;

	@JsonProperty("main_amenities")
	private List<Amenity> mainAmenities;

	/**
	 * Check-in and check-out are kept as raw strings and are not parsed into times.
	 */
	private String checkin;

	private String checkout;

	private BreakfastInfo breakfast;

	private String notices;

	private String fees;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<AmenityCategory> getAmenityCategories() {
		return amenityCategories;
	}

	public void setAmenityCategories(List<AmenityCategory> amenityCategories) {
		this.amenityCategories = amenityCategories;
	}

	public List<Amenity> getMainAmenities() {
		return mainAmenities;
	}

	public void setMainAmenities(List<Amenity> mainAmenities) {
		this.mainAmenities = mainAmenities;
	}

	public String getCheckin() {
		return checkin;
	}

	public void setCheckin(String checkin) {
		this.checkin = checkin;
	}

	public String getCheckout() {
		return checkout;
	}

	public void setCheckout(String checkout) {
		this.checkout = checkout;
	}

	public BreakfastInfo getBreakfast() {
		return breakfast;
	}

	public void setBreakfast(BreakfastInfo breakfast) {
		this.breakfast = breakfast;
	}

	public String getNotices() {
		return notices;
	}

	public void setNotices(String notices) {
		this.notices = notices;
	}

	/**
	 * Delegates to StringUtils.isNotEmpty on notices; it is the only derived check here, and every
	 * other member just stores or returns a value.
	 */
	public boolean hasNotices() {
		return StringUtils.isNotEmpty(notices);
	}

	public String getFees() {
		return fees;
	}

	public void setFees(String fees) {
		this.fees = fees;
	}
}
