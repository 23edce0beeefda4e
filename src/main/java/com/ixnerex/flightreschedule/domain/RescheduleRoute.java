/*
 * Serializable model of one route of an itinerary. It holds an ordered list of RescheduleSegment
 * entries, each pairing old and new flight segments, alongside old and new durations and
 * arrives-other-day values. Endpoint helpers take the departure side from the first entry and the
 * arrival side from the last. The route therefore spans from the first entry's first segment to
 * the last entry's last segment.
 */
package com.ixnerex.flightreschedule.domain;

import java.io.Serializable;
import java.util.List;

public class RescheduleRoute implements Serializable{


	/**
	 * Default serial version UID
	 */
	private static final long serialVersionUID = 987135155993562028L;
	
	private int position;
	private long newDuration;
	private long oldDuration;
	private int newArrivesOtherDay;
	private int oldArrivesOtherDay;
	private List<Segment.Change> changes;
	private boolean segmentsHasChanged;
	private List<RescheduleSegment> rescheduleSegments;

	public RescheduleRoute() {
	}

	public List<RescheduleSegment> getRescheduleSegments() {
		return rescheduleSegments;
	}

	public void setRescheduleSegments(List<RescheduleSegment> rescheduleSegments) {
		this.rescheduleSegments = rescheduleSegments;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public long getNewDuration() {
		return newDuration;
	}

	public void setNewDuration(long newDuration) {
		this.newDuration = newDuration;
	}

	public long getOldDuration() {
		return oldDuration;
	}

	public void setOldDuration(long oldDuration) {
		this.oldDuration = oldDuration;
	}

	public int getNewArrivesOtherDay() {
		return newArrivesOtherDay;
	}

	public void setNewArrivesOtherDay(int newArrivesOtherDay) {
		this.newArrivesOtherDay = newArrivesOtherDay;
	}

	public int getOldArrivesOtherDay() {
		return oldArrivesOtherDay;
	}

	public void setOldArrivesOtherDay(int oldArrivesOtherDay) {
		this.oldArrivesOtherDay = oldArrivesOtherDay;
	}

	public List<Segment.Change> getChanges() {
		return changes;
	}

	public void setChanges(List<Segment.Change> changes) {
		this.changes = changes;
	}

	public boolean isSegmentsHasChanged() {
		return segmentsHasChanged;
	}

	public void setSegmentsHasChanged(boolean segmentsHasChanged) {
		this.segmentsHasChanged = segmentsHasChanged;
	}

	/**
	 * Null-safe: a missing or empty list gives null, and so does an entry with no new segments.
	 */
	public Segment getNewDepartureSegment() {
		Segment newDepartureSegment = null;
		if (rescheduleSegments != null && !rescheduleSegments.isEmpty()) {
			RescheduleSegment departureRescheduleSegment = rescheduleSegments.get(0);
			newDepartureSegment = departureRescheduleSegment.getNewDepartureSegment();
		}
		return newDepartureSegment;
	}

	/**
	 * Reads the last entry, so for entries [X, Y] the arrival comes from Y's last new segment.
	 */
	public Segment getNewArrivalSegment() {
		Segment newArrivalSegment = null;
		if (rescheduleSegments != null && !rescheduleSegments.isEmpty()) {
			RescheduleSegment departureRescheduleSegment = rescheduleSegments.get(rescheduleSegments.size() - 1);
			newArrivalSegment = departureRescheduleSegment.getNewArrivalSegment();
		}
		return newArrivalSegment;
	}

	public Segment getOldDepartureSegment() {
		Segment oldDepartureSegment = null;
		if (rescheduleSegments != null && !rescheduleSegments.isEmpty()) {
			RescheduleSegment departureRescheduleSegment = rescheduleSegments.get(0);
			oldDepartureSegment = departureRescheduleSegment.getOldDepartureSegment();
		}
		return oldDepartureSegment;
	}

	public Segment getOldArrivalSegment() {
		Segment oldArrivalSegment = null;
		if (rescheduleSegments != null && !rescheduleSegments.isEmpty()) {
			RescheduleSegment departureRescheduleSegment = rescheduleSegments.get(rescheduleSegments.size() - 1);
			oldArrivalSegment = departureRescheduleSegment.getOldArrivalSegment();
		}
		return oldArrivalSegment;
	}

	/**
	 * Returns only the first entry and expects a non-empty list. Unlike the helpers above, it does
	 * not check for null.
	 */
	public RescheduleSegment getRescheduledSegments(){
		return rescheduleSegments.get(0);
	}

	/**
	 * Stops at the first entry whose new segments report changes; the list must be non-null.
	 */
	public boolean hasChanges() {
		boolean hasChanges = false;
		for (RescheduleSegment segment : rescheduleSegments) {
			if (segment.hasChanges()) {
				hasChanges = true;
				break;
			}
		}
		return hasChanges;
	}

	/**
	 * Sums new segments over all entries and subtracts one to get stops. Entries with 2 and 1 new
	 * segments give 3 flights and 2 stops, and an empty list gives -1. Every entry's new segment
	 * list must be non-null.
	 */
	public int getNewScaleCount() {
		int scaleCount = 0;
		for (RescheduleSegment rescheduleSegment : rescheduleSegments) {
			scaleCount += rescheduleSegment.getNewSegments().size();
		}
		return scaleCount - 1;
	}
}
