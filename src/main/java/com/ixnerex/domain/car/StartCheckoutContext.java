/*
 * Carries the data sent when a checkout starts: keys identifying the chosen search and cluster, a
 * position score, a per-day price difference, the selected currency and the user agent. The
 * constructor builds a new CarKeys from its four identifying values, while the remaining fields
 * are filled through setters afterwards.
 */
package com.ixnerex.domain.car;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class StartCheckoutContext implements Serializable {
	
	private static final long serialVersionUID = 8045696507763930256L;
	
	@JsonProperty("car_keys")
	private CarKeys 				carKeys;
	@JsonProperty("position_score")
	private int 					positionScore;
	@JsonProperty("difference_price_by_day")
	private double 					differencePriceByDay;
	@JsonProperty("selected_currency")
	private String 					selectedCurrency;
	@JsonProperty("user_agent")
	private String 					userAgent;
	
	/**
	 * Only the currency and the four key values are set here; positionScore and
	 * differencePriceByDay start at zero, and userAgent stays null until its setter is called.
	 */
	public StartCheckoutContext(	int searchHashCode, 
									int searchVersion, 
									int clusterHashCode, 
									String encodedClusterSearchItem, 
									String selectedCurrency) {
		this.selectedCurrency = selectedCurrency;
		
		this.carKeys = new CarKeys();
		
		this.carKeys.setSearchHashCode(searchHashCode);
		this.carKeys.setSearchVersion(searchVersion);
		this.carKeys.setClusterHashCode(clusterHashCode);
		this.carKeys.setEncodedClusterSearchItem(encodedClusterSearchItem);
	}
	
	public CarKeys getCarKeys() {
		return carKeys;
	}

	/**
	 * Replaces the keys built in the constructor; passing null leaves carKeys null.
	 */
	public void setCarKeys(CarKeys carKeys) {
		this.carKeys = carKeys;
	}

	public int getPositionScore() {
		return this.positionScore;
	}

	public void setPositionScore(int positionScore) {
		this.positionScore = positionScore;
	}

	public double getDifferencePriceByDay() {
		return this.differencePriceByDay;
	}

	public void setDifferencePriceByDay(double differencePriceByDay) {
		this.differencePriceByDay = differencePriceByDay;
	}

	public String getSelectedCurrency() {
		return this.selectedCurrency;
	}
	
	public void setSelectedCurrency(String selectedCurrency) {
		this.selectedCurrency = selectedCurrency;
	}
	
	public String getUserAgent() {
		return this.userAgent;
	}
	
	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	@Override
	public String toString() {
		return 
			"StartCheckoutContext [carKeys="
			+ this.carKeys + ", positionScore=" + this.positionScore + ", differencePriceByDay="
			+ this.differencePriceByDay + ", selectedCurrency=" + this.selectedCurrency + ", userAgent=" + this.userAgent
			+ "]";
	}
	
}
