/*
 * Defines what differs between list tabs: paging, filters, sorting, tracking, tab name, texts,
 * extra search parameters and map limiting. It extends Serializable so a strategy can be stored in
 * a Bundle.
 */
package com.ixnerex.ticketstours.ui.availabilities;

import android.content.Context;

import com.ixnerex.shopping.api.NameValuePair;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;

import java.io.Serializable;
import java.util.List;

public interface DestinationServiceListStrategy extends Serializable {

	boolean isPaginated();
	
	boolean showFilters();
	
	boolean showSorting();
	
	boolean notifyParent();
	
	boolean isTrackingSearch();
	
	boolean isTrackingSearchNoResult();
	
	boolean shouldAddSortingParams();
	
	String getNameTab();
	
	/**
	 * The list fragment treats 0 as no empty-view text.
	 */
	int getEmptyViewTextResourceID();
	
	CharSequence getHeaderText(Context context, DestinationServiceSearch destinationServiceSearch, int itemCount);

	boolean hasCrossSellingBanner();

	void addSearchParams(List<NameValuePair> urlParameters);

	boolean filterLimitResultMap();
}
