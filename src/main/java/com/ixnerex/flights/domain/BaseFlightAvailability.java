/*
 * Holds the shared data of a flight availability result: id, currency, price, airline, price
 * detail, terms and a booking-info map. Jackson maps the snake_case JSON names onto these fields,
 * while selectedItineraryId is excluded from JSON and set on the client. Subclasses supply
 * itinerary ids, upselling flags and baggage assignment for a pair of outbound and inbound
 * choices. This class provides the per-route baggage helper and the passenger-count update of the
 * price detail.
 */
package com.ixnerex.flights.domain;

import android.support.annotation.Nullable;

import com.ixnerex.commons.repository.Identifiable;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.commons.CurrencyInfo;
import com.ixnerex.flights.api.domain.AbstractBaggage;
import com.ixnerex.flights.domain.booking.PriceInfo;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public abstract class BaseFlightAvailability implements Serializable, Identifiable, IBaseFlightAvailability {

	private static final long serialVersionUID = -8591538018950929958L;

	private String id;
	private CurrencyInfo currency;
	private Long price;
	@JsonProperty("final_price")
	private boolean finalPrice;
	private Airline airline;
	@JsonProperty("validating_carrier")
	private String validatingCarrier;
	@JsonProperty("price_detail")
	private PriceInfo priceDetail;
	@JsonProperty("price_mobile_only")
	private boolean priceMobileOnly;
	@JsonProperty("detail_price")
	private boolean showDetailPrice = true;
	@JsonIgnore
	private String selectedItineraryId;
	@JsonProperty("terms_and_conditions")
	private TermsAndConditions termsAndConditions;
	@JsonProperty("booking_info_map")
	private Map<String, BookingInfo> bookingInfoMap;

	@Override
	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public CurrencyInfo getCurrency() {
		return this.currency;
	}

	public void setCurrency(CurrencyInfo currency) {
		this.currency = currency;
	}

	public Long getPrice() {
		return this.price;
	}

	public void setPrice(Long price) {
		this.price = price;
	}

	@Override
	public Boolean isFinalPrice() {
		// Boxes the primitive field, so the result is never null.
		return this.finalPrice;
	}

	public void setFinalPrice(boolean finalPrice) {
		this.finalPrice = finalPrice;
	}

	public Airline getAirline() {
		return this.airline;
	}

	public void setAirline(Airline airline) {
		this.airline = airline;
	}

	@Override
	public String getValidatingCarrier() {
		return this.validatingCarrier;
	}

	public void setValidatingCarrier(String validatingCarrier) {
		this.validatingCarrier = validatingCarrier;
	}

	@Override
	public PriceInfo getPriceDetail() {
		return this.priceDetail;
	}

	public void setPriceDetail(PriceInfo priceDetail) {
		this.priceDetail = priceDetail;
	}

	@Override
	public boolean isPriceMobileOnly() {
		return priceMobileOnly;
	}

	public void setPriceMobileOnly(boolean priceMobileOnly) {
		this.priceMobileOnly = priceMobileOnly;
	}

	public void setTermsAndConditions(TermsAndConditions termsAndConditions) {
		this.termsAndConditions = termsAndConditions;
	}

	public TermsAndConditions getTermsAndConditions() {
		return termsAndConditions;
	}

	@Override
	@Nullable
	public String getPromotionText() {
		// Null when no terms and conditions were received; getInformationText behaves the same
		// way.
		return termsAndConditions != null ? termsAndConditions.getPromotion() : null; 
	}

	@Override
	@Nullable
	public String getInformationText() {
		return termsAndConditions != null ? termsAndConditions.getInformation() : null;
	}

	@Override
	public void updatePriceDetailPassengerQuantities(int adultCount, int childrenCount, int infantCount) {
		// Without a price detail the counts are silently dropped.
		if (priceDetail != null) {
			priceDetail.setAdultCount(adultCount);
			priceDetail.setChildrenCount(childrenCount);
			priceDetail.setInfantCount(infantCount);
		}
	}

	public static void updatePriceDetailPassengerQuantities(List<? extends BaseFlightAvailability> results, int adultCount, int childrenCount, int infantCount) {
		// A null or empty list does nothing; otherwise every result gets the same three counts.
		if (results != null && !results.isEmpty()) {
			for (BaseFlightAvailability result : results) {
				result.updatePriceDetailPassengerQuantities(adultCount, childrenCount, infantCount);
			}
		}
	}

	@Override
	public boolean isShowDetailPrice() {
		return showDetailPrice;
	}

	public void setShowDetailPrice(boolean showDetailPrice) {
		this.showDetailPrice = showDetailPrice;
	}

	public Map<String, BookingInfo> getBookingInfoMap() {
		return this.bookingInfoMap;
	}

	public void setBookingInfoMap(Map<String, BookingInfo> bookingInfoMap) {
		this.bookingInfoMap = bookingInfoMap;
	}

	@Override
	public String getSelectedItineraryId() {
		// Falls back to the availability's own id when no selected itinerary id is set or it is
		// empty.
		return StringUtils.isNotEmpty(selectedItineraryId) ? selectedItineraryId : getId();
	}

	@Override
	public void setSelectedItineraryId(String selectedItineraryId) {
		this.selectedItineraryId = selectedItineraryId;
	}

	public void addBaggageInformation(Route route, List<AbstractBaggage> baggages, int index) {
		// The index is a position in the baggage list (FlightAvailability uses 0 for outbound and
		// 1 for inbound). A missing entry logs a warning and leaves the route without baggage.
		if (index < baggages.size()) {
			route.setBaggage(baggages.get(index));
		} else {
			CoreAndroidApplication.get().getExceptionHandler().logWarningException("Routes and baggage info incompatible");
		}
	}
	
	@Override
	public abstract void addBaggageInformation(List<AbstractBaggage> baggages, Integer outboundChoice, Integer inboundChoice);

	@Override
	public abstract String getItineraryId(Integer outboundChoice, Integer inboundChoice);

	@Override
	public abstract boolean isUpsellingAvailable(Integer outboundChoice, Integer inboundChoice);
	
}
