/*
 * Models one flight option as a list of route choices, each tagged outbound or inbound, together
 * with a price detail, booking info, airlines and wishlist ids, and answers the
 * IBaseFlightAvailability queries from them. Route lookups first find the first route choice of
 * the wanted type and then the route whose choice number matches. Booking and itinerary ids come
 * from bookingInfoMap, using string keys built from choice numbers. Airline objects and the
 * currency are filled in after deserialization by fillDataFromReferenceMaps and initCurrency;
 * until those run, getAirlineObjects holds its initial empty list and getCurrency returns the
 * price detail's unresolved currency.
 */
package com.ixnerex.flights.domain.busquets;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.flights.api.domain.AbstractBaggage;
import com.ixnerex.flights.api.domain.AbstractRoute;
import com.ixnerex.flights.api.domain.IAirline;
import com.ixnerex.flights.api.domain.IAirport;
import com.ixnerex.flights.api.domain.IItinerary;
import com.ixnerex.flights.api.domain.IRoute;
import com.ixnerex.flights.domain.BookingInfo;
import com.ixnerex.flights.domain.IBaseFlightAvailability;
import com.ixnerex.shopping.api.Pair;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClusterBusquets implements IBaseFlightAvailability {

	private static final long	serialVersionUID			= 6726870575951484421L;

	/**
	 * Each entry groups the routes of one direction; the route getters scan this list in order and
	 * use the first entry of the requested type.
	 */
	private List<RouteChoiceBusquets>	routeChoices				= Lists.newArrayList();
	private String						validatingCarrier;
	private String						id;
	private String						commercialPolicy;
	private String						frequentFlyerInfo;
	private String                      highestCabinType;

	private String						internalId;

	private PriceDetailBusquets			priceDetail;
	private PaymentsInfoBusquets		paymentsInfo;
	private Boolean						promoted;
	private Integer						seatsRemaining;
	/**
	 * Keys are underscore-joined zero-based choice indexes, for example "_1_2"; null until set, in
	 * which case every booking lookup yields null.
	 */
	private Map<String, BookingInfo>	bookingInfoMap				= null;
	/**
	 * Raw airline codes set through setAirlines; fillDataFromReferenceMaps needs this to be
	 * non-null.
	 */
	private List<String>				airlineCodes				= null;
	private Boolean						multipleOnewayCluster;
	/**
	 * Replaced by fillDataFromReferenceMaps with one entry per airline code, in the same order.
	 */
	private List<IAirline>				airlineObjects				= Lists.newArrayList();
	private Boolean						nonStop;

	/**
	 * Excluded from Jackson serialization; created lazily by the first setWishlistId call.
	 */
	@JsonIgnore
	private Map<Pair<Integer, Integer>, String>	wishlistIdMap;
	@JsonIgnore
	private String selectedItineraryId;

	@Override
	public PriceDetailBusquets getPriceDetail() {
		return priceDetail;
	}

	@Override
	public void updatePriceDetailPassengerQuantities(int adultCount, int childrenCount, int infantCount) {
	}

	@Override
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCommercialPolicy() {
		return commercialPolicy;
	}

	public void setCommercialPolicy(String commercialPolicy) {
		this.commercialPolicy = commercialPolicy;
	}


	public List<RouteChoiceBusquets> getRouteChoices() {
		return routeChoices;
	}

	public void setRouteChoices(List<RouteChoiceBusquets> routeChoices) {
		this.routeChoices = routeChoices;
	}

	public Map<String, BookingInfo> getBookingInfoMap() {
		return bookingInfoMap;
	}

	public void setBookingInfoMap(Map<String, BookingInfo> bookingInfoMap) {
		this.bookingInfoMap = bookingInfoMap;
	}

	public void setPriceDetail(PriceDetailBusquets priceDetail) {
		this.priceDetail = priceDetail;
	}

	@Override
	public String getValidatingCarrier() {
		return validatingCarrier;
	}

	@Override
	public String getInformationText() {
		// Returns an empty string instead of null when no commercial policy is set.
		return commercialPolicy != null ? commercialPolicy : "";
	}

	@Override
	public String getPromotionText() {
		return null;
	}

	@Override
	public double getAdultBase() {
		// Needs priceDetail and its main fare to be set; the Integer amount is unboxed and widened
		// to double.
		return priceDetail.getMainFareAmount();
	}

	@Override
	public void setSelectedItineraryId(String selectedItineraryId) {
		this.selectedItineraryId = selectedItineraryId;
	}

	@Override
	public String getSelectedItineraryId() {
		// If the selected itinerary id is set return it, else return id.
		return StringUtils.isNotEmpty(selectedItineraryId)? selectedItineraryId: getId();
	}

	@Override
	public String getItineraryId(Integer outboundChoice, Integer inboundChoice) {
		String itineraryId = "";
		BookingInfo bookingInfo = this.getBookingInfo(outboundChoice, inboundChoice);
		if (bookingInfo != null) {
			itineraryId = bookingInfo.getItineraryId();
		}
		return itineraryId;
	}

	@Override
	public String getMultiItineraryId(Integer outboundChoice, Integer inboundChoice) {
		// The choice arguments are not used; the result depends only on how many route choices
		// there are, through getMultiBookingInfo, and is an empty string when no entry matches.
		String itineraryId = "";
		BookingInfo bookingInfo = this.getMultiBookingInfo();
		if (bookingInfo != null) {
			itineraryId = bookingInfo.getItineraryId();
		}
		return itineraryId;
	}

	/**
	 * The key is formed as "_0" repeated once per route choice, e.g. _0_0 for two route choices.
	 */
	private BookingInfo getMultiBookingInfo() {
		String key;
		Map<String, BookingInfo> bookingInfoMap = this.getBookingInfoMap();
		BookingInfo bookingInfo = null;
		if (bookingInfoMap != null) {
			String sufix = "_0";
			key = "";
			// With no route choices the key stays the empty string.
			for (int i= 0; i<this.routeChoices.size(); i++) {
				key += sufix;
			}
			bookingInfo = bookingInfoMap.get(key);
		}
		return bookingInfo;
	}

	/**
	 * The key is formed as _(outbound - 1)_(inbound - 1), e.g. _0_0; the inbound part is omitted
	 * when there is no inbound choice.
	 */
	@Nullable
	private BookingInfo getBookingInfo(Integer outboundChoice, Integer inboundChoice) {
		String key;
		Map<String, BookingInfo> bookingInfoMap = getBookingInfoMap();
		BookingInfo bookingInfo = null;
		if (bookingInfoMap != null) {
			// Choices are one-based and the keys zero-based: outbound 2 and inbound 3 give "_1_2",
			// while outbound 1 with a null inbound gives "_0". outboundChoice must be non-null
			// because it is unboxed here.
			key = "_" +
					(outboundChoice - 1) +
					(inboundChoice != null ? "_" + (inboundChoice - 1) : "");

			bookingInfo = bookingInfoMap.get(key);
		}
		return bookingInfo;
	}

	@Override
	public boolean isUpsellingAvailable(Integer outboundChoice, Integer inboundChoice) {
		BookingInfo bookingInfo = this.getBookingInfo(outboundChoice, inboundChoice);
		// Absent booking info counts as no upselling.
		return bookingInfo != null? bookingInfo.isUpsellingAvailable(): false;
	}

	public void setValidatingCarrier(String validatingCarrier) {
		this.validatingCarrier = validatingCarrier;
	}

	public PaymentsInfoBusquets getPaymentsInfo() {
		return paymentsInfo;
	}

	public void setPaymentsInfo(PaymentsInfoBusquets paymentsInfo) {
		this.paymentsInfo = paymentsInfo;
	}

	public Boolean getPromoted() {
		return promoted;
	}

	public void setPromoted(Boolean promoted) {
		this.promoted = promoted;
	}

	public Boolean getMultipleOnewayCluster() {
		return multipleOnewayCluster;
	}

	public void setMultipleOnewayCluster(Boolean multipleOnewayCluster) {
		this.multipleOnewayCluster = multipleOnewayCluster;
	}

	public String getFrequentFlyerInfo() {
		return frequentFlyerInfo;
	}

	public void setFrequentFlyerInfo(String frequentFlyerInfo) {
		this.frequentFlyerInfo = frequentFlyerInfo;
	}

	@Override
	public List<IAirline> getAirlineObjects() {
		return airlineObjects;
	}

	public void setAirlines(List<String> airlines) {
		this.airlineCodes = airlines;
	}

	public List<String> getAirlineCodes() {
		return this.airlineCodes;
	}

	public Integer getSeatsRemaining()
	{
		return seatsRemaining;
	}

	public void setSeatsRemaining(Integer seatsRemaining)
	{
		this.seatsRemaining = seatsRemaining;
	}

	public String getInternalId() {
		return internalId;
	}

	public void setInternalId(String internalId) {
		this.internalId = internalId;
	}

	public String getHighestCabinType() {
		return highestCabinType;
	}

	public void setHighestCabinType(String highestCabinType) {
		this.highestCabinType = highestCabinType;
	}

	@Override
	public List<RouteBusquets> getOutboundRoutes() {
		return getRoutes(RouteChoiceBusquets.RouteType.OUTBOUND);
	}

	@Override
	public List<RouteBusquets> getInboundRoutes() {
		return getRoutes(RouteChoiceBusquets.RouteType.INBOUND);
	}

	@Override
	public boolean hasInboundRoutes() {
		for (RouteChoiceBusquets choice : routeChoices) {
			if (RouteChoiceBusquets.RouteType.INBOUND.equals(choice.getType())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean hasOutboundRoutes() {
		for (RouteChoiceBusquets choice : routeChoices) {
			if (RouteChoiceBusquets.RouteType.OUTBOUND.equals(choice.getType())) {
				return true;
			}
		}
		return false;
	}

	private List<RouteBusquets> getRoutes(@NonNull RouteChoiceBusquets.RouteType type) {
		for (RouteChoiceBusquets choice : routeChoices) {
			if (type.equals(choice.getType())) {
				return choice.getRoutes();
			}
		}
		// A new empty list, so callers can iterate without a null check, but get(0) on it throws.
		return Lists.newArrayList();
	}

	@Override
	public Date getOutboundDepartureDateTime() {
		// Requires at least one outbound route; with none, get(0) on the empty list throws
		// IndexOutOfBoundsException.
		return getOutboundRoutes().get(0).getDepartureDateTime();
	}

	@Override
	public Date getInboundDepartureDateTime() {
		// Only the first route of the inbound choice is used for the date.
		return hasInboundRoutes() ? getInboundRoutes().get(0).getDepartureDateTime(): null;
	}

	public void fillDataFromReferenceMaps(Map<String, IAirline> airlinesMap, Map<String, IAirport> airportsMap) {
		// Codes missing from airlinesMap become null entries, so positions stay aligned with
		// airlineCodes.
		List<IAirline> airlines = new ArrayList<IAirline>(airlineCodes.size());
		for (String code : airlineCodes) {
			airlines.add(airlinesMap.get(code));
		}

		airlineObjects = airlines;

		// Each route choice then resolves its own airlines and airports from the same maps.
		for (RouteChoiceBusquets routeChoice : routeChoices) {
			routeChoice.fillDataFromReferenceMaps(airlinesMap, airportsMap);
		}
	}

	public void setWishlistId(Integer outboundChoice, Integer inboundChoice, String wishlistId) {
		if (wishlistIdMap == null) {
			wishlistIdMap = new HashMap<Pair<Integer, Integer>, String>();
		}
		// One id per outbound/inbound pair; a repeated pair overwrites the earlier id.
		wishlistIdMap.put(new Pair<Integer, Integer>(outboundChoice, inboundChoice), wishlistId);
	}

	@Override
	public String getWishlistId(Integer outboundChoice, Integer inboundChoice) {
		String wishlistId = null;
		// Returns null when nothing has been stored yet or when both choices are null.
		if (wishlistIdMap != null && (outboundChoice != null || inboundChoice != null)) {
			wishlistId = wishlistIdMap.get(new Pair<Integer, Integer>(outboundChoice, inboundChoice));
		}
		return wishlistId;
	}

	@Override
	public Boolean getNonStop() {
		return nonStop;
	}

	public void setNonStop(Boolean nonStop) {
		this.nonStop = nonStop;
	}

	/**
	 * These three overrides return fixed values: the price is always final, the detail is not
	 * shown, and the price is not mobile-only.
	 */
	@Override
	public Boolean isFinalPrice() {
		return true;
	}

	@Override
	public boolean isShowDetailPrice() {
		return false;
	}

	@Override
	public boolean isPriceMobileOnly() {
		return false;
	}

	@Override
	public ICurrency getCurrency() {
		// Null until initCurrency or setCurrency has run on the price detail.
		return priceDetail.getCurrency();
	}
	
	public void initCurrency(List<CurrencyBusquets> currenciesList){
		// Delegates to the price detail, which must be set before this call.
		priceDetail.initCurrency(currenciesList);
	}

	@Override
	public List<RouteBusquets> getRoutes() {
		List<RouteBusquets> routes = new ArrayList<RouteBusquets>();
		for (RouteChoiceBusquets routeChoice : this.routeChoices){
			// Takes only the first route of each choice, in list order, so every choice needs at
			// least one route.
			routes.add(routeChoice.getRoutes().get(0));
		}
		return routes;
	}

	@Override
	public IItinerary getItinerary(Integer outboundChoice, Integer inboundChoice) {
		ItineraryBusquets itinerary = null;
		// Returns null when there is no outbound choice; the inbound route may still be null,
		// giving an itinerary whose hasInbound is false.
		if (hasOutboundRoutes()) {
			IRoute outbound = getRoute(RouteChoiceBusquets.RouteType.OUTBOUND, outboundChoice);
			IRoute inbound = getRoute(RouteChoiceBusquets.RouteType.INBOUND, inboundChoice);
			itinerary = new ItineraryBusquets(outbound, inbound);
		}
		return itinerary;
	}

	private RouteBusquets getRoute(@NonNull RouteChoiceBusquets.RouteType type, Integer choice) {
		List<RouteBusquets> routes = getRoutes(type);
		// Returns the first route whose choice equals the given value, or null when the type has
		// no routes or none matches.
		if(!Lists.isNullOrEmpty(routes)){
			for (RouteBusquets route : routes) {
				if(route.getChoice().equals(choice)){
					return route;
				}
			}
		}
		return null;
	}

	@Override
	public void addBaggageInformation(List<AbstractBaggage> baggages, Integer outboundChoice, Integer inboundChoice) {
		// Baggage is positional: index 0 goes to the outbound route and index 1 to the inbound
		// route; extra entries are ignored, and a missing route is skipped.
		if(!Lists.isNullOrEmpty(baggages)) {
			AbstractRoute outbound = getRoute(RouteChoiceBusquets.RouteType.OUTBOUND, outboundChoice);
			if (outbound != null && baggages.size() > 0) {
				outbound.setBaggage(baggages.get(0));
			}
			AbstractRoute inbound = getRoute(RouteChoiceBusquets.RouteType.INBOUND, inboundChoice);
			if (inbound != null && baggages.size() > 1) {
				inbound.setBaggage(baggages.get(1));
			}
		}
	}

}
