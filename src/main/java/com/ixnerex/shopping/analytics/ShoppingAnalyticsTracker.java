/*
 * Contract for shopping analytics trackers, extending the base tracker with filter, sorting,
 * re-search, price-alert, wishlist, cross-selling, banner and filter-click events.
 * ShoppingAnalyticsSender implements it to broadcast events, and ShoppingDefaultAnalyticsTracker
 * implements it as a no-op.
 */
package com.ixnerex.shopping.analytics;

import com.ixnerex.commons.application.AppModule;
import com.ixnerex.commons.java.analytics.BaseAnalyticsTracker;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.shopping.api.NameValuePair;
import com.ixnerex.shopping.domain.sorting.SortingValue;

import java.util.List;

/**
 * Implementations also inherit BaseAnalyticsTracker members, such as the isEnabled method the
 * default tracker overrides.
 */
public interface ShoppingAnalyticsTracker extends BaseAnalyticsTracker {

	/**
	 * Filters arrive as name/value pairs; an empty list is not treated specially here.
	 */
	void trackFiltersApplied(String appModuleName, List<NameValuePair> facetsNameValues);

	void trackSortingApplied(String appModuleName, SortingValue sortingValue);

	void trackReSearch(String appModuleName, SearchType searchType);

	void trackAddAlert(ProductType productType);

	void trackEditAlert(ProductType productType);

	void trackRemoveAlert(ProductType productType);

	void trackChangeAlertCurrency(ProductType productType, String newCurrency);

	void trackWishlistItemAdd(ProductType productType);

	void trackWishlistItemRemove(ProductType productType);

	void trackWishlistOpen(ProductType productType);

	/**
	 * The sender supplies the module the user bought from in this slot.
	 */
	void trackCrossSelling(AppModule destinationAppModule, String product);

	void trackBannerClose(String appModuleName, String bannerName);

	/**
	 * Both filter-click methods take boxed Booleans, so implementations may receive null.
	 */
	void trackClickOnGroupMainFilter(final String filterName, final Boolean clickForExpand);

	void trackClickOnFilter(final String filterGroup, final String filterElement, final Boolean isSelected);
}
