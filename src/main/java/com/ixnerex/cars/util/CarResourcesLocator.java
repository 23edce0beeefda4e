/*
 * Maps an office type code to a drawable named with the car office type prefix. When the lookup
 * returns 0, it falls back to the call icon.
 */
package com.ixnerex.cars.util;

import com.ixnerex.cars.R;
import com.ixnerex.commons.utils.ResourcesLocator;

public class CarResourcesLocator {
	
	private static final String SHUTTLE = "shuttle";
	private static final String OFFICE_TYPE_PREFIX = "drawable/car_office_type_";
	
	public static int getOfficeTypeIcon(String officeTypeCode) {
		// Any code containing lowercase "shuttle" uses the shuttle icon; other codes are
		// lowercased. A null code throws.
		String type = !officeTypeCode.contains(SHUTTLE) ? officeTypeCode.toLowerCase() : SHUTTLE.toLowerCase();
		int resourceLookupId = ResourcesLocator.get().lookup(OFFICE_TYPE_PREFIX, type);
		if (resourceLookupId == 0) {
			resourceLookupId = R.drawable.car_office_type_call;
		}
		return resourceLookupId;
	}
}
