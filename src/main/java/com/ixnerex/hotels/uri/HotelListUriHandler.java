/*
 * Parses a hotel search-results link into a HotelSearch and opens the results list with it. Path
 * segments at indexes 2 to 5 are required: destination, check-in and check-out in yyyy-MM-dd, then
 * the room distribution, which DistributionHelper expands into counts. A hotelOid query parameter
 * adds a hotel id and makes it an ID search.
 */
package com.ixnerex.hotels.uri;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.commons.uri.AbstractUriHandler;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.HotelSearchType;
import com.ixnerex.hotels.ui.HotelSearchActivity;
import com.ixnerex.hotels.ui.list.HotelListActivity;

import java.util.List;

public class HotelListUriHandler extends AbstractUriHandler {

	public static final String	HOTEL_OID			= "hotelOid";

	private static final String URI_DATE_FORMAT = "yyyy-MM-dd";

	public HotelSearch parseParameters(Uri uri) {
		List<String> pathSegments = uri.getPathSegments();
		
		// The search type starts as normal and changes only when a hotel id is given.
		HotelSearch hotelSearch = new HotelSearch(CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration(), HotelSearchType.NORMAL_SEARCH_FROM_URL);
		
		String hotelOid = uri.getQueryParameter(HOTEL_OID);
		if (StringUtils.isNotEmpty(hotelOid)) {
			hotelSearch.setSearchType(HotelSearchType.ID_SEARCH_FROM_URL);
			hotelSearch.setHotelId(Long.valueOf(hotelOid));
		}

		String destinationId = pathSegments.get(2);
		// Numeric segments are destination OIDs; others are destination codes, stored upper-cased.
		if (StringUtils.isNumeric(destinationId)) {
			hotelSearch.setDestinationOid(destinationId);
		} else {
			hotelSearch.setDestinationId(destinationId.toUpperCase());
		}
		
		// Segments at indexes 3 to 5 must exist; a shorter path throws IndexOutOfBoundsException
		// before any search is returned.
		hotelSearch.setCheckin(DateUtils.parse(pathSegments.get(3), URI_DATE_FORMAT));
		hotelSearch.setCheckout(DateUtils.parse(pathSegments.get(4), URI_DATE_FORMAT));
		DistributionHelper.fillDistribution(hotelSearch, pathSegments.get(5));
		
		return hotelSearch;
	}

	@Override
	public Intent createDefaultIntent(Context context, Uri uri) {
		return HotelSearchActivity.getStartIntent(context);
	}

	@Override
	public Intent createMainIntent(Context context, Uri uri) {
		HotelSearch search = parseParameters(uri);
		return HotelListActivity.getStartIntent(context, search);
	}
}
