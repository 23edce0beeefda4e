/*
 * Contract for a priced flight result. It joins the identity, flight and availability interfaces
 * with price detail, currency, airlines and the outbound and inbound route lists. Several methods
 * take an Integer outbound and inbound pair that selects one combination of routes, for itinerary
 * ids, wishlist ids, upselling and baggage.
 */
package com.ixnerex.flights.domain;

import com.ixnerex.commons.repository.Identifiable;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.flights.api.domain.AbstractBaggage;
import com.ixnerex.flights.api.domain.IAirline;
import com.ixnerex.flights.api.domain.IFlight;
import com.ixnerex.flights.api.domain.IFlightAvailability;
import com.ixnerex.flights.api.domain.IRoute;
import com.ixnerex.flights.domain.busquets.IPrice;

import java.io.Serializable;
import java.util.List;

public interface IBaseFlightAvailability extends Serializable,  Identifiable, IFlight, IFlightAvailability {

	public boolean isShowDetailPrice();

	public double getAdultBase();

	public abstract List<? extends IAirline> getAirlineObjects();

	public abstract IPrice getPriceDetail();

	/**
	 * Passes the search's adult, minor and infant counts so the price detail reflects them.
	 */
	public abstract void updatePriceDetailPassengerQuantities(int adultCount, int minorCount, int infantCount);

	public abstract ICurrency getCurrency();

	public abstract Boolean isFinalPrice();

	public abstract String getInformationText();

	public String getId();

	public abstract String getPromotionText();

	public boolean hasOutboundRoutes();

	public boolean hasInboundRoutes();

	public abstract List<? extends IRoute> getInboundRoutes();

	public abstract List<? extends IRoute> getOutboundRoutes();

	/**
	 * The outbound and inbound arguments pick the route pairing for which an id is built.
	 * getMultiItineraryId and getWishlistId below take the same pair.
	 */
	public abstract String getItineraryId(Integer outbound, Integer inbound);

	public abstract String getMultiItineraryId(Integer outbound, Integer inbound);

	public abstract String getWishlistId(Integer outbound, Integer inbound);

	public abstract String getSelectedItineraryId();

	public abstract void setSelectedItineraryId(String selectedItineraryId);

	public abstract boolean isUpsellingAvailable(Integer outbound, Integer inbound);

	public abstract void addBaggageInformation(List<AbstractBaggage> baggages, Integer outbound, Integer inbound);
	
	public abstract String getValidatingCarrier();

	public abstract boolean isPriceMobileOnly();

	public abstract Boolean getNonStop();

}
