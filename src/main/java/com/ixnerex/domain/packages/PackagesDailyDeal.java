/*
 * Holds a daily package deal for a city, with a package name, average star rating, best price,
 * distribution value and departure month. The month is kept as raw text, so the setter takes a
 * string while the getter parses it with the yyyy-MM pattern each time it is called.
 */
package com.ixnerex.domain.packages;

import com.ixnerex.commons.utils.DateUtils;
import com.ixnerex.domain.commons.CityMapi;
import com.ixnerex.domain.commons.PriceMapi;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Date;

public class PackagesDailyDeal implements Serializable {

	private static final long serialVersionUID = -8311859893900575432L;

	private CityMapi city;
	@JsonProperty("avg_star_rating")
	private int avgStarRating;
	@JsonProperty("package_name")
	private String packageName;
	@JsonProperty("best_price")
	private PriceMapi bestPrice;
	private int distribution;
	@JsonProperty("departure_month")
	private String departureMonth;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(final String packageName) {
		this.packageName = packageName;
	}
	/**
	 * Parses on every call, so a value set through setDepartureMonth is reflected immediately.
	 * Text that does not match yyyy-MM is handled however DateUtils.parse handles it.
	 */
	public Date getDepartureMonth() {
		Date date = DateUtils.parse(departureMonth, "yyyy-MM");
        return date;
	}

	public void setDepartureMonth(final String departureMonth) {
		this.departureMonth = departureMonth;
	}

	public int getAvgStarRating() {
		return avgStarRating;
	}

	public void setAvgStarRating(final int avgStarRating) {
		this.avgStarRating = avgStarRating;
	}

	public int getDistribution() {
		return distribution;
	}

	public void setDistribution(final int distribution) {
		this.distribution = distribution;
	}

	public CityMapi getCity() {
		return city;
	}

	public void setCity(final CityMapi city) {
		this.city = city;
	}

	public PriceMapi getBestPrice() {
		return bestPrice;
	}

	public void setBestPrice(final PriceMapi bestPrice) {
		this.bestPrice = bestPrice;
	}

}
