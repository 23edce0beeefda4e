/*
 * A hotel as the map needs it: an id, coordinates, a location validity check and display info.
 */
package com.ixnerex.shopping.ui.map;

import com.ixnerex.core.domain.configuration.CurrentConfiguration;

public interface HotelItem {

	boolean hasValidGeoLocation();

	String getHotelId();

	HotelInfo getHotelInfo(CurrentConfiguration currentConfiguration);

	Double getHotelLatitude();

	Double getHotelLongitude();
}
