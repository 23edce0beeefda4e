/*
 * Serializable pairing of the segments a route step had before rescheduling with those it has
 * after, each list kept in flight order. Helpers return the first or last segment of either list,
 * or null when that list is missing or empty.
 */
package com.ixnerex.flightreschedule.domain;

import java.io.Serializable;
import java.util.List;

public class RescheduleSegment implements Serializable {

	private static final long serialVersionUID = 4284248686695455812L;

	private int position;
	private List<Segment> oldSegments;
	private List<Segment> newSegments;

	public List<Segment> getOldSegments() {
		return oldSegments;
	}

	public void setOldSegments(List<Segment> oldSegments) {
		this.oldSegments = oldSegments;
	}

	public List<Segment> getNewSegments() {
		return newSegments;
	}

	public void setNewSegments(List<Segment> newSegments) {
		this.newSegments = newSegments;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public Segment getNewDepartureSegment() {
		return newSegments != null && !newSegments.isEmpty() ? newSegments.get(0) : null;
	}

	public Segment getNewArrivalSegment() {
		return newSegments != null && !newSegments.isEmpty() ? newSegments.get(newSegments.size() - 1) : null;
	}

	public Segment getOldDepartureSegment() {
		return oldSegments != null && !oldSegments.isEmpty() ? oldSegments.get(0) : null;
	}

	public Segment getOldArrivalSegment() {
		return oldSegments != null && !oldSegments.isEmpty() ? oldSegments.get(oldSegments.size() - 1) : null;
	}

	/**
	 * Only new segments are inspected: the result is true when any of them has a non-empty change
	 * list. newSegments must be non-null.
	 */
	public boolean hasChanges() {
		boolean hasChanges = false;
		for (Segment segment : newSegments) {
			if (segment.getChanges() != null && !segment.getChanges().isEmpty()) {
				hasChanges = true;
				break;
			}
		}
		return hasChanges;
	}
	
}
