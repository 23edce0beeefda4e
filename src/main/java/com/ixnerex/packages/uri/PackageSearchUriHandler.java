/*
 * Turns deep links whose path starts with a package prefix into a package search. parseParameters
 * builds a PackageSearch2 from the path segments, with check-in 15 days and check-out 22 days
 * after parsing. createStartIntent opens the cart list for a parsed search, or the search screen
 * when parsing returned null. verifyProductType reports whether the package product is enabled in
 * the configuration.
 */
package com.ixnerex.packages.uri;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.uri.PathPrefixUriHandler;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.domain.PackageSearchType;
import com.ixnerex.packages.ui.CartListActivity;
import com.ixnerex.packages.ui.PackagesSearchActivity;
import com.jdroid.java.date.DateUtils;

import java.util.Date;
import java.util.List;

public class PackageSearchUriHandler extends PathPrefixUriHandler<PackageSearch2> {

	public static final String[] PATHS_SEARCH_PACKAGE = { "paquetes", "pacotes" };
	/**
	 * A path segment that switches parsing to the form carrying both origin and destination.
	 */
	private static final String SEM = "sem";

	@Override
	public String[] getPathPrefixes() {
		return PATHS_SEARCH_PACKAGE;
	}

	@Override
	protected boolean verifyProductType(CurrentConfiguration currentConfiguration, Uri uri) {
		return currentConfiguration.isProductEnabled(ProductType.PACKAGE);
	}

	@Override
	protected PackageSearch2 parseParameters(CurrentConfiguration currentConfiguration, Uri uri) {
	    PackageSearch2 packageSearch = null;
		List<String> pathSegments = uri.getPathSegments();

		// A path with only the prefix segment yields null, which later opens the search screen.
		if (pathSegments.size() > 1) {
		    packageSearch = new PackageSearch2(PackageSearchType.NORMAL_SEARCH_FROM_URL, currentConfiguration);
			// The marker is looked for in any segment. For example, /paquetes/sem/bue/mia gives
			// origin BUE and destination MIA; with three or fewer segments, the search is still
			// returned but has neither set.
			boolean sem = pathSegments.contains(SEM);
			if (sem) {
				if (pathSegments.size() > 3) {
					packageSearch.setFromId(pathSegments.get(2).toUpperCase());
					packageSearch.setDestinationId(pathSegments.get(3).toUpperCase());
				}
			} else {
				// Without the marker, segment 1 is the destination and the origin is the
				// configured default package city, e.g. /paquetes/rio gives destination RIO.
				packageSearch.setFromId(currentConfiguration.getDefaultCity(ProductType.PACKAGE).getCode());
				packageSearch.setDestinationId(pathSegments.get(1).toUpperCase());
			}
			// Both dates are fixed relative to the moment of parsing, giving a seven-night stay.
			packageSearch.setExactCheckin(DateUtils.addDays(new Date(), 15));
			packageSearch.setExactCheckout(DateUtils.addDays(new Date(), 22));
		}

		return packageSearch;
	}

	@Override
	protected Intent createStartIntent(Context context, CurrentConfiguration currentConfiguration, PackageSearch2 packageSearch) {
		return packageSearch == null ? PackagesSearchActivity.getStartIntent(context) : CartListActivity.getStartIntent(context, packageSearch);
	}
}
