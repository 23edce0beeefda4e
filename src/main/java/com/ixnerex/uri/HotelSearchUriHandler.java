/*
 * Maps URIs whose first segment is hoteles or hoteis to one of three hotel screens, when hotels
 * are enabled. parseParameters reads segment 1. The value hl means a destination search using
 * segment 2, and an h- prefix means a search by hotel ID. Anything else, or a missing segment,
 * yields null. createStartIntent branches on null and on whether a hotel ID was set.
 */
package com.ixnerex.uri;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.hotel.HotelSearch;
import com.ixnerex.domain.hotel.HotelSearchType;
import com.ixnerex.ui.hotel.HotelListActivity;
import com.ixnerex.ui.hotel.HotelSearchActivity;

import java.util.List;

public class HotelSearchUriHandler extends UriHandler<HotelSearch> {

    private static final String[] PATHS_SEARCH_HOTEL = new String[] { "hoteles", "hoteis" };

    @Override
    public String[] getPathPrefixes() {
        return PATHS_SEARCH_HOTEL;
    }

    @Override
    public boolean verifyProductType(CurrentConfiguration currentConfiguration, Uri uri) {
        return currentConfiguration.isProductEnabled(ProductType.HOTEL);
    }

    @Override
    public HotelSearch parseParameters(CurrentConfiguration currentConfiguration, Uri uri) {
        List<String> pathSegments = uri.getPathSegments();
        @SuppressWarnings("PMD.AvoidInstantiatingObjectsInLoops")
        HotelSearch hotelSearch = null;
        if (pathSegments.size() > 1) {
            String firstPathSegment = pathSegments.get(1);
            // Example: /hoteles/hl/abc gives destination ABC, and /hoteles/h-123 gives hotel ID
            // 123. A non-numeric ID such as h-x throws NumberFormatException.
            if (firstPathSegment.equals("hl")) {
                hotelSearch = new HotelSearch(currentConfiguration, HotelSearchType.NORMAL_SEARCH_FROM_URL);
                hotelSearch.setDestinationId(pathSegments.get(2).toUpperCase());
            } else if (firstPathSegment.startsWith("h-")) {
                hotelSearch = new HotelSearch(currentConfiguration, HotelSearchType.ID_SEARCH_FROM_URL);
                // replace removes every h- in the segment, not only the leading one.
                hotelSearch.setHotelId(Long.valueOf(pathSegments.get(1).replace("h-", "")));
            }

            // Currencies are calculated only when one of the two patterns matched.
            if (hotelSearch != null) {
                hotelSearch.calculateCurrencies(currentConfiguration);
            }
        }

        return hotelSearch;
    }

    @Override
    protected Intent createStartIntent(Context context, CurrentConfiguration currentConfiguration, HotelSearch hotelSearch) {
        // A search carrying a hotel ID goes to the details entry point, and a destination-only
        // search goes to the plain list.
        return hotelSearch==null ? HotelSearchActivity.getStartIntent(context, currentConfiguration):
            hotelSearch.getHotelId()!=null ? HotelListActivity.getStartIntentWithDetails(context, currentConfiguration, hotelSearch):
                HotelListActivity.getStartIntent(context, currentConfiguration, hotelSearch);
    }
}
