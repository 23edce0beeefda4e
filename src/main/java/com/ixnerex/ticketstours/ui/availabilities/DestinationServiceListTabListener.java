/*
 * Callbacks a list tab makes on its hosting parent: the list fragment casts its parent to this
 * type, adds itself as a listener in onCreate and removes itself in onDestroy.
 */
package com.ixnerex.ticketstours.ui.availabilities;

import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.domain.NearestCity;

public interface DestinationServiceListTabListener {

	void manageEmptyView(NearestCity nearestCity);

	void addListener(DestinationServiceAvailabilityListener destinationServiceAvailabilityListener);

	void removeListener(DestinationServiceAvailabilityListener destinationServiceAvailabilityListener);

	void onStartSearch();

	void onFinishSearch(DestinationServiceSearch destinationServiceSearch);

	void removeTabPois();

	void addTabPois();

}
