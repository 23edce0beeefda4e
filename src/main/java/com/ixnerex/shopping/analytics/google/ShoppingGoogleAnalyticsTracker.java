/*
 * Google Analytics implementation of the shopping analytics tracker. Each overridden method builds
 * a category, action and label from its arguments and passes them to the AppModuleAnalyticsHelper
 * given at construction. Price alert events use the PriceAlertProductTypeMapper alias as category.
 * Wishlist events use a fixed wishlist category and put the WishlistProductTypeMapper alias in the
 * label. Filter clicks use the search-filters category. isEnabled guards against a null helper,
 * but the track methods call the helper directly.
 */
package com.ixnerex.shopping.analytics.google;

import com.ixnerex.commons.application.AppModule;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.analytics.google.AppModuleAnalyticsHelper;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.shopping.analytics.SearchType;
import com.ixnerex.shopping.analytics.ShoppingDefaultAnalyticsTracker;
import com.ixnerex.shopping.api.NameValuePair;
import com.ixnerex.shopping.domain.pricealerts.PriceAlertProductTypeMapper;
import com.ixnerex.shopping.domain.sorting.SortingValue;
import com.ixnerex.shopping.domain.wishlist.WishlistProductTypeMapper;

import java.util.List;

public class ShoppingGoogleAnalyticsTracker extends ShoppingDefaultAnalyticsTracker {

    private static final String FILTER = "filter";
    private static final String SORTING = "sorting";
    /**
     * "reSearch" here differs in case from the helper class's "research" constant, so the two are
     * reported as separate actions.
     */
    private static final String RESEARCH = "reSearch";
    private static final String WISHLIST = "wishlist";
    private static final String ADD_ALERT = "addAlert";
    private static final String EDIT_ALERT = "editAlert";
    private static final String REMOVE_ALERT = "removeAlert";
    private static final String CHANGE_ALERT_CURRENCY = "changeAlertCurrency";
    private static final String WISHLIST_ADD = "add";
    private static final String WISHLIST_REMOVE = "remove";

    /**
     * Set once in the constructor; a null helper makes isEnabled report false.
     */
    private AppModuleAnalyticsHelper helper;

    public ShoppingGoogleAnalyticsTracker(final AppModuleAnalyticsHelper helper) {
        this.helper = helper;
    }

    @Override
    public void trackFiltersApplied(final String appModuleName, final List<NameValuePair> facetsNameValues) {
        // Only facet names go into the label, comma-joined and in list order; values are dropped.
        // Facets named stars and price give "stars,price". facetsNameValues must not be null.
        List<String> facetList = Lists.newArrayList();
        for (NameValuePair facetPair : facetsNameValues)
            facetList.add(facetPair.getName());

        final String label = StringUtils.join(facetList, ",");
        helper.sendEvent(appModuleName, FILTER, label);
    }

    @Override
    public void trackSortingApplied(final String appModuleName, final SortingValue sortingValue) {
        // The label is the sorting value's tracking name under the sorting action, with the module
        // name as category.
        helper.sendEvent(appModuleName, SORTING, sortingValue.getTrackingName());
    }

    @Override
    public void trackReSearch(final String appModuleName, final SearchType searchType) {
        // The label is the search type's name.
        helper.sendEvent(appModuleName, RESEARCH, searchType.getName());
    }

    @Override
    public Boolean isEnabled() {
        // Short-circuits, so a null helper yields false instead of throwing.
        return helper != null && helper.isEnabled();
    }

    @Override
    public void trackAddAlert(final ProductType productType) {
        // Category is the product's price-alert alias; action and label are both addAlert. The
        // edit and remove events follow the same layout.
        helper.sendEvent(PriceAlertProductTypeMapper.getInstance().getProductAlias(productType), ADD_ALERT, ADD_ALERT);
    }

    @Override
    public void trackEditAlert(final ProductType productType) {
        helper.sendEvent(PriceAlertProductTypeMapper.getInstance().getProductAlias(productType), EDIT_ALERT, EDIT_ALERT);
    }

    @Override
    public void trackRemoveAlert(final ProductType productType) {
        helper.sendEvent(PriceAlertProductTypeMapper.getInstance().getProductAlias(productType), REMOVE_ALERT, REMOVE_ALERT);
    }

    @Override
    public void trackChangeAlertCurrency(final ProductType productType, final String currencyCode) {
        // Unlike the other alert events, the label carries the chosen currency code.
        helper.sendEvent(PriceAlertProductTypeMapper.getInstance().getProductAlias(productType), CHANGE_ALERT_CURRENCY, currencyCode);
    }

    @Override
    public void trackWishlistItemAdd(ProductType productType) {
        // Wishlist events reverse the alert layout: fixed category wishlist, action add, remove or
        // open, and the product alias as label.
        helper.sendEvent(WISHLIST, WISHLIST_ADD, WishlistProductTypeMapper.getInstance().getProductAlias(productType));
    }

    @Override
    public void trackWishlistItemRemove(ProductType productType) {
        helper.sendEvent(WISHLIST, WISHLIST_REMOVE, WishlistProductTypeMapper.getInstance().getProductAlias(productType));
    }

    @Override
    public void trackWishlistOpen(ProductType productType) {
        helper.sendEvent(WISHLIST, ShoppingGoogleAnalyticsHelper.OPEN, WishlistProductTypeMapper.getInstance().getProductAlias(productType));
    }

    @Override
    public void trackCrossSelling(final AppModule boughtAppModule, final String crossSoldProduct) {
        // The label joins the bought module's name and the cross-sold product with a hyphen, so
        // "hotels" and "flights" give "hotels-flights"; category "crossSelling", action "search".
        helper.sendEvent("crossSelling", ShoppingGoogleAnalyticsHelper.SEARCH_ACTION, boughtAppModule.getName() + "-" + crossSoldProduct);
    }

    /**
     * clickForExpand may be null. Only true sends "open"; false or null sends
     * "close".
     */
    @Override
    public void trackClickOnGroupMainFilter(final String filterName, final Boolean clickForExpand) {
        String filterAction = ShoppingGoogleAnalyticsHelper.CLOSE;
        if (Boolean.TRUE.equals(clickForExpand)) {
            filterAction = ShoppingGoogleAnalyticsHelper.OPEN;
        }
        // The filter name is the action and open or close is the label.
        helper.sendEvent(ShoppingGoogleAnalyticsHelper.SEARCH_FILTERS_CATEGORY, filterName, filterAction);
    }

    /**
     * Only a true isSelected is "selected"; false or null is "deselected". The action combines group
     * and state, for example "stars-selected".
     */
    @Override
    public void trackClickOnFilter(final String filterGroup, final String filterElement, final Boolean isSelected) {
        final String filterAction = Boolean.TRUE.equals(isSelected) ? "selected" : "deselected";
        // filterElement becomes the label.
        helper.sendEvent(ShoppingGoogleAnalyticsHelper.SEARCH_FILTERS_CATEGORY, filterGroup + "-" + filterAction, filterElement);
    }

}
