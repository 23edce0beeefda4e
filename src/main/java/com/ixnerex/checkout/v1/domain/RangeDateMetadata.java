package com.ixnerex.checkout.v1.domain;

import java.util.List;

/**
 * A date field whose valid dates may be limited to some periods (ranges) instead of only from/to.
 */
public class RangeDateMetadata extends DefaultBookingDateFieldMetaData {

	private static final long serialVersionUID = -4398116398244880627L;

	private List<DestinationServiceRangeDates> ranges;

	public List<DestinationServiceRangeDates> getRanges() {
		return ranges;
	}

	public void setRanges(List<DestinationServiceRangeDates> ranges) {
		this.ranges = ranges;
	}

	public boolean hasRangeAvailable() {
		return ranges != null && !ranges.isEmpty();
	}
}
