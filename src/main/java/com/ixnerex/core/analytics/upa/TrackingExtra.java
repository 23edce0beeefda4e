package com.ixnerex.core.analytics.upa;

/**
 * Extra tracking values sent to the booking APIs as request headers ({@link UPACookieHelper#addHeaderValueTo}); the
 * header name is the constant's {@link #toString()}.
 */
public enum TrackingExtra {

	URL("X-UPA-URL"),
	DAYS("X-UPA-DAYS"),
	SELECTED_ITEM_INDEX("X-UPA-SELECTED-ITEM-INDEX");

	private final String headerName;

	TrackingExtra(String headerName) {
		this.headerName = headerName;
	}

	@Override
	public String toString() {
		return headerName;
	}
}
