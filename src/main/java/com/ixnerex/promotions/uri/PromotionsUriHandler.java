package com.ixnerex.promotions.uri;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.uri.PathPrefixUriHandler;
import com.ixnerex.promotions.ui.list.PromotionsListActivity;

/**
 * Handles URIs whose path starts with "promociones" or "promocoes". The product type comes from
 * the query key "pt" or "PT".
 */
public class PromotionsUriHandler extends PathPrefixUriHandler<PromotionsParameters> {

	private static final String QUERY_KEY = "pt";

	private static final String QUERY_VALUE_HOTELS = "HOTELS";
	private static final String QUERY_VALUE_FLIGHTS = "FLIGHTS";

	private static final String[] PATHS_DEFAULT_PROMOTIONS = { "promociones", "promocoes" };

	@Override
	public String[] getPathPrefixes() {
		return PATHS_DEFAULT_PROMOTIONS;
	}

	@Override
	protected boolean verifyProductType(CurrentConfiguration currentConfiguration, Uri uri) {
		// Both key casings are checked. The URI is rejected if either one names a product that is
		// disabled.
		return verifyProductTypeParameter(currentConfiguration, uri, QUERY_KEY) && verifyProductTypeParameter(currentConfiguration, uri, QUERY_KEY.toUpperCase());
	}

	private boolean verifyProductTypeParameter(CurrentConfiguration currentConfiguration, Uri uri, String key) {
		if (uri.getQueryParameter(key) != null) {
			if (uri.getQueryParameter(key).equalsIgnoreCase(QUERY_VALUE_HOTELS)) {
				return currentConfiguration.isProductEnabled(ProductType.HOTEL);
			} else if (uri.getQueryParameter(key).equalsIgnoreCase(QUERY_VALUE_FLIGHTS)) {
				return currentConfiguration.isProductEnabled(ProductType.FLIGHT);
			}
		}
		// A missing or unrecognized value does not block the URI.
		return true;
	}

	@Override
	protected PromotionsParameters parseParameters(CurrentConfiguration currentConfiguration, Uri uri) {
		// Stays null when neither key is present. The lowercase key wins if both are present, and
		// the value names the product in any case, e.g. "hotels" is the hotel product.
		PromotionsParameters promotionsParameters = null;
		if (uri.getQueryParameter(QUERY_KEY) != null) {
			promotionsParameters = new PromotionsParameters(toProductType(uri.getQueryParameter(QUERY_KEY)));
		} else if (uri.getQueryParameter(QUERY_KEY.toUpperCase()) != null) {
			promotionsParameters = new PromotionsParameters(toProductType(uri.getQueryParameter(QUERY_KEY.toUpperCase())));
		}
		return promotionsParameters;
	}

	/**
	 * The query values name products in the plural ("HOTELS", "FLIGHTS", as verifyProductType
	 * reads them); any other value is looked up by product name. Null when nothing matches.
	 */
	private ProductType toProductType(String value) {
		if (QUERY_VALUE_HOTELS.equalsIgnoreCase(value)) {
			return ProductType.HOTEL;
		} else if (QUERY_VALUE_FLIGHTS.equalsIgnoreCase(value)) {
			return ProductType.FLIGHT;
		}
		return ProductType.findByName(value);
	}

	@Override
	protected Intent createStartIntent(Context context, CurrentConfiguration currentConfiguration, PromotionsParameters parameters) {
		return PromotionsListActivity.getStartIntent(context, null, parameters);
	}
}
