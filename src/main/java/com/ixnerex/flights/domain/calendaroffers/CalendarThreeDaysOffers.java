/*
 * Holds the three-day calendar offer data for flights: offer type, price offers, discount,
 * messages and currency. It also derives the first message, the best price rounded up and an
 * emptiness check, all excluded from JSON.
 */
package com.ixnerex.flights.domain.calendaroffers;

import com.ixnerex.commons.java.collections.Lists;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Datos de la parte de calendar 3 días de flights
 * 
 */
public class CalendarThreeDaysOffers implements Serializable {

	private static final long serialVersionUID = -1472941881509216101L;
	private OfferType offerType;
	private List<PriceOffer> priceOffers;
	private Double discount;
	private Map<String, String> messages;
	private Currency currency;

	public OfferType getOfferType() {
		return offerType;
	}

	public void setOfferType(OfferType offerType) {
		this.offerType = offerType;
	}

	public List<PriceOffer> getPriceOffers() {
		return priceOffers;
	}

	public void setPriceOffers(List<PriceOffer> priceOffers) {
		this.priceOffers = priceOffers;
	}

	public Double getDiscount() {
		return discount;
	}

	public void setDiscount(Double discount) {
		this.discount = discount;
	}

	public Map<String, String> getMessages() {
		return messages;
	}

	public void setMessages(Map<String, String> messages) {
		this.messages = messages;
	}

	public Currency getCurrency() {
		return currency;
	}

	public void setCurrency(Currency currency) {
		this.currency = currency;
	}

	@JsonIgnore
	public String getMessage() {
		// Returns the value under the first key the map's iterator yields, so with several entries
		// the choice depends on the map's ordering; a null or empty map gives an empty string.
		String message = "";

		if (this.getMessages() != null) {
			Iterator<String> iterator = this.getMessages().keySet().iterator();
			if (iterator.hasNext()) {
				String key = iterator.next();
				message = this.getMessages().get(key);
			}
		}
		return message;
	}
	
	@JsonIgnore
	public long getBestPriceAmount(){
	    // Prefers the first offer flagged as better price, else the first offer; amounts round up,
	    // e.g. 99.2 gives 100, and a null or empty list gives 0.
	    long ret=0;
		if(priceOffers != null){
	        for(int i = 0; i < priceOffers.size(); i++)
	        {
	            PriceOffer offer = priceOffers.get(i);
	            if(offer.isBetterPrice())
	            {
	                return (long)Math.ceil(offer.getAmount());
	            }
	        }			
			if(Lists.isNullOrEmpty(priceOffers) == false)
			{
			    ret = (long)Math.ceil(priceOffers.get(0).getAmount());
			}
		}
		return ret;
	}
	
	@JsonIgnore
    public boolean isEmpty() {
        // A non-null messages map counts as content even when it is empty.
        return ((priceOffers == null || priceOffers.isEmpty()) && messages == null);
    }
}
