/*
 * Hotel entity filled from JSON, with getters that derive display choices. A missing rating reads
 * as zero, a missing main picture falls back to the first picture, and the rating is shown only
 * after enough reviews. Setting amenities rebuilds a main-amenities list filtered to a fixed set
 * of ids, in that set's order.
 */
package com.ixnerex.hotels.domain;

import com.ixnerex.commons.domain.GeoLocation;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.repository.Entity;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class BaseHotelMapi extends Entity {

	private static final long serialVersionUID = 8908505983129229903L;

	/**
	 * The rating is shown only when the review count is strictly above this value, so 6 reviews
	 * show it and 5 do not.
	 */
	private static final int REVIEWS_COUNT_THRESHOLD = 5;
	/**
	 * Amenity ids allowed in the main list, matched without regard to case. The order here sets
	 * the order of the main list.
	 */
	private static final List<String> ALLOWED_MAIN_AMENITIES = Lists.newArrayList("BREAKFST", "WIFI", "PARKING", "PISCN");

	private int stars;
	private String name;
	private String address;
	private Float rating;
	private List<String> pictures;
	@JsonProperty("main_picture")
	private String mainPicture;
	@JsonProperty("geo_location")
	private GeoLocation geoLocation;
	private int distance;
	@JsonProperty("reviews_qty")
	private long reviewsCount;
	private String description;
	private List<Amenity> amenities = Lists.newArrayList();
	/**
	 * Derived from amenities by buildMainAmenities and refreshed only through setAmenities. The
	 * copy constructor takes it over as is.
	 */
	private List<Amenity> mainAmenities = Lists.newArrayList();
	@JsonProperty("payment_description")
	private String paymentDescription;

	public BaseHotelMapi() {
	}

	/**
	 * Copies field by field. The lists and the geo location are shared references with the source,
	 * so a change made to one hotel's list shows in the other's.
	 */
	public BaseHotelMapi(BaseHotelMapi otherBaseHotelMapi) {
		setId(otherBaseHotelMapi.getId());
		setParentId(otherBaseHotelMapi.getParentId());
		this.stars = otherBaseHotelMapi.stars;
		this.name = otherBaseHotelMapi.name;
		this.address = otherBaseHotelMapi.address;
		this.rating = otherBaseHotelMapi.rating;
		this.pictures = otherBaseHotelMapi.pictures;
		this.mainPicture = otherBaseHotelMapi.mainPicture;
		this.geoLocation = otherBaseHotelMapi.geoLocation;
		this.distance = otherBaseHotelMapi.distance;
		this.reviewsCount = otherBaseHotelMapi.reviewsCount;
		this.description = otherBaseHotelMapi.description;
		this.amenities = otherBaseHotelMapi.amenities;
		this.paymentDescription = otherBaseHotelMapi.paymentDescription;
		this.mainAmenities = otherBaseHotelMapi.mainAmenities;
	}

	public int getStars() {
		return this.stars;
	}

	public void setStars(int stars) {
		this.stars = stars;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return this.address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Unboxes the nullable rating, returning 0 when it is null or not above zero, so callers never
	 * receive null.
	 */
	public float getRating() {
		return hasRating() ? this.rating : 0;
	}

	public void setRating(Float rating) {
		this.rating = rating;
	}

	public List<String> getPictures() {
		return this.pictures;
	}

	public void setPictures(List<String> pictures) {
		this.pictures = pictures;
	}

	public boolean hasRating() {
		return this.rating != null && this.rating > 0;
	}

	/**
	 * Uses the explicit main picture when it is set. When it is null, the first entry of pictures
	 * is used, and the result is null when both are missing.
	 */
	public String getMainPicture() {
		String picture = this.mainPicture;

		if (picture == null && this.pictures != null && !this.pictures.isEmpty()) {
			picture = this.pictures.get(0);
		}

		return picture;
	}

	public void setMainPicture(String mainPicture) {
		this.mainPicture = mainPicture;
	}

	public GeoLocation getGeoLocation() {
		return this.geoLocation;
	}

	public void setGeoLocation(GeoLocation geoLocation) {
		this.geoLocation = geoLocation;
	}

	public boolean hasValidGeoLocation() {
		return this.geoLocation != null && this.geoLocation.isValid();
	}

	@Deprecated
	public int getDistance() {
		return this.distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public long getReviewsCount() {
		return this.reviewsCount;
	}

	public void setReviewsCount(long reviewsCount) {
		this.reviewsCount = reviewsCount;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setAmenities(List<Amenity> amenities) {
		this.amenities = amenities;

		// Keeps mainAmenities in step with the new list. A null or empty list leaves it as a new
		// empty list.
		buildMainAmenities();
	}

	public List<Amenity> getAmenities() {
		return this.amenities;
	}

	public boolean hasAmenities() {
		return this.amenities != null && !this.amenities.isEmpty();
	}

	/**
	 * Example: a rating of 4.2 with 10 reviews is shown, while 4.2 with 3 reviews, or a rating of
	 * 0 with any count, is not.
	 */
	public boolean shouldShowRating() {
		return hasRating() && this.reviewsCount > REVIEWS_COUNT_THRESHOLD;
	}

	public boolean hasAnyReview() {
		return this.reviewsCount > 0;
	}

	public String getPaymentDescription() {
		return this.paymentDescription;
	}

	public void setPaymentDescription(String paymentDescription) {
		this.paymentDescription = paymentDescription;
	}

	/**
	 * Walks the allowed ids in order and takes the first amenity matching each id. Each id
	 * therefore adds at most one entry, and the result has at most four items. For amenities
	 * [PISCN, wifi] the result is [wifi, PISCN].
	 */
	private void buildMainAmenities() {
		this.mainAmenities = Lists.newArrayList();
		if (Lists.isNullOrEmpty(this.amenities)) {
			return;
		}
		for (String allowedAmenity : ALLOWED_MAIN_AMENITIES) {
			for (Amenity amenity : this.amenities) {
				if (allowedAmenity.equalsIgnoreCase(amenity.getId())) {
					this.mainAmenities.add(amenity);
					break;
				}
			}
		}
	}

	public List<Amenity> getMainAmenities() {
		return this.mainAmenities;
	}

}
