/*
 * Hosts the wishlist grid below a product tab bar and drives a separate loader fragment that
 * fetches the wishlist. On creation it builds the tabs, registers the tab listener, then attaches
 * or reuses the loader and hooks its callbacks. When a load starts the grid shows its loading
 * state; when it finishes the grid is given one row type per selected product, the filtered items
 * and a new adapter. Selecting a tab swaps in a fresh grid, filled at once only when a load has
 * already succeeded. Removing an item from a grid makes the loader fetch the whole wishlist again.
 */
package com.ixnerex.shopping.ui.wishlist;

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
import com.ixnerex.shopping.R;
import com.ixnerex.shopping.application.ShoppingAppModule;
import com.ixnerex.shopping.ui.ShoppingTabLayout;

import java.util.List;

public class WishlistGridActivity extends DespegarFragmentContainerActivity{

    /**
     * Its selected tab decides which product types are shown; loadWishList reads them on every
     * fill.
     */
    private ShoppingTabLayout shoppingTabLayout;
    /**
     * Holds the fetched wishlist for all tabs; grids read their items from it and never fetch on
     * their own.
     */
    private WishlistLoaderFragment wishlistLoaderFragment;

    public static void start(Context context) {
        Intent intent = new Intent(context, WishlistGridActivity.class);
        context.startActivity(intent);
    }

    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, WishlistGridActivity.class);
        return intent;
    }

    @Override
    public void innerOnCreate(Bundle savedInstanceState) {
        super.innerOnCreate(savedInstanceState);

        shoppingTabLayout = (ShoppingTabLayout) findView(R.id.slidingTabs);
        // Tabs are set up before loadTabs adds them, and both happen before the loader's finish
        // callback can read the selected product types.
        shoppingTabLayout.initializeTabs();
        loadTabs();

        shoppingTabLayout.setShoppingTabLayoutListener(new ShoppingTabLayout.ShoppingTabLayoutListener(){
            @Override
            public void onMyAccountTabSelected() {
                // Every tab change creates a new grid rather than refiltering the current one.
                WishlistGridFragment currentFragment = (WishlistGridFragment) createNewFragment();

                // Si no esta cargando Y se obtuvo con exito volvemos a cargar la wishlist
                if (!wishlistLoaderFragment.isInProgress() && wishlistLoaderFragment.isFinishSuccessful()){
                    // When a load is still running the new grid is left empty here and is filled
                    // by onFinishUseCase; after a failure it is not filled at all.
                    loadWishList(currentFragment);
                }

                replaceFragment(currentFragment);
            }
        });
        // Runs last because its callbacks read the tab layout and the current grid fragment.
        initWishListLoaderFragment();
    }

    private void initWishListLoaderFragment(){

        // Looks up an existing loader by its class's simple name so a recreated activity keeps the
        // loaded data; a new loader gets this activity's intent extras.
        wishlistLoaderFragment = (WishlistLoaderFragment)getSupportFragmentManager().findFragmentByTag(
                WishlistLoaderFragment.class.getSimpleName());

        if (wishlistLoaderFragment == null){
            wishlistLoaderFragment = instanceFragment(WishlistLoaderFragment.class, getIntent().getExtras());
            addFragment(wishlistLoaderFragment, 0, false);
        }

        // Set on every creation, including a reused loader, so callbacks go to the current
        // activity instance.
        wishlistLoaderFragment.setWishlistLoaderListener(new DefaultUseCaseListener() {

            @Override
            public void onStartUseCase() {
                getWishListFragment().waitWishListLoaded();
            }

            @Override
            public void onFinishFailedUseCase(AbstractException abstractException) { }

            @Override
            public void onFinishUseCase() {
                // Applies queued fragment transactions first so the grid put in place by a tab
                // switch is the one looked up next.
                getSupportFragmentManager().executePendingTransactions();
            	
                WishlistGridFragment currentFragment = getWishListFragment();

                loadWishList(currentFragment);
                // Comes after loadWishList because initAdapter does nothing until the grid has
                // items.
                currentFragment.initAdapter();

            }

            @Override
            public void onUpdateUseCase() { }

        });
    }

    /**
     * One listener shared by every grid; a removal re-runs the loader, and its finish callback
     * then refills the current grid.
     */
    private WishlistGridFragment.WishlistGridFragmentListener wishlistGridFragmentListener = new WishlistGridFragment.WishlistGridFragmentListener() {
        @Override
        public void onRemoveWishlistGrid() {
            wishlistLoaderFragment.reloadWishList();
        }
    };


    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return WishlistGridFragment.class;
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
    
    public WishlistGridFragment getWishListFragment() {
        return (WishlistGridFragment) getFragment();
    }
    
    private void loadWishList(WishlistGridFragment fragment) {
        List<ProductType>  productsToShow = shoppingTabLayout.getProductTypesToShow();
        // Cleared first because the same grid can be filled more than once, and row types would
        // otherwise pile up.
        fragment.clearRecyclerViewType();

        // Adds one row type per hotel or flight entry in the tab's product types; other types add
        // nothing. For a tab holding hotel and flight this gives two row types, in that list's
        // order.
        for (int i = 0; i < productsToShow.size(); i++) {
            if (ProductType.HOTEL.equals(productsToShow.get(i))) {
                fragment.addRecyclerViewType(HotelsApi.get().getHotelRecyclerViewType(fragment, getApplicationContext()));
            } else if (ProductType.FLIGHT.equals(productsToShow.get(i))) {
                fragment.addRecyclerViewType(FlightsApi.get().getFlightRecyclerViewType(fragment, getApplicationContext()));
            }
        }

        // The items come from the loader filtered by the same product types; the list is null
        // while the loader has no use case.
        fragment.setItems(wishlistLoaderFragment.getWishListProduct(shoppingTabLayout.getProductTypesToShow()));
        fragment.setWishlistGridFragmentListener(wishlistGridFragmentListener);
    }

    /**
     * Tabs are added in this order: the combined tab only when flights and hotels are both enabled
     * and the only one added with true, then flights, then hotels. With both enabled this gives
     * three tabs; with only flights, one.
     */
    private void loadTabs() {

        // AllReservations Tab
        if (ShoppingTabLayout.showFlightTab() && ShoppingTabLayout.showHotelTab()) {
            shoppingTabLayout.addTab(
                    shoppingTabLayout.build(
                    		WishlistGridActivity.this,
                            shoppingTabLayout,
                            getString(R.string.shpAllRerservations),
                            ShoppingAppModule.PRODUCTS_HOTEL_AND_FLIGHT
                    ),
                    true
            );
        }

        // Fligts Tab
        if (ShoppingTabLayout.showFlightTab()) {
            shoppingTabLayout.addTab(
                    shoppingTabLayout.build(
                    		WishlistGridActivity.this,
                            shoppingTabLayout,
                            getString(R.string.shpFlightsProductNameUpperCase),
                            ShoppingAppModule.PRODUCTS_FLIGHT
                    )
            );
        }

        // Hotels Tab
        if (ShoppingTabLayout.showHotelTab()) {
            shoppingTabLayout.addTab(
                    shoppingTabLayout.build(
                    		WishlistGridActivity.this,
                            shoppingTabLayout,
                            getString(R.string.shpHotelsProductNameUpperCase),
                            ShoppingAppModule.PRODUCTS_HOTEL
                    )
            );
        }
    }

}
