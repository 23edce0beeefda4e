/*
 * Base list strategy that switches off every optional behaviour. It adds no search parameters,
 * every boolean method returns false, and the empty-view text ID is 0, so a subclass overrides
 * only the features its list needs.
 */
package com.ixnerex.ticketstours.ui.availabilities;

import com.ixnerex.shopping.api.NameValuePair;

import java.io.Serializable;
import java.util.List;

public abstract class AbstractDestinationServiceListStrategy implements DestinationServiceListStrategy, Serializable {

	@Override
	public void addSearchParams(List<NameValuePair> params) {
		//Se asume que, por defecto, para las estrategias la request no recibe parametros
	}

	@Override
	public boolean notifyParent() {
		return false;
	}

	@Override
	public boolean isTrackingSearch() {
		return false;
	}

	@Override
	public boolean isTrackingSearchNoResult() {
		return false;
	}

	@Override
	public boolean shouldAddSortingParams() {
		return false;
	}

	@Override
	public boolean isPaginated() {
		return false;
	}

	@Override
	public boolean showFilters() {
		return false;
	}

	@Override
	public boolean showSorting() {
		return false;
	}
	
	@Override
	public boolean filterLimitResultMap() {
		return false;
	}
	
	/**
	 * Android never assigns 0 as a valid resource ID, so a subclass that needs an empty-list
	 * message must override this.
	 */
	@Override
	public int getEmptyViewTextResourceID() {
		return 0;
	}

	@Override
	public boolean hasCrossSellingBanner() {
		return false;
	}

}
