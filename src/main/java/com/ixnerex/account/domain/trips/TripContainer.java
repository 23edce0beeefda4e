/*
 * Holds the user's trips with a social id and the time of the last server sync, and splits the
 * trips into current and past lists by each trip's current flag. getTrips builds both lists as new
 * lists, so sorting the past list leaves the stored order alone.
 */
package com.ixnerex.account.domain.trips;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * The user's trips as last fetched, stored as one piece.
 */
public class TripContainer implements Serializable {

	private static final long serialVersionUID = -6003914416224437113L;

	@JsonProperty("trips")
	private List<Trip> trips = new ArrayList<>();
	@JsonProperty("social_id")
	private String socialId;
	@JsonProperty("last_sync_with_server")
	private Date lastSyncWithServer;

	public List<Trip> getTrips() {
		return trips;
	}

	public void setTrips(List<Trip> trips) {
		this.trips = trips;
	}

	public String getSocialId() {
		return socialId;
	}

	public void setSocialId(String socialId) {
		this.socialId = socialId;
	}

	public Date getLastSyncWithServer() {
		return lastSyncWithServer;
	}

	public void setLastSyncWithServer(Date lastSyncWithServer) {
		this.lastSyncWithServer = lastSyncWithServer;
	}

	public List<Trip> getCurrentTrips() {
		return getTrips(true);
	}

	/**
	 * Newest first by start date.
	 */
	public List<Trip> getPastTrips() {
		List<Trip> pastTrips = getTrips(false);
		Collections.sort(pastTrips, new Comparator<Trip>() {
			@Override
			public int compare(Trip first, Trip second) {
				// Trips without a start date go last: null against a date returns 1, a date
				// against null returns -1, and two nulls are equal.
				if (first.getFromDate() == null || second.getFromDate() == null) {
					return first.getFromDate() == null ? (second.getFromDate() == null ? 0 : 1) : -1;
				}
				// Arguments are swapped for descending order, so a trip starting later sorts
				// before one starting earlier.
				return second.getFromDate().compareTo(first.getFromDate());
			}
		});
		return pastTrips;
	}

	private List<Trip> getTrips(boolean current) {
		List<Trip> result = new ArrayList<>();
		for (Trip trip : trips) {
			// Boolean.valueOf(current).equals also rejects a null flag, so a trip missing
			// is_current appears in neither list.
			if (Boolean.valueOf(current).equals(trip.isCurrent())) {
				result.add(trip);
			}
		}
		return result;
	}
}
