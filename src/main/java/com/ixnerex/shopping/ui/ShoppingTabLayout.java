/*
 * Tab strip whose tabs each carry a list of product types as their tag, so callers can ask which
 * products the selected tab stands for. build inflates a custom text view for a tab and tags it
 * with its list. initializeTabs resets the tracked position to 0 and registers a listener that
 * records each selected position and notifies the optional ShoppingTabLayoutListener. The static
 * show methods decide whether flight, hotel and package tabs apply by checking the cached
 * configuration and each product module's availability. Every constructor stores that
 * configuration in a static field, so at least one instance must be constructed before the static
 * methods are called.
 */
package com.ixnerex.shopping.ui;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.flights.api.FlightsApi;
import com.ixnerex.hotels.HotelsApi;
import com.ixnerex.packages.PackagesApi;
import com.ixnerex.shopping.R;

import java.util.List;

public class ShoppingTabLayout extends TabLayout {

    /**
     * Static and shared by all instances. Each constructor overwrites it with the cached
     * configuration, and it stays null until the first instance exists, so the static show methods
     * throw NullPointerException before that.
     */
    private static CurrentConfiguration currentConfiguration;

    private ShoppingTabLayoutListener shoppingTabLayoutListener;
    /**
     * Index of the selected tab. It is set to 0 by initializeTabs and then by each selection, and
     * getProductTypesToShow reads the tab at this index.
     */
    private int actualTabPosition;

    public ShoppingTabLayout(Context context) {
        super(context);
        currentConfiguration = CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration();
    }

    public ShoppingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        currentConfiguration = CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration();
    }

    public ShoppingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        currentConfiguration = CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration();
    }

    /**
     * Resets the tracked position to the first tab before registering the listener, because the
     * listener only updates the position on later selections.
     */
    public void initializeTabs() {
        actualTabPosition = 0;
        addOnTabSelectedListener(getTabSelectedListener());
    }

    /**
     * Creates the tab from the given TabLayout, which need not be this one, and returns it without
     * adding it. The tag set here is the list that getProductTypesToShow reads back, so every tab
     * used with that method must be built this way.
     */
    public Tab build(Activity activity, TabLayout tabLayout, String tabName, List<ProductType> tabProductTypes) {

        // Creates a tab without using the default view. This view must be inflated
        View tabView = activity.getLayoutInflater().inflate(R.layout.shp_text_tab, null);

        // Edit the tab information
        TextView tabTextView = (TextView) tabView.findViewById(R.id.tabName);
        tabTextView.setText(tabName);

        Tab tab = tabLayout.newTab();
        tab.setCustomView(tabView);
        tab.setTag(tabProductTypes);

        return tab;
    }

    /**
     * Gets the product types associated with the selected tab
     * 
     * @return the list of products
     */
    public List<ProductType> getProductTypesToShow() {
        // The tag is cast without a check, so a tab built without a product list here gives a null
        // or wrongly typed result.
        return ((List<ProductType>) getTabAt(actualTabPosition).getTag());
    }

    /**
     * Gets the product type associated with the selected tab. This method requires that there is a single product associated to the tab
     * 
     * @return the product
     */
    public ProductType getProductTypeToShow() {
        List<ProductType> productTypes = getProductTypesToShow();
        // A tab tagged with [FLIGHT] returns FLIGHT, while one tagged with [FLIGHT, HOTEL] or with
        // an empty list throws.
        if (productTypes.size() != 1) {
            throw new RuntimeException("Use this method with tabs that have only one product");
        }
        return productTypes.get(0);
    }

    private OnTabSelectedListener getTabSelectedListener() {
        return new OnTabSelectedListener() {

            @Override
            public void onTabSelected(Tab tab) {
                // The position is stored before the listener is notified, so a listener that calls
                // getProductTypesToShow sees the newly selected tab.
                actualTabPosition = tab.getPosition();
                if (shoppingTabLayoutListener != null) {
                    // Called on every tab selection, whichever tab it is, and skipped when no
                    // listener has been set.
                    shoppingTabLayoutListener.onMyAccountTabSelected();
                }
            }

            @Override
            public void onTabUnselected(Tab tab) {}

            @Override
            public void onTabReselected(Tab tab) {}
        };
    }

    public void setShoppingTabLayoutListener(ShoppingTabLayoutListener shoppingTabLayoutListener) {
        this.shoppingTabLayoutListener = shoppingTabLayoutListener;
    }

    public static ProductType getDefaultProductSelected() {
        // Priority order is flight, then hotel, then package. If flights are enabled and available
        // they win even when the others also qualify, and the result is null when none qualify.
        return showFlightTab() ? ProductType.FLIGHT : showHotelTab() ? ProductType.HOTEL : showPackagesTab() ? ProductType.PACKAGE : null;
    }

    public static boolean showFlightTab() {
        // A product counts only when the configuration enables it and its module also reports
        // itself available.
        return currentConfiguration.isProductEnabled(ProductType.FLIGHT) && FlightsApi.isAvailable();
    }

    public static boolean showHotelTab() {
        return currentConfiguration.isProductEnabled(ProductType.HOTEL) && HotelsApi.isAvailable();
    }

    public static boolean showPackagesTab() {
        return currentConfiguration.isProductEnabled(ProductType.PACKAGE) && PackagesApi.isAvailable();
    }

    public interface ShoppingTabLayoutListener {
        void onMyAccountTabSelected();
    }
}
