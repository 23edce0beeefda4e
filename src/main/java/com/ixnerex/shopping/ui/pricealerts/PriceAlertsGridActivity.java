/*
 * Shows the user's price alerts in a tabbed grid, with one grid fragment class per product type
 * (flight, hotel, package) picked by the selected tab. A loader fragment is found by tag or added
 * at creation, and it fetches the alerts. Its listener puts the current grid into a waiting state
 * when loading starts. When loading finishes, it pushes the filtered alerts, the currencies and
 * the remove/update listener into the grid. Switching tabs builds a new grid, which is filled at
 * once only if the loader is idle and has finished successfully. Removing or updating an alert in
 * a grid reloads everything through the loader, which repeats the finish path.
 */
package com.ixnerex.shopping.ui.pricealerts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.activity.DespegarFragmentContainerActivity;
import com.ixnerex.flights.api.FlightsApi;
import com.ixnerex.hotels.HotelsApi;
import com.ixnerex.packages.PackagesApi;
import com.ixnerex.shopping.R;
import com.ixnerex.shopping.api.PriceAlertGridFragmentProvider;
import com.ixnerex.shopping.application.ShoppingAppModule;
import com.ixnerex.shopping.domain.pricealerts.PriceAlert;
import com.ixnerex.shopping.ui.ShoppingTabLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PriceAlertsGridActivity extends DespegarFragmentContainerActivity {
    
    private ShoppingTabLayout shoppingTabLayout;
    private PriceAlertLoaderFragment priceAlertLoaderFragment;
    
    /**
     * Maps each product type to its grid fragment class. A value is null when that product's API
     * returns no provider, and getFragmentClass then yields null for that product.
     */
    private Map<ProductType, Class<? extends BasePriceAlertsGridFragment>> priceAlertsFragmentMap = 
            new HashMap<ProductType, Class<? extends BasePriceAlertsGridFragment>>();

    private BasePriceAlertsGridFragment.PriceAlertsGridFragmentListener priceAlertsGridFragmentListener;

    /**
     * The map and the grid listener are filled when the activity object is built, so both exist
     * before any lifecycle callback runs.
     */
    public PriceAlertsGridActivity() {
        priceAlertsFragmentMap.put(ProductType.FLIGHT, getPriceAlertGridFragment(FlightsApi.get()));
        priceAlertsFragmentMap.put(ProductType.HOTEL, getPriceAlertGridFragment(HotelsApi.get()));
        priceAlertsFragmentMap.put(ProductType.PACKAGE, getPriceAlertGridFragment(PackagesApi.get()));

        // Both callbacks reload the whole alert list instead of editing the grid in place. The
        // reload's onFinishUseCase then refills whichever grid is current.
        priceAlertsGridFragmentListener = new BasePriceAlertsGridFragment.PriceAlertsGridFragmentListener() {
            @Override
            public void onRemovePriceAlert() {
                priceAlertLoaderFragment.reloadPriceAlerts();
            }

            @Override
            public void onUpdatePriceAlert() {
                priceAlertLoaderFragment.reloadPriceAlerts();
            }
        };
    }

    /**
     * Returns null for a missing provider. Otherwise it checks at runtime that the provided class
     * is BasePriceAlertsGridFragment or a subclass of it. Because the constructor calls this, a
     * wrong class throws IllegalArgumentException while the activity is being built.
     */
    private Class<? extends BasePriceAlertsGridFragment> getPriceAlertGridFragment(PriceAlertGridFragmentProvider priceAlertGridFragmentProvider) {
        Class<? extends BasePriceAlertsGridFragment> gridFragment = null;
        if (priceAlertGridFragmentProvider == null) {
            return null;
        }

        Class<BasePriceAlertsGridFragment> baseGridFragment = BasePriceAlertsGridFragment.class;
        gridFragment = priceAlertGridFragmentProvider.getPriceAlertGridFragment();

        if (!baseGridFragment.isAssignableFrom(gridFragment)) {
            throw new IllegalArgumentException(gridFragment.getName() + " must be a subclass of " + BasePriceAlertsGridFragment.class.getName());
        }

        return gridFragment;
    }

    @Override
    public int getContentViewId() {
        return R.layout.shp_base_tabs_grid_activity;
    }

    @Override
    public int getFragmentContainerId() {
        return R.id.fragmentContainer;
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return ShoppingAppModule.PRODUCTS_MYDESPEGAR;
    }

    /**
     * Starts the activity with no extras, so getIntent().getExtras() returns null in
     * initPriceAlertLoaderFragment.
     */
    public static void start(Context context) {
        Intent i = new Intent(context, PriceAlertsGridActivity.class);
        context.startActivity(i);
    }

    @Override
    public void innerOnCreate(Bundle savedInstanceState) {
        super.innerOnCreate(savedInstanceState);

        shoppingTabLayout = findView(R.id.slidingTabs);
        // Tabs are initialized before loadTabs adds the product tabs to them.
        shoppingTabLayout.initializeTabs();
        loadTabs();
        shoppingTabLayout.setShoppingTabLayoutListener(new ShoppingTabLayout.ShoppingTabLayoutListener() {
            @Override
            public void onMyAccountTabSelected() {
                // The cast assumes the fragment built from getFragmentClass is a grid. Since
                // shoppingTabLayout is set by now, the class comes from the selected tab's product
                // type.
                BasePriceAlertsGridFragment priceAlertsGridFragment = (BasePriceAlertsGridFragment) createNewFragment();

                // If a load is still running or has failed, the new grid is left unfilled here. In
                // the running case, onFinishUseCase fills whatever grid is current when the load
                // ends.
                if (!priceAlertLoaderFragment.isInProgress() && priceAlertLoaderFragment.isFinishSuccessful()) {
                    loadDataPriceAlertsGridFragment(priceAlertsGridFragment);
                }

                replaceFragment(priceAlertsGridFragment);
            }
        });

        initPriceAlertLoaderFragment();
    }

    private void initPriceAlertLoaderFragment() {
        // The loader is looked up by its simple class name, so a loader kept across activity
        // recreation is reused instead of adding a second one.
        priceAlertLoaderFragment = (PriceAlertLoaderFragment) getSupportFragmentManager().findFragmentByTag(PriceAlertLoaderFragment.class.getSimpleName());
        if (priceAlertLoaderFragment == null) {
            priceAlertLoaderFragment = instanceFragment(PriceAlertLoaderFragment.class, getIntent().getExtras());
            addFragment(priceAlertLoaderFragment, 0 , false);

        }
        // The listener is set on every creation because the anonymous class captures this activity
        // instance.
        priceAlertLoaderFragment.setPriceAlertLoaderListener(new DefaultUseCaseListener() {

            @Override
            public void onStartUseCase() {
                getPriceAlertsGridFragment().waitPriceAlertsLoaded();
            }

            @Override
            public void onUpdateUseCase() {
            }

            @Override
            public void onFinishFailedUseCase(AbstractException e) {
                // So far not used.
            }

            @Override
            public void onFinishUseCase() {
                // Pending fragment transactions, such as a replace from a tab switch, are flushed
                // first so getFragment sees the grid actually shown.
                getSupportFragmentManager().executePendingTransactions();
                BasePriceAlertsGridFragment currentFragment = getPriceAlertsGridFragment();                
                loadDataPriceAlertsGridFragment(currentFragment);
                // The view is refreshed only after alerts, currencies and the listener have been
                // set.
                currentFragment.updateView();
            }
        });
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        // Before innerOnCreate assigns shoppingTabLayout, the default product chooses the class.
        // After that, the selected tab's product does.
        return shoppingTabLayout == null ? priceAlertsFragmentMap.get(ShoppingTabLayout.getDefaultProductSelected())
                : priceAlertsFragmentMap.get(shoppingTabLayout.getProductTypeToShow());
    }

    /**
     * Builds the same intent as start() without launching it.
     */
    public static Intent getStartIntent(Context context) {
        Intent startIntent = new Intent(context, PriceAlertsGridActivity.class);
        return startIntent;
    }

    private BasePriceAlertsGridFragment getPriceAlertsGridFragment() {
        return (BasePriceAlertsGridFragment) getFragment();
    }

    private void loadDataPriceAlertsGridFragment(BasePriceAlertsGridFragment priceAlertsGridFragment) {
        // Alerts are filtered by the product-type list of the selected tab. For example, the hotel
        // tab built with ShoppingAppModule.PRODUCTS_HOTEL keeps only alerts matching that list.
        List<PriceAlert> filterPriceAlerts = priceAlertLoaderFragment.filterPriceAlerts(shoppingTabLayout.getProductTypesToShow());
        priceAlertsGridFragment.setAlerts(filterPriceAlerts);
        priceAlertsGridFragment.setCurrencies(priceAlertLoaderFragment.getCurrencies());
        // The listener is reattached on every load, so removal or update in any grid triggers a
        // reload.
        priceAlertsGridFragment.setPriceAlertsGridFragmentListener(priceAlertsGridFragmentListener);
    }

    /**
     * Tabs are added in flight, hotel, package order, each only when its static show check passes.
     * Each tab carries its own product-type list.
     */
    private void loadTabs() {
        if (ShoppingTabLayout.showFlightTab()) {
            shoppingTabLayout.addTab(shoppingTabLayout.build(this, shoppingTabLayout, getString(R.string.shpFlightsProductNameUpperCase), ShoppingAppModule.PRODUCTS_FLIGHT));
        }
        if (ShoppingTabLayout.showHotelTab()) {
            shoppingTabLayout.addTab(shoppingTabLayout.build(this, shoppingTabLayout, getString(R.string.shpHotelsProductNameUpperCase), ShoppingAppModule.PRODUCTS_HOTEL));
        }
        if (ShoppingTabLayout.showPackagesTab()) {
            shoppingTabLayout.addTab(shoppingTabLayout.build(this, shoppingTabLayout, getString(R.string.shpPackagesProductNameUpperCase), ShoppingAppModule.PRODUCTS_PACKAGE));
        }
    }

}
