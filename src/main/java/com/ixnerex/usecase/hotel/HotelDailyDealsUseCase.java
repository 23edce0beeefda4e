/*
 * Fetches the hotel daily deals for one currency through the hotels API service and merges the
 * domestic and international deals into a single list that callers read after execution.
 * setCurrency should be called before execution.
 */
package com.ixnerex.usecase.hotel;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.android.usecase.AbstractApiUseCase;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.domain.hotel.deals.HotelDailyDealsGroup;
import com.ixnerex.domain.hotel.deals.HotelDestinationDeal;
import com.ixnerex.service.HotelsApiService;

import java.util.ArrayList;
import java.util.List;

public class HotelDailyDealsUseCase extends AbstractApiUseCase<HotelsApiService> {

	private static final long serialVersionUID = -5973255050853832385L;

	private Currency currency;
	/**
	 * This class never clears this list, so entries from an earlier execution stay in it and later
	 * executions add to them.
	 */
	private List<HotelDestinationDeal> destinations = new ArrayList<HotelDestinationDeal>();

	public HotelDailyDealsUseCase() {
		super(AndroidApplication.getHotelsApiService());
	}

	public List<HotelDestinationDeal> getHotelDestinationDeals() {
		return destinations;
	}

	@Override
	protected void doExecute() {
		// The currency is passed as stored, so it is null if setCurrency was never called.
		HotelDailyDealsGroup destinationGroup = getApiService().getHotelDailyDeals(currency);

		// Domestic deals are processed before international ones. Each deal receives the shared
		// list and decides for itself whether to add to it.
		for (HotelDestinationDeal destination : destinationGroup.getDomestic()) {
			destination.addDestinationIfApiDataIsValid(destinations);
		}
		for (HotelDestinationDeal destination : destinationGroup.getInternational()) {
			destination.addDestinationIfApiDataIsValid(destinations);
		}

	}

	public void setCurrency(Currency currency) {
		this.currency = currency;
	}
}
