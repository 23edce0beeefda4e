/*
 * Builds a HotelSearch for a hotel landing-list link and opens the landing list with it. A second
 * path segment starting with "h-" marks a single-hotel link whose id follows the prefix. Otherwise
 * the third segment names the destination, and an optional hotelOid query parameter switches the
 * search to an ID search.
 */
package com.ixnerex.hotels.uri;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixnerex.commons.uri.AbstractUriHandler;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.HotelSearchType;
import com.ixnerex.hotels.ui.HotelSearchActivity;
import com.ixnerex.hotels.ui.list.HotelLandingListActivity;

import java.util.List;
import java.util.Locale;

public class HotelLandingListUriHandler extends AbstractUriHandler {

	public static final String	HOTEL_OID			= "hotelOid";

	public HotelSearch parseParameters(Uri uri) {
		HotelSearch hotelSearch;
		
		if (isDetailLandingUri(uri)) {
			hotelSearch = parseDetailUri(uri);
		} else {
			List<String> pathSegments = uri.getPathSegments();
			hotelSearch = new HotelSearch(CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration(), HotelSearchType.NORMAL_SEARCH_FROM_URL);
			String hotelOid = uri.getQueryParameter(HOTEL_OID);
			if (StringUtils.isNotEmpty(hotelOid)) {
				hotelSearch.setSearchType(HotelSearchType.ID_SEARCH_FROM_URL);
				hotelSearch.setHotelId(Long.valueOf(hotelOid));
			}
			// Non-detail links need at least three path segments, or this throws.
			String destinationId = pathSegments.get(2);
			// A numeric segment is kept as a destination OID unchanged. Anything else is a
			// destination code, upper-cased with Locale.ROOT so the result does not depend on the
			// device locale.
			if (StringUtils.isNumeric(destinationId)) {
				hotelSearch.setDestinationOid(destinationId);
			} else {
				hotelSearch.setDestinationId(destinationId.toUpperCase(Locale.ROOT));
			}
		}
		return hotelSearch;
	}

	@Override
	public Intent createDefaultIntent(Context context, Uri uri) {
		return HotelSearchActivity.getStartIntent(context);
	}

	@Override
	public Intent createMainIntent(Context context, Uri uri) {
		HotelSearch search = parseParameters(uri);
		return HotelLandingListActivity.getStartIntent(context, search);
	}
	
	// Detail landing links carry the hotel id as "h-<id>" in the second path segment
	private boolean isDetailLandingUri(Uri uri) {
		return uri.getPathSegments().size() > 1 && uri.getPathSegments().get(1).startsWith("h-");
	}
	
	private HotelSearch parseDetailUri(Uri uri) {
		List<String> pathSegments = uri.getPathSegments();
		HotelSearch hotelSearch = new HotelSearch(CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration(), HotelSearchType.ID_SEARCH_FROM_URL);
		// Every "h-" occurrence is removed, so "h-123" gives id 123; any other non-digit left over
		// makes Long.valueOf throw.
		hotelSearch.setHotelId(Long.valueOf(pathSegments.get(1).replace("h-", "")));
		return hotelSearch;
	}
	
}
