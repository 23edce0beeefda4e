/*
 * Builds the mobile web link to a hotel's details page. The base URL, the first details path, the
 * hotel id, the check-in and check-out dates and the distribution are joined as path segments, and
 * a country query string is appended.
 */
package com.ixnerex.uri;

import com.ixnerex.commons.utils.DateUtils;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.hotel.HotelSearch;

public class UriGenerator {
    private static final String urlBase = "http://mobile.ixnerex.com";

    public static String getHotelDetailsUrl(CurrentConfiguration currentConfiguration, HotelSearch hotelSearch, String hotelId) {
        // Both dates use the yyyy-MM-dd pattern, and the mcountry query string goes after the
        // distribution segment.
        String url = urlBase + "/" + DetailsHotelUriHandler.PATH_DETAILS_HOTEL[0] + "/" + hotelId + "/" + DateUtils.format(hotelSearch.getCheckin(), "yyyy-MM-dd") + "/" + DateUtils.format(hotelSearch.getCheckout(), "yyyy-MM-dd")
                + "/" + hotelSearch.getDistribution() + getCountryParameter(currentConfiguration);

        return url;
    }

    private static String getCountryParameter(CurrentConfiguration currentConfiguration) {
        return "?mcountry=" + currentConfiguration.getCountryConfiguration().getCountryType().getCountryCode();
    }
}
