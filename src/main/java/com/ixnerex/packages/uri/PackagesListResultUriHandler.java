/*
 * Turns an incoming package deep link into the Intent that opens the matching screen.
 * createMainIntent picks a route from which marker words appear anywhere among the path segments.
 * Three of the routes read segments at fixed indexes into a PackageSearch2 built with the cached
 * current configuration. When a parser leaves the search null, its route falls back to
 * createDefaultIntent, which opens the package search screen. The landing route opens a landing
 * activity, while the dated and universal-link routes open the cart list directly.
 */
package com.ixnerex.packages.uri;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.commons.uri.AbstractUriHandler;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.domain.PackageSearchType;
import com.ixnerex.packages.ui.CartListActivity;
import com.ixnerex.packages.ui.PackagesSearchActivity;
import com.ixnerex.packages.ui.landing.PackagesLandingActivity;
import com.ixnerex.packages.ui.landing.PackagesLandingUnbeatableActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PackagesListResultUriHandler extends AbstractUriHandler {

	private static final String SHOP = "shop";

	private static final String SEARCH = "search";

	private static final String COMBINED_PRODUCTS = "cp";

	private static final String UNBEATABLE_ES = "paquetes-imbatibles";

	private static final String UNBEATABLE_BR = "pacotes-de-viagens-em-promocao";

	private static final String SEM = "sem";

	/**
	 * Universal links read up to index 13, so 14 segments are needed before any index is touched;
	 * shorter paths yield no search.
	 */
	private static final int MIN_UNIVERSAL_LINK_PATH_SIZE = 14;
	
	/**
	 * Dated search links read up to index 8, hence at least 9 segments.
	 */
	private static final int MIN_DATE_SEARCH_LINK_PATH_SIZE = 9;

	private static final String URI_DATE_FORMAT = "yyyy-MM-dd";
	
	private static final String NA = "NA";
	
	/**
	 * Child ages from 12 through 17, inclusive, are counted as adults when parseDistribution
	 * rewrites a universal-link distribution.
	 */
	private static final int MIN_CHILD_TO_ADULT_AGE = 12;
	
	private static final int MAX_CHILD_TO_ADULT_AGE = 17;
	
	public PackagesListResultUriHandler() {
	}

	@Override
	public Intent createDefaultIntent(Context context, Uri uri) {
		return PackagesSearchActivity.getStartIntent(context);
	}

	@Override
	public Intent createMainIntent(Context context, Uri uri) {
		List<String> pathSegments = uri.getPathSegments();
		// Order matters: a path with both cp and shop is a universal link even if it also contains
		// search, and the unbeatable slugs are checked only when neither earlier test matched.
		if (pathSegments.contains(COMBINED_PRODUCTS) && pathSegments.contains(SHOP)) {
			return getUniversalLinkIntent(context, pathSegments);
		} else if (pathSegments.contains(SEARCH)) {
			return getExactDateSearchIntent(context, pathSegments);
		} else {
			if (pathSegments.contains(UNBEATABLE_ES) || pathSegments.contains(UNBEATABLE_BR)) {
				return getLandingUnbeatableSearchIntent(context, pathSegments);
			}else {
				return getLandingSearchIntent(context, pathSegments);
			}
		}
	}

	private Intent getLandingUnbeatableSearchIntent(Context context, List<String> pathSegments) {
		return PackagesLandingUnbeatableActivity.getStartIntent(context);
	}

	private Intent getLandingSearchIntent(Context context, List<String> pathSegments) {
		PackageSearch2 packageSearch = null;
		packageSearch = getDataForLandingSearch(packageSearch, pathSegments);
		// A non-SEM path always yields a search here, so only a SEM path with fewer than four
		// segments reaches the default intent.
		return packageSearch != null ? PackagesLandingActivity.getStartIntent(context, packageSearch) : createDefaultIntent(context, null);
	}

	private Intent getExactDateSearchIntent(Context context, List<String> pathSegments) {
		PackageSearch2 packageSearch = null;
		packageSearch = getDataForSearchWithDates(packageSearch, pathSegments);
		return packageSearch != null ? CartListActivity.getStartIntent(context, packageSearch) : createDefaultIntent(context, null);
	}
	
	private Intent getUniversalLinkIntent(Context context, List<String> pathSegments) {	
		PackageSearch2 packageSearch = null;
		packageSearch = getDataForUniversalLinkSearch(packageSearch, pathSegments);
		return packageSearch != null ? CartListActivity.getStartIntent(context, packageSearch) : createDefaultIntent(context, null);
	}

	private PackageSearch2 getDataForLandingSearch(PackageSearch2 packageSearch, List<String> pathSegments) {
		CurrentConfiguration currentConfiguration = CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration();

		// SEM paths need at least four segments, because origin and destination are read from
		// indexes 2 and 3. Shorter paths leave the search null.
		if (pathSegments.contains(SEM)) {
			if (pathSegments.size() >= 4) {
				packageSearch = new PackageSearch2(PackageSearchType.NORMAL_SEARCH_FROM_URL, currentConfiguration);
				packageSearch.setFromId(pathSegments.get(2));
				packageSearch.setDestinationId(pathSegments.get(3));
			}
		} else {
			packageSearch = new PackageSearch2(PackageSearchType.NORMAL_SEARCH_FROM_URL, currentConfiguration);
			// Exactly three segments carry only a destination, at index 1: for example, x/AAA/y
			// sets destination AAA. Any other length reads the origin at index 1 and the
			// destination at index 2.
			if (pathSegments.size() == 3) {
				packageSearch.setDestinationId(pathSegments.get(1));
			} else {
				packageSearch.setFromId(pathSegments.get(1));
				packageSearch.setDestinationId(pathSegments.get(2));
			}
		}
		return packageSearch;
	}

	private PackageSearch2 getDataForUniversalLinkSearch(PackageSearch2 packageSearch, List<String> pathSegments) {	
		if (pathSegments.size() >= MIN_UNIVERSAL_LINK_PATH_SIZE) {
			CurrentConfiguration currentConfiguration = CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration();

			packageSearch = new PackageSearch2(PackageSearchType.NORMAL_SEARCH_FROM_URL, currentConfiguration);
			
			// Origin and destination are upper-cased on this route, unlike the landing route,
			// which stores them as given.
			packageSearch.setFromId(pathSegments.get(3).toUpperCase());
			packageSearch.setDestinationId(pathSegments.get(4).toUpperCase());
			
			Date exactCheckin = DateUtils.parse(pathSegments.get(5), URI_DATE_FORMAT);
			Date exactCheckout = DateUtils.parse(pathSegments.get(6), URI_DATE_FORMAT);
			packageSearch.setExactCheckin(exactCheckin);
			packageSearch.setExactCheckout(exactCheckout);

			// Segment 10 becomes a separate stay city only when it differs from the origin,
			// ignoring case, and is not NA; it then turns on advanced search with the other-city
			// option.
			String destination = pathSegments.get(10).toUpperCase();
			if(!destination.equalsIgnoreCase(packageSearch.getFromId()) && !NA.equalsIgnoreCase(destination)) {
				packageSearch.setOtherCityId(destination);
				packageSearch.setAdvancedSearchOtherCity(true);
				packageSearch.setAdvancedSearchEnabled(true);
			}

			Date checkin = DateUtils.parse(pathSegments.get(11), URI_DATE_FORMAT);
			Date checkout = DateUtils.parse(pathSegments.get(12), URI_DATE_FORMAT);
			// Stay dates narrower than the trip mark a partial stay. For example, a stay check-in
			// one day after the exact check-in triggers this, while stay dates equal to the trip
			// dates leave advanced search off.
			if (DateUtils.isAfter(checkin, packageSearch.getExactCheckin()) || DateUtils.isBefore(checkout, packageSearch.getExactCheckout())) {
				packageSearch.setPartialStayDatesCheckout(checkout);
				packageSearch.setPartialStayDatesCheckin(checkin);
				packageSearch.setAdvancedSearchPartialDate(true);
				packageSearch.setAdvancedSearchEnabled(true);
			}

			// The distribution goes through parseDistribution, so teenage children arrive as extra
			// adults.
			packageSearch.setDistribution(parseDistribution(pathSegments.get(13)));	
		}	
		return packageSearch;
	}

	/**
	 * Rewrites a distribution of rooms joined by !, where each room is an adult count followed by
	 * dash-separated child ages. An age from 12 to 17 adds one adult instead of staying as an age,
	 * and other ages keep their order. For example, 2-5-14!1-17 becomes 3-5!2. Any non-integer
	 * part makes Integer.parseInt throw NumberFormatException, which is not caught here.
	 */
	private String parseDistribution(String distribution) {
		String[] distributionRooms =  distribution.split("\\!");
		StringBuilder filteredDistribution = new StringBuilder(); 

		for(int i = 0; i < distributionRooms.length; i++) {
			String[] distributionParams = distributionRooms[i].split("\\-");
			ArrayList<String> distributionAges = new ArrayList<String>();

			int adults = Integer.parseInt(distributionParams[0]);

			for(int j = 1; j < distributionParams.length; j++) {
				int age = Integer.parseInt(distributionParams[j]);
				if(age >= MIN_CHILD_TO_ADULT_AGE && age <= MAX_CHILD_TO_ADULT_AGE) {
					adults ++;
				}else {
					distributionAges.add(distributionParams[j]);
				}						 				
			}

			StringBuilder filteredRoomDistribution = new StringBuilder();
			filteredRoomDistribution.append(adults);				
			for(String age: distributionAges) {
				filteredRoomDistribution.append("-");
				filteredRoomDistribution.append(age);
			}

			filteredDistribution.append(filteredRoomDistribution.toString());
			// The separator goes only between rooms, so no trailing ! is written.
			if(i<distributionRooms.length-1) {
				filteredDistribution.append("!");
			}
		}			

		return filteredDistribution.toString();
	}

	private PackageSearch2 getDataForSearchWithDates(PackageSearch2 packageSearch, List<String> pathSegments) {	
		if (pathSegments.size() >= MIN_DATE_SEARCH_LINK_PATH_SIZE) {
			CurrentConfiguration currentConfiguration = CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration();

			packageSearch = new PackageSearch2(PackageSearchType.NORMAL_SEARCH_FROM_URL, currentConfiguration);

			// This route reads origin and destination at indexes 2 and 3 and the dates at 6 and 7;
			// segments 4 and 5 are not read.
			packageSearch.setFromId(pathSegments.get(2).toUpperCase());
			packageSearch.setDestinationId(pathSegments.get(3).toUpperCase());

			Date exactCheckin = DateUtils.parse(pathSegments.get(6), URI_DATE_FORMAT);
			Date exactCheckout = DateUtils.parse(pathSegments.get(7), URI_DATE_FORMAT);
			packageSearch.setExactCheckin(exactCheckin);
			packageSearch.setExactCheckout(exactCheckout);

			// Segment 8 is stored as given, without the teenage-to-adult rewrite that universal
			// links get.
			packageSearch.setDistribution(pathSegments.get(8));
		}	
		return packageSearch;
	}

}
