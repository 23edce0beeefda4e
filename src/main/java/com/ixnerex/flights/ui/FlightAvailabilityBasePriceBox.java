/*
 * Base for flight price boxes that wraps an optional wishlist icon and turns updatePriceInfo into
 * buildPriceInfoView, adding the cached current configuration. Each wishlist method checks for the
 * icon first, so layouts without a wishlistIcon view silently ignore those calls.
 */
package com.ixnerex.flights.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;

import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.core.ui.AbstractPriceBoxView;
import com.ixnerex.flights.R;
import com.ixnerex.flights.domain.busquets.IPrice;
import com.ixnerex.shopping.ui.wishlist.WishlistView;

public abstract class FlightAvailabilityBasePriceBox extends AbstractPriceBoxView {

    private WishlistView checkedWishlistView;

    protected FlightAvailabilityBasePriceBox(Context context) {
        super(context);
        init(context);
    }

    protected FlightAvailabilityBasePriceBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Looked up once during construction; it stays null when the layout has no wishlistIcon, which
     * the null checks below rely on.
     */
    private void init(Context ctx) {
        checkedWishlistView = (WishlistView) findViewById(R.id.wishlistIcon);
    }

    public void setCheckedWishlistViewVisibility(boolean visibility) {
        if(checkedWishlistView != null) {
            checkedWishlistView.setVisible(visibility);
        }
    }

    public void setCheckedWishlistViewAsGone() {
        if(checkedWishlistView != null) {
            checkedWishlistView.setAsGone();
        }
    }

    public void startWishlistViewLoading() {
        if(checkedWishlistView != null) {
            checkedWishlistView.startLoading();
        }
    }

    public void stopWishlistViewLoading(boolean checked) {
        if(checkedWishlistView != null) {
            checkedWishlistView.stopLoading(checked);
        }
    }

    public void setOnWishlistViewClickListener(View.OnClickListener clickListener) {
        if(checkedWishlistView != null) {
            checkedWishlistView.setOnItemClickListener(clickListener);
        }
    }

    /**
     * The configuration is fetched from the application's cache on every call, so subclasses get
     * the one current at bind time.
     */
    public void updatePriceInfo(Fragment targetFragment, IPrice priceInfo, ICurrency currentCurrency, String validatingCarrier) {
        buildPriceInfoView(targetFragment, CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration(), priceInfo, currentCurrency, validatingCarrier);
    }

    /**
     * Implementations fill their own views from the price; targetFragment is where any price
     * detail dialog is shown.
     */
    protected abstract void buildPriceInfoView(Fragment targetFragment, CurrentConfiguration currentConfiguration, IPrice priceInfo, ICurrency currentCurrency, String validatingCarrier);

}
