package com.ixnerex.account.domain.reservations.specialrequests.flights;

import com.ixnerex.account.R;
import com.ixnerex.commons.android.AbstractApplication;

/**
 * Where a special request stands, under the name the service sends, with its label, colour and
 * icon.
 */
public enum SpecialRequestStatus {

	IN_PROGRESS("in_progress", R.string.accSpecialRequestInProgress, R.color.accSpecialRequestPending, R.drawable.acc_special_request_pending),
	REJECTED("rejected", R.string.accSpecialRequestRejected, R.color.accSpecialRequestRejected, R.drawable.acc_special_request_rejected),
	ACCEPTED("ok", R.string.accSpecialRequestAccepted, R.color.accSpecialRequestAccepted, R.drawable.acc_special_request_accepted),
	UNDEFINED("undefined", R.string.accSpecialRequestUndefined, R.color.accSpecialRequestPending, R.drawable.acc_special_request_pending);

	private final String name;
	private final int labelResId;
	private final int labelColorResId;
	private final int imageResId;

	SpecialRequestStatus(String name, int labelResId, int labelColorResId, int imageResId) {
		this.name = name;
		this.labelResId = labelResId;
		this.labelColorResId = labelColorResId;
		this.imageResId = imageResId;
	}

	/**
	 * Matches the service name or the constant name, ignoring case. An unknown status is logged
	 * and read as UNDEFINED.
	 */
	public static SpecialRequestStatus findByName(String name) {
		for (SpecialRequestStatus each : values()) {
			if (each.name.equalsIgnoreCase(name) || each.name().equalsIgnoreCase(name)) {
				return each;
			}
		}
		AbstractApplication.get().getExceptionHandler().logWarningException("The Special request status key [" + name + "] is unknown");
		return UNDEFINED;
	}

	public String getName() {
		return name;
	}

	public int getLabelResId() {
		return labelResId;
	}

	public int getLabelColorResId() {
		return labelColorResId;
	}

	public int getImageResId() {
		return imageResId;
	}
}
