/*
 * Special request states, each with a wire key plus label, colour and icon resource ids for
 * display. findByName turns a stored key back into a constant and always returns one, using
 * UNDEFINED for anything unrecognised.
 */
package com.ixnerex.domain.mydespegar.flights.specialrequests;

import com.ixnerex.commons.android.AbstractApplication;
import com.gm.despegar.R;

public enum SpecialRequestStatus {

	IN_PROGRESS("in_progress", R.string.inProgress, R.color.grey6, R.drawable.icon_clock),
	REJECTED("rejected", R.string.rejected, R.color.red, R.drawable.rejected),
	ACCEPTED("ok", R.string.accepted, R.color.green, R.drawable.accepted),
	UNDEFINED("undefined", R.string.undefined, R.color.grey6, R.drawable.icon_clock),
	OTHERS("others", R.string.others, R.color.grey6, R.drawable.icon_clock);

	/**
	 * The wire key, separate from Enum.name(); for ACCEPTED it is "ok".
	 */
	private String name;
	private int labelResId;
	private int labelColorResId;
	private int imageResId;

	SpecialRequestStatus(String name, int labelResId, int labelColorResId, int imageResId){
		this.name = name;
		this.labelResId = labelResId;
		this.labelColorResId = labelColorResId;
		this.imageResId=imageResId;
	}

	/**
	 * Compares against the wire key, ignoring case: "OK" yields ACCEPTED, while "accepted" matches
	 * nothing, is logged as a warning and yields UNDEFINED.
	 */
	public static SpecialRequestStatus findByName(String name) {
		SpecialRequestStatus specialRequestStatus = null;
		for (SpecialRequestStatus each : SpecialRequestStatus.values()) {
			if (each.name.equalsIgnoreCase(name)) {
				specialRequestStatus = each;
				return specialRequestStatus;
			}
		}
		AbstractApplication.get().getExceptionHandler().logWarningException("The Special request status key ["+name+"] is unknown");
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
