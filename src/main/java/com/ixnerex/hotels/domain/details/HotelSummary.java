/*
 * Models a hotel for its detail view: price, information, rating, default room choice, promo tags
 * and cross-selling data are bound from JSON, and map code reads it through the HotelItem methods.
 * The location methods pass straight through to HotelSummaryInfo, so they need that info to be
 * set. getHotelInfo instead copies fields into a new HotelInfo and skips any part that is null.
 */
package com.ixnerex.hotels.domain.details;

import com.ixnerex.commons.repository.Entity;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.hotels.domain.HotelCrossSellingInfo;
import com.ixnerex.hotels.domain.HotelPrice;
import com.ixnerex.hotels.domain.rooms.DefaultRoomChoice;
import com.ixnerex.hotels.domain.rooms.RoomContent;
import com.ixnerex.hotels.ui.map.HotelInfo;
import com.ixnerex.hotels.ui.map.HotelItem;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class HotelSummary extends Entity implements HotelItem {

	private static final long serialVersionUID = -8692484378636347997L;

	@JsonProperty("default_choice")
	private DefaultRoomChoice defaultChoice;

	@JsonProperty("price")
	private HotelPrice hotelPrice;

	@JsonProperty("information")
	private HotelSummaryInfo hotelSummaryInfo;

	@JsonProperty("rating")
	private HotelRating hotelRating;

	/**
	 * Package-private, unlike the other fields; null means no tags, which hasPromo treats as no
	 * match.
	 */
	@JsonProperty("promo_tags")
	List<String> promoTags;

	private RoomContent room;

	private HotelMessages messages;

	private String token;
	
	@JsonProperty("cross_selling")
	private HotelCrossSellingInfo crossSelling;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public DefaultRoomChoice getDefaultChoice() {
		return defaultChoice;
	}

	public void setDefaultChoice(DefaultRoomChoice defaultChoice) {
		this.defaultChoice = defaultChoice;
	}

	public HotelPrice getHotelPrice() {
		return hotelPrice;
	}

	public void setHotelPrice(HotelPrice hotelPrice) {
		this.hotelPrice = hotelPrice;
	}

	public HotelSummaryInfo getHotelSummaryInfo() {
		return hotelSummaryInfo;
	}

	public void setHotelSummaryInfo(HotelSummaryInfo hotelSummaryInfo) {
		this.hotelSummaryInfo = hotelSummaryInfo;
	}

	public HotelRating getHotelRating() {
		return hotelRating;
	}

	public void setHotelRating(HotelRating rating) {
		this.hotelRating = rating;
	}

	public List<String> getPromoTags() {
		return promoTags;
	}

	public void setPromoTags(List<String> promoTags) {
		this.promoTags = promoTags;
	}

	public RoomContent getRoom() {
		return room;
	}

	public void setRoom(RoomContent room) {
		this.room = room;
	}

	/**
	 * Compares the requested tag with each entry in turn. A null list gives false, and promoTag
	 * must not be null once the list has entries, since equals is called on it.
	 */
	public boolean hasPromo(String promoTag) {
		if (promoTags == null) {
			return false;
		}
		for (String tag : promoTags) {
			if (promoTag.equals(tag)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Delegates without a null check, so hotelSummaryInfo must be set before this or the
	 * coordinate getters are called.
	 */
	@Override
	public boolean hasValidGeoLocation() {
		return this.hotelSummaryInfo.hasValidGeoLocation();
	}

	@Override
	public Double getHotelLatitude() {
		return this.hotelSummaryInfo.getHotelLocation().getLatitude();
	}

	@Override
	public Double getHotelLongitude() {
		return this.hotelSummaryInfo.getHotelLocation().getLongitude();
	}

	@Override
	public String getHotelId() {
		return getId();
	}

	/**
	 * Without summary info the result stays an empty HotelInfo. Price fields are filled only when
	 * a price exists, and that price must carry messages because getRoom is read without a check.
	 */
	@Override
	public HotelInfo getHotelInfo(CurrentConfiguration currentConfiguration) {

		HotelInfo hotelInfo = new HotelInfo();

		if (getHotelSummaryInfo() != null) {

			hotelInfo.setName(getHotelSummaryInfo().getName());

			if (getHotelRating() != null) {
				hotelInfo.setRating(getHotelRating().getRating());
			}

			if (getHotelSummaryInfo().getStars() != null) {
				hotelInfo.setStars(getHotelSummaryInfo().getStars());
			}

			if (getHotelSummaryInfo().hasPictures()) {
				// The first picture is used as the single preview image.
				hotelInfo.setFullUrlPicture(getHotelSummaryInfo().getPictures().get(0));
			}

			if (getHotelPrice() != null) {

				hotelInfo.setFormattedTotalPrice(getHotelPrice().getFormattedFinalPrice());
				hotelInfo.setFormattedBasePrice(getHotelPrice().getFormattedBasePrice());
				hotelInfo.setPriceDescription(getHotelPrice().getMessages().getRoom());
				hotelInfo.setHasPromo(getHotelPrice().hasPromo());

				// Discount, promo and alternative promo are copied only when the price reports a
				// promo; otherwise they keep their HotelInfo defaults.
				if (hotelInfo.hasPromo()) {
					hotelInfo.setDiscount(getHotelPrice().getPromo().getDiscount());
					hotelInfo.setPromo(getHotelPrice().getPromo());
					hotelInfo.setAlternativePromo(getHotelPrice().getAlternativePromo());
				}
			}
		}
		return hotelInfo;
	}

	/**
	 * Availability needs a price object that carries a per-night price; a price without one counts
	 * as unavailable.
	 */
	public boolean hasAvailability() {
		return hotelPrice != null && hotelPrice.getPricePerNight() != null;
	}

	/**
	 * True only when id, summary info and price are all null; any one of them set makes the hotel
	 * non-empty.
	 */
	public boolean isEmpty() {
		return id == null && hotelSummaryInfo == null && hotelPrice == null;
	}
	
	/**
	 * Unlike getHotelInfo, this dereferences hotelSummaryInfo directly, so it must not be null.
	 */
	public boolean hasPictures() {
		return hotelSummaryInfo.hasPictures();
	}

	public HotelMessages getMessages() {
		return messages;
	}
	
	public void setMessages(HotelMessages messages) {
		this.messages = messages;
	}
	
	public HotelCrossSellingInfo getCrossSelling() {
		return crossSelling;
	}

	public void setCrossSelling(HotelCrossSellingInfo crossSelling) {
		this.crossSelling = crossSelling;
	}
}
