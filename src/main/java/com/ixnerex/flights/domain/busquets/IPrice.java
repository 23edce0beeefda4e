/*
 * Price contract with a main fare, an optional total fare, breakdown items and the currency;
 * implementations are Serializable.
 */
package com.ixnerex.flights.domain.busquets;

import com.ixnerex.core.domain.currency.ICurrency;

import java.io.Serializable;
import java.util.List;

/**
 * Interface that models the fares and breakdown of a price
 */
public interface IPrice extends Serializable {

	ICurrency getCurrency();

	Integer getMainFareAmount();

	String getMainFarePrimaryMessage();
	
	String getMainFareSecondaryMessage();

	String getTotalFareMessage();
	
	Integer getTotalFareAmount();
	
	/**
	 * Tells callers whether the total fare getters have a value to return.
	 */
	boolean hasTotalFare();

	List<? extends IPriceItem> getPriceItems();

	void setShowPriceDetail(boolean showDetailPrice);

	boolean shouldShowPriceDetail();

}
