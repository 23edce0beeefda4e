/*
 * A tracker that records nothing: every track method has an empty body and isEnabled returns
 * false. It meets the full ShoppingAnalyticsTracker contract, so it can be passed to
 * ShoppingAnalyticsSender wherever a tracker is required but no reporting should happen. Each
 * event call returns at once without side effects, whatever its arguments, including null.
 */
package com.ixnerex.shopping.analytics;

import com.ixnerex.commons.application.AppModule;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.shopping.api.NameValuePair;
import com.ixnerex.shopping.domain.sorting.SortingValue;

import java.util.List;

/**
 * A new event added to ShoppingAnalyticsTracker also needs an empty override here, or this class
 * will no longer compile.
 */
public class ShoppingDefaultAnalyticsTracker implements ShoppingAnalyticsTracker {

    @Override
    public void trackFiltersApplied(String appModuleName, List<NameValuePair> facetsNameValues) {
    }

    @Override
    public void trackSortingApplied(String appModuleName, SortingValue sortingValue) {
    }

    @Override
    public void trackReSearch(String appModuleName, SearchType searchType) {
    }

    /**
     * This is the only member here that returns a value. It reports the tracker as disabled, to
     * any code that checks isEnabled before calling it.
     */
    @Override
    public Boolean isEnabled() {
        return false;
    }

    @Override
    public void trackAddAlert(ProductType productType) {
    }

    @Override
    public void trackEditAlert(ProductType productType) {
    }

    @Override
    public void trackRemoveAlert(ProductType productType) {
    }

    @Override
    public void trackChangeAlertCurrency(ProductType productType, String newCurrency) {
    }

    @Override
    public void trackWishlistItemAdd(ProductType productType) {
    }

    @Override
    public void trackWishlistItemRemove(ProductType productType) {
    }

    @Override
    public void trackWishlistOpen(ProductType productType) {
    }

    /**
     * The parameter named destinationAppModule receives the bought module from the sender, but it
     * is ignored here.
     */
    @Override
    public void trackCrossSelling(AppModule destinationAppModule, String product) {
    }

    @Override
    public void trackBannerClose(String appModuleName, String bannerName) {
    }

    @Override
    public void trackClickOnGroupMainFilter(final String filterName, final Boolean clickForExpand) {
    }

    /**
     * Like every other event method here, it leaves the filter group, element and flag unused.
     */
    @Override
    public void trackClickOnFilter(final String filterGroup, final String filterElement, final Boolean isSelected) {
    }
}
