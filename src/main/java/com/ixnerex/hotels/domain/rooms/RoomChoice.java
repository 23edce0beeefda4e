/*
 * Holds one price option for a room or a room cluster, read from JSON: the choice ids, the
 * per-night price, promos, payment, meal plan, vendor, cancellation policy, messages and a
 * final-price flag. getHotelPrice copies the price-related subset into a new HotelPrice so that
 * code working with HotelPrice can use a room-level choice. Every field can be changed through its
 * setter, and nothing is validated.
 */
package com.ixnerex.hotels.domain.rooms;

import com.ixnerex.hotels.domain.HotelPrice;
import com.ixnerex.hotels.domain.commons.DetailsEntity;
import com.ixnerex.hotels.domain.details.HotelPriceMessages;
import com.ixnerex.hotels.domain.details.HotelPricePayment;
import com.ixnerex.hotels.domain.details.HotelPricePromo;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class RoomChoice implements Serializable {

	private static final long serialVersionUID = -6888375618085580020L;

	private List<String> choices;
	
	/**
	 * Read from the "per_night" key but exposed as bestPrice. It is kept as an unparsed string and
	 * passed to HotelPrice as the price per night.
	 */
	@JsonProperty("per_night")
	private String bestPrice;
	
	private String mask;
	
	private HotelPricePromo promo;
	
	private HotelPricePayment payment;
	
	@JsonProperty("meal_plan")
	private DetailsEntity mealPlan;

	private String vendor;

	@JsonProperty("cancellation_policy")
	private RoomCancellationPolicy cancellationPolicy;

	private HotelPriceMessages messages;

	/**
	 * A boxed Boolean, so it stays null when the "final_price" key is absent. getFinalPrice
	 * returns that null unchanged, so callers that unbox it must check for null first.
	 */
	@JsonProperty("final_price")
	private Boolean isFinalPrice;

	/**
	 * Stored apart from promo and copied separately into HotelPrice, so both promos travel
	 * together.
	 */
	@JsonProperty("alternative_promo")
	private HotelPricePromo alternativePromo;

	public List<String> getChoices() {
		return choices;
	}

	public void setChoices(List<String> choices) {
		this.choices = choices;
	}

	public String getBestPrice() {
		return bestPrice;
	}

	public void setBestPrice(String bestPrice) {
		this.bestPrice = bestPrice;
	}

	public Boolean getFinalPrice() {
		return isFinalPrice;
	}

	public void setFinalPrice(Boolean finalPrice) {
		this.isFinalPrice = finalPrice;
	}

	public HotelPricePromo getPromo() {
		return promo;
	}

	public void setPromo(HotelPricePromo promo) {
		this.promo = promo;
	}

	public String getMask() {
		return mask;
	}

	public void setMask(String mask) {
		this.mask = mask;
	}

	public HotelPricePayment getPayment() {
		return payment;
	}

	public void setPayment(HotelPricePayment payment) {
		this.payment = payment;
	}

	public DetailsEntity getMealPlan() {
		return mealPlan;
	}

	public void setMealPlan(DetailsEntity mealPlan) {
		this.mealPlan = mealPlan;
	}

	public String getVendor() {
		return vendor;
	}

	public void setVendor(String vendor) {
		this.vendor = vendor;
	}

	public RoomCancellationPolicy getCancellationPolicy() {
		return cancellationPolicy;
	}

	public void setCancellationPolicy(RoomCancellationPolicy cancellationPolicy) {
		this.cancellationPolicy = cancellationPolicy;
	}

	public HotelPriceMessages getMessages() {
		return messages;
	}

	public void setMessages(HotelPriceMessages messages) {
		this.messages = messages;
	}

	public HotelPricePromo getAlternativePromo() {
		return alternativePromo;
	}

	public void setAlternativePromo(HotelPricePromo alternativePromo) {
		this.alternativePromo = alternativePromo;
	}

	/**
	 * Builds a new HotelPrice on each call from mask, per-night price, promo, messages, payment,
	 * final-price flag and alternative promo. Choices, meal plan, vendor and cancellation policy
	 * are not carried over.
	 */
	public HotelPrice getHotelPrice() {
		HotelPrice hotelPrice = new HotelPrice();
		hotelPrice.setMask(mask);
		hotelPrice.setPricePerNight(bestPrice);
		hotelPrice.setPromo(promo);
		hotelPrice.setMessages(messages);
		hotelPrice.setPayment(payment);
		hotelPrice.setFinalPrice(isFinalPrice);
		hotelPrice.setAlternativePromo(alternativePromo);
		return hotelPrice;
	}

}
