/*
 * Turns a hotel-detail link's path into an ID-type HotelSearch and picks the activity to open. The
 * hotel id comes from the fourth path segment. Optional fifth, sixth and seventh segments supply
 * check-in, check-out (yyyy-MM-dd) and room distribution, and each is read only if the path is
 * long enough.
 */
package com.ixnerex.hotels.uri;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.commons.uri.AbstractUriHandler;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.HotelSearchType;
import com.ixnerex.hotels.ui.HotelSearchActivity;
import com.ixnerex.hotels.ui.list.HotelLandingListActivity;
import com.ixnerex.hotels.ui.list.HotelListActivity;

import java.util.List;

public class HotelDetailUriHandler extends AbstractUriHandler {

	private static final String URI_DATE_FORMAT = "yyyy-MM-dd";

	public HotelSearch parseParameters(Uri uri) {
		List<String> pathSegments = uri.getPathSegments();

		HotelSearch hotelSearch = new HotelSearch(CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration(),
				HotelSearchType.ID_SEARCH_FROM_URL);
		// A path with fewer than four segments, or a non-numeric id, throws here.
		hotelSearch.setHotelId(Long.valueOf(pathSegments.get(3)));
		if (pathSegments.size() > 4) {
			hotelSearch.setCheckin(DateUtils.parse(pathSegments.get(4), URI_DATE_FORMAT));
		}
		if (pathSegments.size() > 5) {
			hotelSearch.setCheckout(DateUtils.parse(pathSegments.get(5), URI_DATE_FORMAT));
		}
		if (pathSegments.size() > 6) {
			DistributionHelper.fillDistribution(hotelSearch, pathSegments.get(6));
		}
		return hotelSearch;
	}

	@Override
	public Intent createDefaultIntent(Context context, Uri uri) {
		return HotelSearchActivity.getStartIntent(context);
	}

	@Override
	public Intent createMainIntent(Context context, Uri uri) {
		List<String> pathSegments = uri.getPathSegments();
		// Exactly four segments means only the id is present, so the landing list opens; longer
		// paths carrying dates go to the regular list.
		boolean detailLandingLink = pathSegments.size() == 4;
		return detailLandingLink ? HotelLandingListActivity.getStartIntent(context, parseParameters(uri)) : HotelListActivity.getStartIntent(
				context, parseParameters(uri));
	}
}
