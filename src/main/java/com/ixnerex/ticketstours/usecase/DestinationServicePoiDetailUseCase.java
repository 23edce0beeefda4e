/*
 * Fetches the detail of one point of interest for the set search and sends an analytics event
 * carrying that point's id. setDestinationServiceSearch must be called before execution, because
 * the search is the only input passed to the API.
 */
package com.ixnerex.ticketstours.usecase;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.ticketstours.application.TicketsToursAppModule;
import com.ixnerex.ticketstours.domain.DestinationServicePoi;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;

/**
 * @see DefaultAbstractUseCase
 */
public class DestinationServicePoiDetailUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = -5657327387759297706L;

	private DestinationServicePoi destinationServicePoi;
	private DestinationServiceSearch destinationServiceSearch;

	@Override
	protected void doExecute() {
		destinationServicePoi = TicketsToursAppModule.get().getMobileDestinationServiceApiService().getDestinationServicePoiDetail(destinationServiceSearch);

		// The tracked id comes from the fetched point of interest, so the event goes out only
		// after the detail call has returned.
		TicketsToursAppModule.get().getAnalyticsSender().trackDestinationServicesShowDetailPoi(destinationServiceSearch, destinationServicePoi.getId());
	}

	public DestinationServicePoi getDestinationServicePoi() {
		return destinationServicePoi;
	}

	public DestinationServiceSearch getDestinationServiceSearch() {
		return destinationServiceSearch;
	}

	public void setDestinationServiceSearch(DestinationServiceSearch destinationServiceSearch) {
		this.destinationServiceSearch = destinationServiceSearch;
	}
}
