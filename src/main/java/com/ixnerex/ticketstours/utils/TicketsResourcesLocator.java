package com.ixnerex.ticketstours.utils;

import com.ixnerex.commons.utils.ResourcesLocator;

public class TicketsResourcesLocator {

	/**
	 * Lookups prepend this prefix to the lowercased code, so code "BEST" is looked up with the
	 * prefix and "best".
	 */
	private static final String REASON_WHY_PREFIX = "drawable/tkt_rwhy_";
	
	public int getReasonWhyResourceId(String reasonWhyCode) {
		return ResourcesLocator.get().lookup(REASON_WHY_PREFIX, reasonWhyCode.toLowerCase());
	}
}
