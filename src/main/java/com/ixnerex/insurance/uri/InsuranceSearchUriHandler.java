/*
 * Turns an insurance link into a search. matches uses the prefixes below, and verifyProductType
 * requires insurance to be enabled. parseParameters builds an InsuranceSearch only from a
 * complete, valid path. createStartIntent then opens the availability screen for that search, or
 * the empty search screen when parsing gave null.
 */
package com.ixnerex.insurance.uri;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.insurance.domain.InsuranceSearch;
import com.ixnerex.insurance.ui.availabilities.InsuranceAvailabilityActivity;
import com.ixnerex.insurance.ui.search.InsuranceSearchActivity;
import com.jdroid.java.date.DateUtils;
import com.jdroid.java.exception.UnexpectedException;

import java.util.Date;
import java.util.List;

public class InsuranceSearchUriHandler extends InsurancePathPrefixUriHandler<InsuranceSearch> {

	/**
	 * The bare prefixes match any path whose first segment is asistencia or assistencia. A link
	 * without the search part therefore still reaches this handler and ends on the search screen.
	 */
	public static final String[] PATHS_SEARCH_INSURANCE = new String[] { "asistencia/#!/search", "assistencia/#!/search","asistencia","assistencia" };
	
	@Override
	public String[] getPathPrefixes() {
		return PATHS_SEARCH_INSURANCE;
	}
	

	/**
	 * @see com.ixnerex.core.uri.AbstractUriHandler#verifyProductType(com.ixnerex.core.domain.configuration.CurrentConfiguration,
	 *      android.net.Uri)
	 */
	@Override
	protected boolean verifyProductType(CurrentConfiguration currentConfiguration, Uri uri) {
		return currentConfiguration.isProductEnabled(ProductType.INSURANCE);
	}

	/**
	 * @see com.ixnerex.core.uri.AbstractUriHandler#parseParameters(com.ixnerex.core.domain.configuration.CurrentConfiguration,
	 *      android.net.Uri)
	 */
	@Override
	protected InsuranceSearch parseParameters(CurrentConfiguration currentConfiguration, Uri uri) {
		// This uses the same # escaping as matches, so #! becomes its own segment and the indexes
		// below line up.
		String uriAux = uri.toString().replace("#", "%23");
		Uri hashUri = Uri.parse(uriAux);
		List<String> pathSegments = hashUri.getPathSegments();
		
		InsuranceSearch insuranceSearch = null;

		// The expected segments are 0 asistencia, 1 #!, 2 search, 3 the destination code, 4 and 5
		// the dates as yyyy-MM-dd, and 6 the numeric distribution. Any other segment count leaves
		// the result null.
		if (pathSegments.size() == 7) {
			if (StringUtils.isNumeric(pathSegments.get(6))) {
				String destinationCode = pathSegments.get(3).toUpperCase();
				try {
					int distribution = Integer.parseInt(pathSegments.get(6));
					Date checkinDate = DateUtils.parse(pathSegments.get(4), "yyyy-MM-dd");
					Date checkoutDate = DateUtils.parse(pathSegments.get(5), "yyyy-MM-dd");
					// A distribution of zero, or dates outside the allowed window, also yields
					// null. So do parsing failures, which are caught below without a result.
					if (distribution > 0 && areValidDates(currentConfiguration, checkinDate, checkoutDate)) {
						insuranceSearch = new InsuranceSearch();
						insuranceSearch.setDestinationCode(destinationCode);
						insuranceSearch.setFrom(checkinDate);
						insuranceSearch.setTo(checkoutDate);
						insuranceSearch.setDistribution(distribution);
					}
				} catch (UnexpectedException e) {
				} catch (NumberFormatException e) {
				}
			}
		}

		return insuranceSearch;

	}
	

	/**
	 * Both dates must lie strictly between the product's minimum anticipation date and today plus
	 * 329 days, and checkout must be strictly after checkin. Equal checkin and checkout dates
	 * therefore fail, as does a checkin exactly on the minimum date.
	 */
	private boolean areValidDates(CurrentConfiguration currentConfiguration, Date checkinDate, Date checkoutDate) {

		Date now = DateUtils.truncateTime(DateUtils.now());
		Date minAnticipationDate = currentConfiguration.getMinAnticipationForProduct(ProductType.INSURANCE);
		Date maxAnticipationDate = DateUtils.addDays(now, 329);

		return checkoutDate.after(checkinDate) && checkinDate.after(minAnticipationDate) && checkinDate.before(maxAnticipationDate) && checkoutDate.after(minAnticipationDate) && checkoutDate.before(maxAnticipationDate);
	}

	/**
	 * @see com.ixnerex.core.uri.AbstractUriHandler#createStartIntent(android.content.Context,
	 *      com.ixnerex.core.domain.configuration.CurrentConfiguration, java.lang.Object)
	 */
	@Override
	protected Intent createStartIntent(Context context, CurrentConfiguration currentConfiguration, InsuranceSearch insuranceSearch) {
		// Null means the link carried no usable search, so the user starts on the search form.
		if (insuranceSearch == null) {
			return InsuranceSearchActivity.getStartIntent(context);
		} else {
			return InsuranceAvailabilityActivity.getStartIntent(context, insuranceSearch);
		}
	}
}
