/*
 * Callback that a search screen uses to report that the destination service search should run
 * again with changed criteria.
 */
package com.ixnerex.ticketstours.ui.availabilities;

import com.ixnerex.shopping.analytics.SearchType;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;

public interface DestinationServiceAvailabilityListener {

	void onResearch(DestinationServiceSearch search, SearchType fromMap);
}
