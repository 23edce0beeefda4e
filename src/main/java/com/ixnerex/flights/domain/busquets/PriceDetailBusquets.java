/*
 * Price breakdown of a cluster: a main fare, an optional total fare, breakdown items and a
 * currency. The currency is carried first as currencyCode and resolved to an ICurrency by
 * initCurrency or setCurrency. The main fare getters require mainFare to be set, while the total
 * fare getters return null when it is absent.
 */
package com.ixnerex.flights.domain.busquets;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.domain.currency.ICurrency;

import java.io.Serializable;
import java.util.List;

public class PriceDetailBusquets implements IPrice, Serializable {

	private String breakdownType;
	private MainFareBusquets mainFare;
	private TotalFareBusquets totalFare;
	private List<PriceDetailItem> items;
	/**
	 * Null until initCurrency finds a matching id or setCurrency is called.
	 */
	private ICurrency currency;
	private String currencyCode;

	private static final long	serialVersionUID	= 39491323312372726L;
	
	public String getCurrencyCode() {
		return currencyCode;
	}

	public void initCurrency(List<CurrencyBusquets> currenciesList){
		// Keeps the first currency whose id equals currencyCode and stops. When the list is null
		// or empty, or nothing matches, the current value is left unchanged. A non-empty list
		// requires currencyCode to be non-null.
		if(!Lists.isNullOrEmpty(currenciesList)){
			for (ICurrency actualCurrency : currenciesList) {
				if(currencyCode.equals(actualCurrency.getId())){
					currency = actualCurrency;
					break;
				}
			}
		}
	}
	
	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public String getBreakdownType() {
		return breakdownType;
	}

	public void setBreakdownType(String breakdownType) {
		this.breakdownType = breakdownType;
	}

	public MainFareBusquets getMainFare() {
		return mainFare;
	}
	
	public void setMainFare(MainFareBusquets mainFare) {
		this.mainFare = mainFare;
	}

	public TotalFareBusquets getTotalFare() {
		return totalFare;
	}
	
	public void setTotalFare(TotalFareBusquets totalFare) {
		this.totalFare = totalFare;
	}

	public List<PriceDetailItem> getItems() {
		return items;
	}

	public void setItems(List<PriceDetailItem> items) {
		this.items = items;
	}

	@Override
	public ICurrency getCurrency() {
		return currency;
	}

	public void setCurrency(ICurrency currency) {
		this.currency = currency;
		// Keeps the code in step with the object; currency must be non-null.
		this.currencyCode = currency.getId();
	}
	
	@Override
	public String getMainFarePrimaryMessage() {
		return mainFare.getPrimaryMessage();
	}

	@Override
	public String getMainFareSecondaryMessage() {
		return mainFare.getSecondaryMessage();
	}
	
	@Override
	public boolean hasTotalFare(){
		return totalFare!=null;
	}
	
	@Override
	public String getTotalFareMessage(){
		return totalFare!= null? totalFare.getMessage():null;
	}
	
	@Override
	public void setShowPriceDetail(boolean showDetailPrice) {
		// Visibility of the price detail is derived from the items.
	}

	@Override
	public boolean shouldShowPriceDetail() {
		// True only when there is at least one breakdown item.
		return !Lists.isNullOrEmpty(items);
	}

	@Override
	public List<? extends IPriceItem> getPriceItems() {
		// Returns the same list as getItems, typed for the IPrice contract.
		return items;
	}


	@Override
	public Integer getMainFareAmount() {
		// Requires mainFare to be set.
		return mainFare.getAmount();
	}
	
	@Override
	public Integer getTotalFareAmount() {
		// Null when there is no total fare.
		return totalFare !=null?totalFare.getAmount():null;
	}

	
}
