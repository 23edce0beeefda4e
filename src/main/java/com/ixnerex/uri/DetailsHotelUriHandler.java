/*
 * Opens the hotel details screen for a hotel identified by ID in a URI under the hoteles/detail or
 * hoteis/detail prefixes, when hotels are enabled. parseParameters fills a HotelSearch from fixed
 * positions: the hotel ID, then optional check-in, check-out and occupancy segments, each read
 * only if the path is long enough. Currencies are calculated last, once all fields are set.
 * createStartIntent hands the search to HotelListActivity's details entry point.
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

public class DetailsHotelUriHandler extends UriHandler<HotelSearch> {

    public static final String[] PATH_DETAILS_HOTEL = new String[] { "hoteles/detail", "hoteis/detail" };

    @Override
    public String[] getPathPrefixes() {
        return PATH_DETAILS_HOTEL;
    }

    @Override
    public boolean verifyProductType(CurrentConfiguration currentConfiguration, Uri uri) {
        return currentConfiguration.isProductEnabled(ProductType.HOTEL);
    }

    @Override
    public HotelSearch parseParameters(CurrentConfiguration currentConfiguration, Uri uri) {
        List<String> pathSegments = uri.getPathSegments();

        @SuppressWarnings("PMD.AvoidInstantiatingObjectsInLoops")
        HotelSearch hotelSearch = new HotelSearch(currentConfiguration, HotelSearchType.ID_SEARCH_FROM_URL);
        // Segment 2 is required. A missing segment throws IndexOutOfBoundsException, and a
        // non-numeric one throws NumberFormatException from Long.valueOf.
        hotelSearch.setHotelId(Long.valueOf(pathSegments.get(2)));

        // Each optional segment is checked against the path length independently. Dates must be in
        // year-month-day form, for example a check-in of 2020-01-31.
        if (pathSegments.size() > 3) {
            hotelSearch.setCheckin(DateUtils.parse(pathSegments.get(3), "yyyy-MM-dd"));
        }

        if (pathSegments.size() > 4) {
            hotelSearch.setCheckout(DateUtils.parse(pathSegments.get(4), "yyyy-MM-dd"));
        }

        if (pathSegments.size() > 5) {
            boolean isDistribution = false;
            try {
                Integer adultCount = Integer.valueOf(pathSegments.get(5));
                hotelSearch.setAdultCount(adultCount);
            } catch (NumberFormatException ex) {
                // Anything that is not a plain integer is taken to be a room distribution. A plain
                // 2 sets only the adult count and leaves the room count and distribution
                // untouched.
                isDistribution = true;
            }
            if (isDistribution) {
                String distribution = pathSegments.get(5);

                // "!" separa habitaciones, "-" separa adultos de las edades de los menores
                String[] areaDistribution = distribution.split("!");
                // Example: 2-5-8!1 splits into two rooms. "2-5-8" gives 2 adults and 2 minors, and
                // "1" gives 1 adult, for totals of 3 adults and 2 minors.
                hotelSearch.setRoomCount(areaDistribution.length);

                int adultCount = 0;
                int minorCount = 0;
                for (String roomDistribution : areaDistribution) {
                    String[] ages = roomDistribution.split("-");
                    adultCount += Integer.valueOf(ages[0]);
                    // Every element after the first is a minor's age, so only the count matters
                    // here. A trailing dash, as in "2-", is dropped by split and adds no minor. A
                    // non-numeric first element throws NumberFormatException.
                    minorCount += ages.length - 1;
                }
                hotelSearch.setDistribution(distribution);
                hotelSearch.setAdultCount(adultCount);
                hotelSearch.setMinorCount(minorCount);
            }
        }

        // Called after all the counts and dates are set.
        hotelSearch.calculateCurrencies(currentConfiguration);

        return hotelSearch;
    }

    @Override
    protected Intent createStartIntent(Context context, CurrentConfiguration currentConfiguration, HotelSearch hotelSearch) {
        return HotelListActivity.getStartIntentWithDetails(context, currentConfiguration, hotelSearch);
    }

}
