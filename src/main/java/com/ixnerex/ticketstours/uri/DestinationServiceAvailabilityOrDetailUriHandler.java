/*
 * Turns a deep-link URI into a destination service search and the intent to open it. If the second
 * path segment contains "d-", the link names one service by tracking id and opens its details. Any
 * other second segment is taken as a city code and opens the results list. A URI with fewer than
 * two segments, or a "d-" segment with no id after it, falls back to the search screen.
 */
package com.ixnerex.ticketstours.uri;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixnerex.commons.uri.AbstractUriHandler;
import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.ticketstours.domain.DestinationSearchType;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.ui.availabilities.DestinationServiceListActivity;
import com.ixnerex.ticketstours.ui.detail.DestinationServiceDetailsActivity;
import com.ixnerex.ticketstours.ui.search.DestinationServiceSearchActivity;

import java.util.List;

public class DestinationServiceAvailabilityOrDetailUriHandler extends AbstractUriHandler {

    private static String SCREEN_NAME_TRACKER = "DEEPLINK";
    /**
     * Passed as the list position when details are opened from a URI rather than from a results
     * list.
     */
    public static int POSITION_LIST_URI = -1;
    
    
    public DestinationServiceSearch getDestinationServiceSearch(Uri uri) {
        // '#' is escaped to %23 before parsing, so it stays inside a path segment instead of
        // starting a fragment.
        String auxUriString = uri.toString().replace("#", "%23");
        uri = Uri.parse(auxUriString);

        List<String> segments = uri.getPathSegments();
        DestinationServiceSearch destinationServiceSearch = null;
        // Only the second segment is read; for /x/bcn the city code becomes "BCN".
        if (segments.size() >= 2) {
            String name = segments.get(1);
            if (name.contains("d-")) {
                // The text after the first '-' is the id; "d-123" gives "123", while "d-" alone
                // gives null and no search.
                String trackingId = this.getTrackingId(name);
                if (trackingId != null) {
                    destinationServiceSearch = new DestinationServiceSearch();
                    destinationServiceSearch.setTrackingId(trackingId);
                    destinationServiceSearch.setScreenOrigin(SCREEN_NAME_TRACKER);
                    destinationServiceSearch.setDestinationSearchType(DestinationSearchType.DEEPLINK);
                }
            } else {
                CityMapi city = new CityMapi();
                city.setCode(name.toUpperCase());
                destinationServiceSearch = new DestinationServiceSearch();
                destinationServiceSearch.setCity(city);
                destinationServiceSearch.setDestinationSearchType(DestinationSearchType.DEEPLINK);
            }
        }
        return destinationServiceSearch;
    }

    @Override
    public Intent createDefaultIntent(Context context, Uri uri) {
        return DestinationServiceSearchActivity.getStartIntent(context);
    }

    @Override
    public Intent createMainIntent(Context context, Uri uri) {
        DestinationServiceSearch destinationServiceSearch = getDestinationServiceSearch(uri);
        if (destinationServiceSearch != null) {
            // A tracking id means a single-service link; a city-only search opens the list.
            if (destinationServiceSearch.getTrackingId() != null)
                return DestinationServiceDetailsActivity.getStartIntent(context, destinationServiceSearch,
                        POSITION_LIST_URI, null);
            else
                return DestinationServiceListActivity.getStartIntent(context, destinationServiceSearch);
        } else
            return createDefaultIntent(context, uri);
    }

    private String getTrackingId(String partTrackingId) {
        // Only split[1] is used, so for "d-12-3" the id is "12".
        String[] split = partTrackingId.split("-");
        return split.length > 1?split[1]:null;
    }

}
