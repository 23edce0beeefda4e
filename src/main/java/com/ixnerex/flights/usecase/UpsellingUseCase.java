/*
 * Fetches upselling offers for a flight already chosen from search results. doExecute reads route
 * and passenger counts from the search, and currency and selected itinerary from the availability,
 * so both must be set first. The reply is kept for getFlightUpsellingResponse. The outbound,
 * inbound and selected-item values are held on the use case for callers through their accessors.
 */
package com.ixnerex.flights.usecase;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.flights.application.FlightsAppModule;
import com.ixnerex.flights.domain.FlightSearchBase;
import com.ixnerex.flights.domain.IBaseFlightAvailability;
import com.ixnerex.flights.domain.upselling.FlightUpsellingResponse;

import org.slf4j.Logger;

public class UpsellingUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = 4273200050523123019L;

	private static final Logger LOGGER = LoggerUtils.getLogger(UpsellingUseCase.class);

	private IBaseFlightAvailability flightAvailabilityBase;
	private FlightSearchBase flightSearch;
	private FlightUpsellingResponse flightUpsellingResponse;
	private Integer outboundChoice;
	private Integer inboundChoice;
	private Integer selectedItemIndex;

	@Override
	protected void doExecute() {
		// Currency is sent by its id, taken from the availability rather than the search.
		String currencyCode = flightAvailabilityBase.getCurrency().getId();

		// Adults are sent as the search's total adult count, alongside children and infants, and
		// the itinerary is the one selected on the availability.
		flightUpsellingResponse =
				FlightsAppModule.getMobileFlightsBusquetsShoppingApiService()
						.getFligthsUpselling(flightSearch.getFromId(), flightSearch.getDestinationId(),
								flightSearch.getTotalAdultCount(), flightSearch.getChildrenCount(),
								flightSearch.getInfantCount(), flightSearch.getTripType(), currencyCode,
								flightAvailabilityBase.getSelectedItineraryId());
	}

	public void setFlightAvailabilityBase(IBaseFlightAvailability flightAvailabilityBase) {
		this.flightAvailabilityBase = flightAvailabilityBase;
	}

	public IBaseFlightAvailability getFlightAvailabilityBase() {
		return flightAvailabilityBase;
	}
	
	public Integer getOutboundChoice() {
		return this.outboundChoice; 
	}

	public void setOutboundChoice(Integer outboundChoice) {
		this.outboundChoice = outboundChoice;
	}

	public Integer getInboundChoice() {
		return this.inboundChoice;
	}

	public void setInboundChoice(Integer inboundChoice) {
		this.inboundChoice = inboundChoice;
	}

	public Integer getSelectedItemIndex() {
		return selectedItemIndex;
	}

	public void setSelectedItemIndex(Integer selectedItemIndex) {
		this.selectedItemIndex = selectedItemIndex;
	}

	public FlightSearchBase getFlightSearch() {
		return flightSearch;
	}

	public void setFlightSearch(FlightSearchBase flightSearch) {
		this.flightSearch = flightSearch;
	}

	public FlightUpsellingResponse getFlightUpsellingResponse() {
		return flightUpsellingResponse;
	}

	/**
	 * False before doExecute has run and when the reply holds a null or empty item list; true only
	 * when at least one item came back.
	 */
	public boolean hasFlightUpsellingItems() {
		return flightUpsellingResponse != null && !Lists.isNullOrEmpty(flightUpsellingResponse.getItems());
	}
}
