/*
 * Describes one car offer: the car, prices keyed by currency, payment flags and richer payment
 * data, search details, chosen additionals and a rate code, mostly mapped from JSON. The set of
 * additional codes is built lazily from the additionals list and reset whenever that list is
 * replaced; the static indexOf compares those sets to find the offer with a given combination of
 * additionals. Office flags its first offer through setBaseRentableCar, and several getters
 * forward to PaymentOptions, PaymentOptionsData or SearchDetails.
 */
package com.ixnerex.domain.car;

import com.ixnerex.commons.exception.UnexpectedException;
import com.ixnerex.domain.booking.NormalizedPaymentOption;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RentableCar implements Serializable, Cloneable {

	private static final long	serialVersionUID	= -3176772284460485810L;
	private Car 				car;
	private int 				hash;
	@JsonProperty("prices_by_currency")
	private Map<String, Price>	pricesByCurrency	= new HashMap<String, Price>();
	@JsonProperty("payment_options")
	private PaymentOptions		paymentOptions;
	private SearchDetails		details;
	private List<Additional>	additionals;
	@JsonProperty("original_price")
	private Price				originalPrice;
	@JsonProperty("rate_code")
	private String				rateCode;
	private boolean				basic;
	@JsonProperty("payment_options_data")
	private PaymentOptionsData	paymentOptionsData;
	@JsonIgnore
	private boolean 			baseRentableCar;
	
	/**
	 * Cache built by getAdditionalCodes; null means it has not been built yet.
	 */
	@JsonIgnore
	private Set<String>			additionalCodes;
	
	public Car getCar() {
		return this.car;
	}

	public void setCar(Car car) {
		this.car = car;
	}

	public int getHash() {
		return this.hash;
	}

	public void setHash(int hash) {
		this.hash = hash;
	}

	public Map<String, Price> getPricesByCurrency() {
		return this.pricesByCurrency;
	}

	public void setPricesByCurrency(Map<String, Price> pricesByCurrency) {
		this.pricesByCurrency = pricesByCurrency;
	}

	public PaymentOptions getPaymentOptions() {
		return this.paymentOptions;
	}

	public void setPaymentOptions(PaymentOptions paymentOptions) {
		this.paymentOptions = paymentOptions;
	}

	public SearchDetails getDetails() {
		return this.details;
	}

	public void setDetails(SearchDetails details) {
		this.details = details;
	}

	public List<Additional> getAdditionals() {
		return this.additionals;
	}

	public void setAdditionals(List<Additional> additionals) {
		this.additionals = additionals;
		// Clears the cached codes so the next getAdditionalCodes call rebuilds them from the new
		// list.
		this.additionalCodes = null;
	}

	public Price getOriginalPrice() {
		return this.originalPrice;
	}

	public void setOriginalPrice(Price originalPrice) {
		this.originalPrice = originalPrice;
	}

	public String getRateCode() {
		return this.rateCode;
	}

	public void setRateCode(String rateCode) {
		this.rateCode = rateCode;
	}

	/**
	 * Writes the same flag as setBasic.
	 */
	public void setBar(boolean bar) {
		this.setBasic(bar);
	}
	
	public boolean isBasic() {
		return this.basic;
	}
	
	public void setBasic(boolean basic) {
		this.basic = basic;
	}

	public PaymentOptionsData getPaymentOptionsData() {
		return this.paymentOptionsData;
	}

	public void setPaymentOptionsData(PaymentOptionsData paymentOptionsData) {
		this.paymentOptionsData = paymentOptionsData;
	}
	
	@JsonIgnore
	public List<NormalizedPaymentOption> getNormalizedPaymentOptions() {
		// Needs paymentOptionsData to be set, unlike getDefaultCarPaymentOption, which checks for
		// null. JsonIgnore keeps this getter from being written as a property.
		return this.paymentOptionsData.getNormalizedPaymentOptions();
	}

	/**
	 * A LinkedHashSet keeps codes in additionals order and drops duplicates. A null additionals
	 * list gives an empty set, which is cached as well, and the same set object is returned until
	 * setAdditionals resets it.
	 */
	public Set<String> getAdditionalCodes() {
		if(this.additionalCodes == null) {
	    	this.additionalCodes = new LinkedHashSet<String>();
	    	
	    	if (this.additionals != null){
		    	for (Additional additional : this.additionals) {
		    		this.additionalCodes.add(additional.getCode());
				}
	    	}
    	}
    	return this.additionalCodes;
	}

	/**
	 * Returns the first offer whose code set equals the given one, or -1. Set equality ignores
	 * order, so {A, B} matches {B, A}, and an empty set matches an offer without additionals.
	 */
	public static int indexOf(List<RentableCar> rentableCars, Set<String> additionalCodes) {
		for (int i = 0, size = rentableCars.size(); i < size; i++) {
	        if (rentableCars.get(i).getAdditionalCodes().equals(additionalCodes)) {
	        	return i;
	        }
        }
		
		return -1;
	}

	/**
	 * Needs paymentOptions to be set.
	 */
	public boolean hasOnlyPayAtDestination() {
		return this.paymentOptions.isOnlyPaymentAtDestination();
	}

	
	public boolean isBaseRentableCar() {
    	return this.baseRentableCar;
    }

	public void setBaseRentableCar(boolean baseRentableCar) {
    	this.baseRentableCar = baseRentableCar;
    }

	/**
	 * Null when there is no payment data.
	 */
	public CarPaymentOption getDefaultCarPaymentOption() {
		return this.paymentOptionsData != null ? this.paymentOptionsData.getDefaultCarPaymentOption() : null;
	}
	
	public List<Charge> getExcludedCharges() {
	    // Null when there are no search details.
	    return this.details != null ? this.details.getExcludedCharges() : null;
	}

	/**
	 * Shallow copy: the clone shares the price map, the lists, the payment objects and the cached
	 * code set with this offer.
	 */
	@Override
	public RentableCar clone() {
		try {
			return (RentableCar)super.clone();
		} catch (CloneNotSupportedException e) {
			throw new UnexpectedException(e);
		}
	}

	@Override
	public String toString() {
		return "RentableCar [car=" + this.car + ", hash=" + this.hash + ", pricesByCurrency=" + this.pricesByCurrency + ", paymentOptions=" + this.paymentOptions + ", details=" + this.details + ", additionals=" + this.additionals + ", originalPrice=" + this.originalPrice + ", rateCode=" + this.rateCode + ", basic=" + this.basic + ", paymentOptionsData=" + this.paymentOptionsData + ", baseRentableCar=" + this.baseRentableCar + ", additionalCodes=" + this.additionalCodes + "]";
	}

}
