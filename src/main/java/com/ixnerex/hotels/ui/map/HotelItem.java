/*
 * Contract for hotels placed on the map: coordinates, id, a location validity check and
 * info-window data.
 */
package com.ixnerex.hotels.ui.map;

import com.ixnerex.core.domain.configuration.CurrentConfiguration;

public interface HotelItem {

    Double getHotelLatitude();

    Double getHotelLongitude();

    String getHotelId();

    boolean hasValidGeoLocation();

    HotelInfo getHotelInfo(CurrentConfiguration currentConfiguration);
}
