/*
 * Fans shopping analytics events out to the trackers given at construction. Every tracking method
 * wraps its arguments in an anonymous TrackerRunnable and passes it to ExecutorUtils.execute
 * rather than calling trackers inline. The runnable's track method receives a
 * ShoppingAnalyticsTracker and forwards the same call with the captured arguments. The sender
 * implements the tracker interface itself, so callers can treat one sender like a single tracker.
 */
package com.ixnerex.shopping.analytics;

import com.ixnerex.commons.analytics.BaseAnalyticsSender;
import com.ixnerex.commons.application.AppModule;
import com.ixnerex.commons.java.concurrent.ExecutorUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.shopping.api.NameValuePair;
import com.ixnerex.shopping.domain.sorting.SortingValue;

import java.util.List;

/**
 * Extending BaseAnalyticsSender typed on ShoppingAnalyticsTracker lets the inherited
 * TrackerRunnable hand each track callback a ShoppingAnalyticsTracker without casts.
 */
public class ShoppingAnalyticsSender extends BaseAnalyticsSender<ShoppingAnalyticsTracker> implements ShoppingAnalyticsTracker {

    /**
     * The varargs array goes straight to the base class, which holds the trackers that the
     * runnables later receive.
     */
    public ShoppingAnalyticsSender(ShoppingAnalyticsTracker... analyticsTrackers) {
        super(analyticsTrackers);
    }

    /**
     * Parameters are final because the anonymous runnable captures them. The list reference is
     * captured, not copied, so a caller mutating it before the runnable runs changes what trackers
     * see.
     */
    @Override
    public void trackFiltersApplied(final String appModuleName, final List<NameValuePair> facetsNameValues) {
        // The work is queued on ExecutorUtils, so this method can return before any tracker has
        // recorded the event.
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(ShoppingAnalyticsTracker tracker) {
                tracker.trackFiltersApplied(appModuleName, facetsNameValues);
            }
        });
    }

    /**
     * Follows the same capture-and-execute pattern, forwarding the chosen SortingValue unchanged.
     */
    @Override
    public void trackSortingApplied(final String appModuleName, final SortingValue sortingValue) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(ShoppingAnalyticsTracker tracker) {
                tracker.trackSortingApplied(appModuleName, sortingValue);
            }
        });
    }

    /**
     * The SearchType is passed as the enum, and each tracker decides whether to report getName().
     */
    @Override
    public void trackReSearch(final String appModuleName, final SearchType searchType) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(ShoppingAnalyticsTracker tracker) {
                tracker.trackReSearch(appModuleName, searchType);
            }
        });
    }

    /**
     * The three alert methods differ only in which tracker method they forward the product type
     * to.
     */
    @Override
    public void trackAddAlert(final ProductType productType) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(ShoppingAnalyticsTracker tracker) {
                tracker.trackAddAlert(productType);
            }
        });
    }

    @Override
    public void trackEditAlert(final ProductType productType) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(ShoppingAnalyticsTracker tracker) {
                tracker.trackEditAlert(productType);
            }
        });
    }

    @Override
    public void trackRemoveAlert(final ProductType productType) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(ShoppingAnalyticsTracker tracker) {
                tracker.trackRemoveAlert(productType);
            }
        });
    }

    /**
     * Carries both the product type and the new currency string into the queued call.
     */
    @Override
    public void trackChangeAlertCurrency(final ProductType productType, final String newCurrency) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(ShoppingAnalyticsTracker tracker) {
                tracker.trackChangeAlertCurrency(productType, newCurrency);
            }
        });
    }

    /**
     * The wishlist add, remove and open events each forward only the product type.
     */
    @Override
    public void trackWishlistItemAdd(final ProductType productType) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(ShoppingAnalyticsTracker tracker) {
                tracker.trackWishlistItemAdd(productType);
            }
        });
    }

    @Override
    public void trackWishlistItemRemove(final ProductType productType) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(ShoppingAnalyticsTracker tracker) {
                tracker.trackWishlistItemRemove(productType);
            }
        });
    }

    @Override
    public void trackWishlistOpen(final ProductType productType) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(ShoppingAnalyticsTracker tracker) {
                tracker.trackWishlistOpen(productType);
            }
        });
    }

    /**
     * The bought module arrives here and is passed into the tracker parameter named
     * destinationAppModule.
     */
    @Override
    public void trackCrossSelling(final AppModule boughtAppModule, final String crossSoldProduct) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(ShoppingAnalyticsTracker tracker) {
                tracker.trackCrossSelling(boughtAppModule, crossSoldProduct);
            }
        });
    }

    /**
     * The module name and banner name are forwarded as given, with no checks.
     */
    @Override
    public void trackBannerClose(final String appModuleName, final String bannerName) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(ShoppingAnalyticsTracker tracker) {
                tracker.trackBannerClose(appModuleName, bannerName);
            }
        });
    }

    /**
     * The boxed Boolean is captured as is, so a null reaches the trackers unchanged.
     */
    @Override
    public void trackClickOnGroupMainFilter(final String filterName, final Boolean clickForExpand) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(ShoppingAnalyticsTracker tracker) {
                tracker.trackClickOnGroupMainFilter(filterName, clickForExpand);
            }
        });
    }

    /**
     * Like the group-filter call, forwards the group, the element and the boxed selection flag
     * untouched.
     */
    @Override
    public void trackClickOnFilter(final String filterGroup, final String filterElement, final Boolean isSelected) {
        ExecutorUtils.execute(new TrackerRunnable() {
            @Override
            protected void track(ShoppingAnalyticsTracker tracker) {
                tracker.trackClickOnFilter(filterGroup, filterElement, isSelected);
            }
        });
    }
}
