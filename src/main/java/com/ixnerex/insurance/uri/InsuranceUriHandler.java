/*
 * Recognizes deep-link URIs whose part after a "#!" marker holds a five-segment path, and turns
 * them into an insurance search that opens the availability screen. matches checks only the shape
 * of the URI. parseParameters reads the destination code, two dates and a numeric distribution,
 * and areValidDates checks the dates against today and the cached configuration. If parsing or
 * validation fails, the default search screen opens instead.
 */
package com.ixnerex.insurance.uri;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.commons.java.exception.UnexpectedException;
import com.ixnerex.commons.uri.AbstractUriHandler;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.insurance.domain.InsuranceSearch;
import com.ixnerex.insurance.ui.availabilities.InsuranceAvailabilityActivity;
import com.ixnerex.insurance.ui.search.InsuranceSearchActivity;

import java.util.Date;
import java.util.List;

public class InsuranceUriHandler extends AbstractUriHandler {

    private static final String URI_DATE_FORMAT = "yyyy-MM-dd";

    @Override
    public Boolean matches(Uri uri) {
    	// Each "#" is rewritten as "%23", so a raw marker and an already-encoded one both split on
    	// "%23!". Fewer than two pieces means there is no marker, so the URI is rejected before
    	// splitUri reads piece 1.
    	if (uri.toString().replace("#", "%23").split("%23!").length < 2) {
    		return false;
    	}
    	Uri newUri = splitUri(uri);        
    	List<String> pathSegments = newUri.getPathSegments();
    	// Only the count is checked here; the segment contents are checked in parseParameters.
    	return pathSegments.size() == 5;
    }
    
    private Uri splitUri(Uri uri) {
    	// Parses the text after the first "%23!", up to any second one, as a URI of its own, so
    	// its path segments come from the fragment and not from the outer URI.
    	Uri newUri = Uri.parse(uri.toString().replace("#", "%23").split("%23!")[1]);
    	return newUri;
	}

	/**
	 * Assumes matches has confirmed five segments. It reads segment 1 as the destination, 2 and 3
	 * as the dates and 4 as the distribution, and ignores segment 0. It returns null when any
	 * check fails.
	 */
	public InsuranceSearch parseParameters(Uri uri) {
    	Uri newUri = splitUri(uri);
    	List<String> pathSegments = newUri.getPathSegments();

        InsuranceSearch insuranceSearch = null;
        
        if (StringUtils.isNumeric(pathSegments.get(4))) {
    		String destinationCode = pathSegments.get(1).toUpperCase();   
    		int distribution = Integer.parseInt(pathSegments.get(4));
    		try {

    			// Both dates must be in yyyy-MM-dd. A parse failure arrives as
    			// UnexpectedException, which is only logged, so the method returns null.
    			Date from = DateUtils.parse(pathSegments.get(2), URI_DATE_FORMAT);
    			Date to = DateUtils.parse(pathSegments.get(3), URI_DATE_FORMAT);

    			if(distribution > 0 && areValidDates(from, to)) {

    	    		insuranceSearch = new InsuranceSearch();
    	    		insuranceSearch.setDestinationCode(destinationCode);
    	    		insuranceSearch.setFrom(from);
    	    		insuranceSearch.setTo(to);
    	    		insuranceSearch.setDistribution(distribution);

    			}
			} catch (UnexpectedException e) {
				CoreAndroidApplication.get().getExceptionHandler().logWarningException(e.getMessage(), e);
			}

        }

		return insuranceSearch;
    }

	private boolean areValidDates(Date from, Date to) {
		Date now = DateUtils.truncateTime(DateUtils.now());
		CurrentConfiguration currentConfiguration = CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration();
		Date minFromDate = currentConfiguration.getMinAnticipationForProduct(ProductType.INSURANCE);
		// The upper bound is exclusive (before), so a date exactly 329 days from today is
		// rejected, while the day before it passes.
		Date maxToDate = DateUtils.addDays(now, 329);
				
		// Requires from <= to, and both dates in [minFromDate, today+329). Equal dates are
		// allowed, so a one-day trip such as from = to = minFromDate passes.
		return (to.after(from) || to.equals(from)) &&
				(from.after(minFromDate) || from.equals(minFromDate)) && from.before(maxToDate) &&
				(to.after(minFromDate) || to.equals(minFromDate)) && to.before(maxToDate);
	}

	@Override
	public Intent createDefaultIntent(Context context, Uri uri) {
		return InsuranceSearchActivity.getStartIntent(context);
	}

	@Override
	public Intent createMainIntent(Context context, Uri uri) {
		// A null search means the URI is malformed or out of range, so the plain search screen
		// opens instead.
		InsuranceSearch insuranceSearch = parseParameters(uri);
		Intent intent = insuranceSearch != null ?
				InsuranceAvailabilityActivity.getStartIntent(context, parseParameters(uri))
				: InsuranceSearchActivity.getStartIntent(context);
		return intent;
	}

}
