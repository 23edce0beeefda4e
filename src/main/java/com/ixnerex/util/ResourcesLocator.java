/*
 * Resolves drawable resource ids by name through the inherited lookup, scoped to the fixed package
 * name. When lookup returns 0, the miss is logged as a warning and a default drawable is used
 * instead.
 */
package com.ixnerex.util;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.util.CoreResourcesLocator;
import com.gm.despegar.R;

import java.util.Collection;

public class ResourcesLocator extends CoreResourcesLocator {

	private static final String PACKAGE_NAME = "com.gm.despegar";
	private static final String AMENITY_LOOKUP_PREFIX = "drawable/amn_";
	private static final String CARD_PREFIX = "drawable/cc_";

	@Override
	protected String getPackageName() {
		return PACKAGE_NAME;
	}
	
	/**
	 * The code is lowercased before lookup, so a null code throws. For code "X" the lookup uses
	 * the prefix "drawable/amn_" and the lowercased name.
	 */
	public int getAmenityResourceId(final String amenityCode) {
		int id = lookup(AMENITY_LOOKUP_PREFIX, amenityCode.toLowerCase());
		if (id == 0) {
			CoreAndroidApplication.get().getExceptionHandler().logWarningException("Missing amenity image: " + amenityCode);
			id = R.drawable.amn_default;
		}
		return id;
	}

	public Integer getCardResourceId(final String cardCode) {
		Integer id = lookup(CARD_PREFIX, cardCode.toLowerCase());
		// The Integer is unboxed for this comparison, so a 0 from lookup counts as a miss.
		if (id == 0) {
			AbstractApplication.get().getExceptionHandler().logWarningException("Missing Credit Card image: " + cardCode);
			final Collection<String> creditCardCodes = StringUtils.splitToCollection(cardCode, "_");
			// A compound code such as "ab_cd" that misses is retried with its first "_"-separated
			// token, "ab". A single-token miss ends the recursion with cc_generic.
			if (creditCardCodes.size() > 1) {
				id = getCardResourceId(creditCardCodes.iterator().next());
			} else {
				id = R.drawable.cc_generic;
			}
		}
		return id;
	}

}
