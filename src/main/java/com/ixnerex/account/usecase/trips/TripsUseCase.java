/*
 * Loads the user's trips, preferring a fresh fetch from the server. It falls back to the locally
 * cached container when there is no network or the fetch fails with a connection or server error.
 * A successful fetch builds a new container stamped with the current user id and sync time, and
 * stores it in the container manager as the new cache. After execution, syncWithServer tells
 * whether the data is fresh, and getCurrentTrips and getPastTrips split the container's trips by
 * their current flag, with the past ones sorted.
 */
package com.ixnerex.account.usecase.trips;

import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.application.TripContainerManager;
import com.ixnerex.account.domain.trips.Trip;
import com.ixnerex.account.domain.trips.TripContainer;
import com.ixnerex.account.domain.trips.TripsResponse;
import com.ixnerex.account.domain.user.IAccountUser;
import com.ixnerex.account.service.utils.ConnectionUtils;
import com.ixnerex.commons.android.usecase.AbstractUseCase;
import com.ixnerex.core.CoreAndroidApplication;
import com.jdroid.java.date.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class TripsUseCase extends AbstractUseCase {

	private static final long serialVersionUID = -9202068033878821779L;

	private TripContainer tripContainer;
	/**
	 * False until a server fetch succeeds; each fallback path sets it back to false.
	 */
	private Boolean syncWithServer = false;

	public Boolean isSyncWithServer() {
		return syncWithServer;
	}

	public TripContainer getTripContainer() {
		return tripContainer;
	}

	/**
	 * @see com.ixnerex.commons.android.usecase.AbstractUseCase#doExecute()
	 */
	@Override
	protected void doExecute() {

		TripContainerManager tripContainerManager = TripContainerManager.get();
		
		if (ConnectionUtils.isNetworkAbailable(CoreAndroidApplication.get())) {

			IAccountUser user = AccountDespegarUserManager.get().getCurrentUser();
			try {
				TripsResponse tripsResponse = AccountAppModule.get().getSpectreApiService().getTrips();
				this.tripContainer = new TripContainer();
				this.tripContainer.setTrips(tripsResponse.getTrips());
				this.tripContainer.setSocialId(user.getId());
				this.tripContainer.setLastSyncWithServer(DateUtils.now());
				tripContainerManager.setTripContainer(this.tripContainer);
				this.syncWithServer = true;
			} catch (Exception e) {
				// Only connection and server errors fall back to the cache; any other exception
				// propagates to the caller.
				if (ConnectionUtils.isAnyConnectionError(e) || ConnectionUtils.isAnyServerError(e)) {
					this.tripContainer = tripContainerManager.getTripContainer();
					this.syncWithServer = false;
				} else {
					throw e;
				}
			}

		} else {
			// The cache is returned whatever its last sync time or social id.
			this.tripContainer = tripContainerManager.getTripContainer();
			this.syncWithServer = false;
		}
	}

	public List<Trip> getCurrentTrips() {
		return getTrips(true);
	}

	public List<Trip> getPastTrips() {
		List<Trip> pastTrips = getTrips(false);
		// Past trips are sorted by fromDate, newest first. Trips with a null toDate go last,
		// keeping their relative order.
		Collections.sort(pastTrips, new PastTripsComparator());
		return pastTrips;
	}

	private List<Trip> getTrips(Boolean isCurrent) {
		// Builds a new list, so sorting past trips never reorders the container's own list; it
		// requires doExecute to have set a non-null container.
		List<Trip> trips = new ArrayList<Trip>();
		for (Trip trip : this.tripContainer.getTrips()) {
			if (trip.isCurrent().equals(isCurrent)) {
				trips.add(trip);
			}
		}
		return trips;
	}

	public static class PastTripsComparator implements Comparator<Trip> {

		/**
		 * @see java.util.Comparator#compare(Object, Object)
		 */
		@Override
		public int compare(Trip firstTrip, Trip secondTrip) {
			Date firstDate = firstTrip.getToDate();
			Date secondDate = secondTrip.getToDate();
			if (firstDate == null || secondDate == null) {
				// A null toDate sorts last: (null, set) gives 1, (set, null) gives -1, and two
				// nulls tie.
				return firstDate == null ? (secondDate == null ? 0 : 1) : -1;
			}
			// The reversed arguments give newest first: a trip starting on day 10 against one
			// starting on day 2 yields a negative result, so the day 10 trip comes first.
			return secondTrip.getFromDate().compareTo(firstTrip.getFromDate());
		}
	}

}
