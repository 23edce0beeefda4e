/*
 * Holds the fields shared by flight and hotel alert notifications: a price with its currency mask,
 * destination city data, a country and a social id, each with a getter and setter. Subclasses
 * supply getTitle and getDescription, and compare their description length with MAX_BIG_TEXT_SIZE
 * to decide when to switch to a shorter text.
 */
package com.ixnerex.communications.gcm.domain.old;

public abstract class OldAlertPushNotification extends OldPushNotification {

	private String price;
	private String currencyMask;
	
	private String toCityIata;
	private String toCityName;
	private String toCityId;
	private String country;
	
	private String socialId;

	/**
	 * Length in characters at or above which a subclass replaces its first description with a
	 * shorter variant.
	 */
	protected static final int MAX_BIG_TEXT_SIZE = 28;

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCurrencyMask() {
		return currencyMask;
	}

	public void setCurrencyMask(String currencyMask) {
		this.currencyMask = currencyMask;
	}

	public String getToCityIata() {
		return toCityIata;
	}

	public void setToCityIata(String toCityIata) {
		this.toCityIata = toCityIata;
	}

	public String getToCityName() {
		return toCityName;
	}

	public void setToCityName(String toCityName) {
		this.toCityName = toCityName;
	}

	public String getToCityId() {
		return toCityId;
	}

	public void setToCityId(String toCityId) {
		this.toCityId = toCityId;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getSocialId() {
		return socialId;
	}

	public void setSocialId(String socialId) {
		this.socialId = socialId;
	}

	public abstract String getTitle();

	public abstract String getDescription(); 
}
