/*
 * Rebuilds a hotel city search from a URI under the three-segment prefix hoteles/search/city or
 * hoteis/search/city, when hotels are enabled. parseParameters reads fixed positions 3 to 6:
 * destination, check-in, check-out and occupancy. The occupancy is either a plain adult count or a
 * room distribution string. createStartIntent opens the hotel list with the result.
 */
package com.ixnerex.uri;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixnerex.commons.utils.DateUtils;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.hotel.HotelSearch;
import com.ixnerex.domain.hotel.HotelSearchType;
import com.ixnerex.ui.hotel.HotelListActivity;

import java.util.List;

public class HotelListUriHandler extends UriHandler<HotelSearch> {

    /**
     * These share segment 0 with HotelSearchUriHandler's single-segment prefixes.
     * PathPrefixMatcher returns the first handler that matches, so this one must be registered
     * before it.
     */
    private static final String[] PATH_SEARCH_HOTEL = new String[] { "hoteles/search/city", "hoteis/search/city" };

    @Override
    public String[] getPathPrefixes() {
        return PATH_SEARCH_HOTEL;
    }

    @Override
    public boolean verifyProductType(CurrentConfiguration currentConfiguration, Uri uri) {
        return currentConfiguration.isProductEnabled(ProductType.HOTEL);
    }

    @Override
    public HotelSearch parseParameters(CurrentConfiguration currentConfiguration, Uri uri) {
        List<String> pathSegments = uri.getPathSegments();
        @SuppressWarnings("PMD.AvoidInstantiatingObjectsInLoops")
        HotelSearch hotelSearch = new HotelSearch(currentConfiguration, HotelSearchType.NORMAL_SEARCH_FROM_URL);
        // Unlike HotelSearchUriHandler's hl path, the destination ID is stored without
        // upper-casing. Any missing segment up to 6 throws IndexOutOfBoundsException.
        String destinationId = pathSegments.get(3);
        hotelSearch.setDestinationId(destinationId);
        hotelSearch.setCheckin(DateUtils.parse(pathSegments.get(4), "yyyy-MM-dd"));
        hotelSearch.setCheckout(DateUtils.parse(pathSegments.get(5), "yyyy-MM-dd"));
        String distribution = pathSegments.get(6);

        // A value such as 3 sets only the adult count. Any value Integer.valueOf rejects is parsed
        // as a distribution instead.
        boolean isDistribution = false;
        try {
            Integer adultCount = Integer.valueOf(distribution);
            hotelSearch.setAdultCount(adultCount);
        } catch (NumberFormatException ex) {
            isDistribution = true;
        }

        if (isDistribution) {
            // "!" separa habitaciones, "-" separa adultos de las edades de los menores
            String[] areaDistribution = distribution.split("!");

            hotelSearch.setRoomCount(areaDistribution.length);

            int adultCount = 0;
            int minorCount = 0;
            // Example: 1-4!2-3-9 gives 2 rooms, 3 adults and 3 minors. A room whose first element
            // is not a number throws NumberFormatException out of this method.
            for (String roomDistribution : areaDistribution) {
                String[] ages = roomDistribution.split("-");
                adultCount += Integer.valueOf(ages[0]);
                minorCount += ages.length - 1;
            }

            hotelSearch.setDistribution(distribution);
            hotelSearch.setAdultCount(adultCount);
            hotelSearch.setMinorCount(minorCount);
        }

        return hotelSearch;
    }

    @Override
    public Intent createStartIntent(Context context, CurrentConfiguration currentConfiguration, HotelSearch hotelSearch) {
        return HotelListActivity.getStartIntent(context, currentConfiguration, hotelSearch);
    }

}
