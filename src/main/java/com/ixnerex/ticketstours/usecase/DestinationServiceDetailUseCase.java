/*
 * Fetches the full detail of one destination service picked from a search result, then sends an
 * analytics event saying whether that detail has a map location and comments. The caller sets the
 * search, the position in the results list and the tab name before running. doExecute fills
 * destinationService, which the getter exposes afterwards.
 */
package com.ixnerex.ticketstours.usecase;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.ticketstours.application.TicketsToursAppModule;
import com.ixnerex.ticketstours.domain.DestinationService;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;

 /**
 * @see DefaultAbstractUseCase
 */
public class DestinationServiceDetailUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = -5657327387779297706L;

	private DestinationService destinationService;
	private DestinationServiceSearch destinationServiceSearch;
	private Integer positionInResultsList;
	private String tabName;

	@Override
	protected void doExecute() {
		// The search and positionInResultsList go straight to the API, so both must be set before
		// execution. The fetched service replaces any value given through setDestinationService.
		destinationService = TicketsToursAppModule.get().getMobileDestinationServiceApiService().getDestinationServiceDetail(destinationServiceSearch, positionInResultsList);
		boolean hasMap;
		boolean hasComments;

		hasMap = destinationService.getDestinationLocation() != null;
		hasComments = false;
		if (destinationService.getReviewInformation() != null) {
			// A review block with zero total comments counts as no comments, and a missing review
			// block leaves hasComments false. For example, 3 comments gives true and 0 gives
			// false.
			hasComments = ((destinationService.getReviewInformation().getTotalComments() != 0) ? true : false);
		}
		TicketsToursAppModule.get().getAnalyticsSender().trackDestinationServicesDetails(destinationServiceSearch, tabName, hasComments, hasMap);
	}

	public DestinationService getDestinationService() {
		return destinationService;
	}

	public DestinationServiceSearch getDestinationServiceSearch() {
		return destinationServiceSearch;
	}

	public void setDestinationServiceSearch(DestinationServiceSearch destinationServiceSearch) {
		this.destinationServiceSearch = destinationServiceSearch;
	}

	public void setDestinationService(DestinationService destinationService) {
		this.destinationService = destinationService;
	}

	public void setPositionInResultsList(Integer positionInResultsList) {
		this.positionInResultsList = positionInResultsList;
	}

	public String getTabName() {
		return tabName;
	}

	public void setTabName(String tabName) {
		this.tabName = tabName;
	}
}
