package com.ixnerex.account.domain.trips;

import com.ixnerex.account.domain.trips.flights.Priority;

import java.util.Date;

/**
 * An item of a trip's timeline: sorted by date, then by priority within a day.
 */
public interface SortableItem {

	Date getDateToSort();

	Priority getPriority();
}
