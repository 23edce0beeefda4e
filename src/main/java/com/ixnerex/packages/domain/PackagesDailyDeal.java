/*
 * Describes one daily deal package offer as bound from JSON. The dates are stored as strings and
 * parsed only when read through the date getters. getExactCheckin and getExactCheckout parse
 * yyyy-MM-dd strings and fall back to the current time when the string is null, while
 * getDepartureMonth parses a yyyy-MM month. Numeric fields stay 0 and objects stay null when their
 * keys are absent.
 */
package com.ixnerex.packages.domain;

import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.core.domain.commons.PriceMapi;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jdroid.java.date.DateUtils;

import java.io.Serializable;
import java.util.Date;

public class PackagesDailyDeal implements Serializable {

	/**
	 * Day-level pattern shared by the check-in and check-out parsers; the departure month uses its
	 * own yyyy-MM pattern inline.
	 */
	private static final String DATE_FORMAT = "yyyy-MM-dd";

	private static final long serialVersionUID = -8311859893900575432L;

	@JsonProperty("package_name")
	private String packageName;

    @JsonProperty("departure_month")
    private String departureMonth;

	@JsonProperty("avg_star_rating")
	private int avgStarRating;

	private int distribution;

	private CityMapi city;

    @JsonProperty("best_price")
	private PriceMapi bestPrice;

    @JsonProperty("departure_date")
    private String departureDate;

    @JsonProperty("inbound_departure_date")
    private String inboundDepartureDate;

	@JsonProperty("number_of_nights")
	private int numberOfNights;

	private DailyDealHotelInfo hotel;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	/**
	 * Parses the stored yyyy-MM string again on every call, so the getter returns a Date while the
	 * setter takes the raw String. It has no null fallback, unlike getExactCheckin.
	 */
	public Date getDepartureMonth() {
		return DateUtils.parse(departureMonth, "yyyy-MM");
	}

	public void setDepartureMonth(String departureMonth) {
		this.departureMonth = departureMonth;
	}

	public int getAvgStarRating() {
		return avgStarRating;
	}

	public void setAvgStarRating(int avgStarRating) {
		this.avgStarRating = avgStarRating;
	}

	public int getDistribution() {
		return distribution;
	}

	public void setDistribution(int distribution) {
		this.distribution = distribution;
	}

	public CityMapi getCity() {
		return city;
	}

	public void setCity(CityMapi city) {
		this.city = city;
	}

	public PriceMapi getBestPrice() {
		return bestPrice;
	}

	public void setBestPrice(PriceMapi bestPrice) {
		this.bestPrice = bestPrice;
	}

    public String getInboundDepartureDate() {
        return inboundDepartureDate;
    }

    /**
     * The parameter holds the raw check-out date string from inbound_departure_date;
     * getExactCheckout parses it later.
     */
    public void setInboundDepartureDate(String checkout) {
        this.inboundDepartureDate = checkout;
    }

	/**
	 * A null inbound date yields DateUtils.now(), so the result may be the current moment rather
	 * than a real check-out date.
	 */
	public Date getExactCheckout() {
		return inboundDepartureDate != null ? DateUtils.parse(inboundDepartureDate, DATE_FORMAT) : DateUtils.now();
	}

    public String getDepartureDate() {
        return departureDate;
    }

    /**
     * The parameter holds the raw check-in date string from departure_date; getExactCheckin parses
     * it later.
     */
    public void setDepartureDate(String checkin) {
        this.departureDate = checkin;
    }

	/**
	 * Same fallback as getExactCheckout: with no departure date it returns the current moment.
	 */
	public Date getExactCheckin() {
		return departureDate != null ? DateUtils.parse(departureDate, DATE_FORMAT) : DateUtils.now();
	}

	public int getNumberOfNights() {
		return numberOfNights;
	}

	public void setNumberOfNights(int numberOfNights) {
		this.numberOfNights = numberOfNights;
	}

	public DailyDealHotelInfo getHotel() {
		return hotel;
	}

	public void setHotel(DailyDealHotelInfo hotel) {
		this.hotel = hotel;
	}

}
