/*
 * Shows the user's saved hotel and flight wishlist items in a grid, loads them through a wishlist
 * use case wired to a refresh connector, and lets the user filter, open or remove items. onCreate
 * builds the use case, adapter and listeners. Because the fragment is retained, onResume and
 * onPause pass the same use case and connector to the base class each time the screen is shown or
 * hidden. A successful load replaces every adapter item and invalidates the options menu, so
 * onPrepareOptionsMenu can show or hide the filter entry by item count. An authorization failure
 * clears stored login credentials and opens the login screen with an intent for the wishlist
 * screen. Tapping a hotel opens its details at once, while tapping a flight first runs a flight
 * use case that decides which flight screen to open.
 */
package com.ixnerex.ui.mydespegar.wishlist;

import android.support.v7.app.AppCompatActivity;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.AndroidApplication;
import com.ixnerex.shopping.application.ShoppingAppModule;
import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.activity.ActivityIf;
import com.ixnerex.commons.android.fragment.FragmentIf;
import com.ixnerex.commons.android.fragment.AbstractGridFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.android.utils.ToastUtils;
import com.ixnerex.commons.exception.AbstractException;
import com.ixnerex.commons.loading.LoadingLayout;
import com.ixnerex.account.ui.login.FacebookHelperFragment;
import com.ixnerex.core.usecase.refresh.RefreshActionConnector;
import com.ixnerex.domain.ProductConverterHelper;
import com.ixnerex.shopping.domain.filter.Facet;
import com.ixnerex.shopping.domain.filter.FilterItemListener;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.shopping.domain.wishlist.AbstractWishlistProduct;
import com.ixnerex.domain.mydespegar.flights.FlightWishlistProduct;
import com.ixnerex.domain.mydespegar.hotels.HotelWishlistProduct;
import com.ixnerex.exception.AndroidExceptionHandler;
import com.ixnerex.ui.flight.FlightListActivity;
import com.ixnerex.ui.flight.FlightSearchActivity;
import com.ixnerex.ui.hotel.HotelListActivity;
import com.ixnerex.ui.social.DespegarGooglePlusHelperFragment;
import com.ixnerex.ui.social.LoginActivity;
import com.ixnerex.ui.social.MyDespegarFacebookLoginHelperFragment;
import com.ixnerex.ui.v4.commons.filter.FiltersDialogFragment;
import com.ixnerex.usecase.mydespegar.FlightWishlistUseCase;
import com.ixnerex.usecase.mydespegar.WishlistUseCase;
import com.ixnerex.usecase.mydespegar.util.SocialUtils;
import com.ixnerex.usecase.social.AddOrRemoveFlightFromWishListUseCase;
import com.ixnerex.usecase.social.AddOrRemoveHotelFromWishListUseCase;
import com.ixnerex.usecase.social.AddOrRemoveItemFromWishListUseCase;
import com.gm.despegar.R;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.ixnerex.account.ui.login.GooglePlusListener;

import java.util.List;

/**
 * Filter choices come back through onApplyFilterSelected; the Google sign-in callbacks at the end
 * are all empty bodies required by GooglePlusListener.
 */
public class WishlistGridFragment extends AbstractGridFragment<AbstractWishlistProduct> implements FilterItemListener, GooglePlusListener {

    /**
     * Set to null in onDetach and rebuilt by getWishlistGridAdapter, which binds the new adapter
     * to whatever activity is attached at that moment.
     */
    private WishlistGridAdapter wishlistGridAdapter;
    /**
     * Only assigned in onViewCreated; the refresh connector's callbacks use it to start and stop
     * the loading display.
     */
    private LoadingLayout loadingContainer;
    private CurrentConfiguration currentConfiguration;
    /**
     * Created once in onCreate and kept across configuration changes; it holds both the loaded
     * product list and the current filter facets.
     */
    private WishlistUseCase wishlistUseCase;
    /**
     * Replaced on every flight tap; the flight listener's UI runnable reads this field when it
     * runs, not a captured copy.
     */
    private FlightWishlistUseCase flightWishlistUseCase;
    private RefreshActionConnector refreshActionConnector;
    /**
     * One listener shared by every remove request; each finished removal shows the removed toast
     * and dismisses loading.
     */
    private AndroidUseCaseListener removeListener;
    /**
     * Becomes true on the first applied filter and is never reset, so the filter menu item stays
     * reachable even when a filter leaves no results.
     */
    private boolean filtered = false;
    /**
     * One-shot flag: set by onApplyFilterSelected and cleared in onStartUseCase, so only a
     * filter-triggered load shows the loading layout.
     */
    private boolean showLoadingView = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is retained across configuration changes, so the use cases and listeners
        // built here stay alive. The adapter is rebuilt for each new activity. The lazy getters
        // reuse them instead of building new ones.
        setRetainInstance(true);

        // Read from the fragment arguments; this same configuration is passed to every use case,
        // the adapter and each activity started from here.
        currentConfiguration = (CurrentConfiguration)getArgument("currentConfiguration");

        // Attaches Facebook and Google sign-in helper fragments to the host activity, with this
        // fragment as listener; the Facebook helper gets the application's cached configuration
        // rather than the argument.
        FacebookHelperFragment.add((AbstractFragmentActivity)getActivity(), MyDespegarFacebookLoginHelperFragment.class,
                                   this, CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration());
        DespegarGooglePlusHelperFragment.add(getActivity(), DespegarGooglePlusHelperFragment.class, this, currentConfiguration);

        wishlistUseCase = new WishlistUseCase();
        wishlistUseCase.setCurrentConfiguration(currentConfiguration);
        wishlistGridAdapter = getWishlistGridAdapter();
        // The adapter is set again in onViewCreated, after the view that shows it exists.
        setListAdapter(wishlistGridAdapter);
        refreshActionConnector = getRefreshActionConnector();

        // for remove

        removeListener = new AndroidUseCaseListener() {

            @Override
            public void onFinishUseCase() {
                // The toast and dismissing loading touch the UI, so they are posted to the UI
                // thread.
                executeOnUIThread(new Runnable() {

                    @Override
                    public void run() {
                        ToastUtils.showToast(R.string.removedFromWishList);
                        dismissLoading();
                    }
                });
            }

            @Override
            public Boolean goBackOnError(AbstractException abstractException) {
                return false;
            }

            @Override
            protected ActivityIf getActivityIf() {
                return (ActivityIf)getActivity();
            }
        };

        setHasOptionsMenu(true);
    }

    /**
     * Builds the adapter only while the field is null, so after onDetach clears it the next call
     * creates one for the current activity.
     */
    private WishlistGridAdapter getWishlistGridAdapter() {
        if (wishlistGridAdapter == null) {
            wishlistGridAdapter = new WishlistGridAdapter(getActivity(), currentConfiguration);
        }
        return wishlistGridAdapter;
    }

    /**
     * Creates the connector once and reuses it. onClick runs the wishlist use case, onStartUseCase
     * may show loading, onFinishUseCase fills the grid and onFinishFailedUseCase handles errors.
     */
    private RefreshActionConnector getRefreshActionConnector() {
        if (refreshActionConnector != null) {
            return refreshActionConnector;
        }
        refreshActionConnector = new RefreshActionConnector() {

            @Override
            public Boolean goBackOnError(com.ixnerex.commons.java.exception.AbstractException abstractException) {
                return false;
            }

            @Override
            public void onFinishFailedUseCase(final com.ixnerex.commons.java.exception.AbstractException abstractException) {
                executeOnUIThread(new Runnable() {

                    @Override
                    public void run() {
                        // Authorization failure: stop loading, drop stored credentials, mark the
                        // use case as notified, then send the user to login with a way back to the
                        // wishlist.
                        if (AndroidExceptionHandler.isAnyAuthorizationError(abstractException)) {
                            loadingContainer.stopLoading();
                            stopLoadingOnUIThread();
                            SocialUtils.cleanLoginCredentials();
                            wishlistUseCase.markAsNotified();
                            LoginActivity.startFromMyDespegar(getActivity(), currentConfiguration,
                                                              WishlistGridActivity.getIntent(getActivity(),
                                                                                             currentConfiguration));
                        } else {
                            loadingContainer.stopLoading();
                            // Any other failure: if nothing is shown yet, clear the adapter and
                            // rebuild the menu, so the filter entry is hidden for a count of zero.
                            if (wishlistGridAdapter.isEmpty()) {
                                wishlistGridAdapter.clear();
                                getActivity().supportInvalidateOptionsMenu();
                            }
                        }
                    }
                });
                // The base failure handling runs only for non-authorization errors, since
                // authorization errors are answered by the login redirect above.
                if (!AndroidExceptionHandler.isAnyAuthorizationError(abstractException)) {
                    super.onFinishFailedUseCase(abstractException);
                }
            }

            @Override
            public void onStartUseCase() {
                // Consumes the one-shot flag, so a later refresh or resume load runs without the
                // loading view.
                if (showLoadingView) {
                    loadingContainer.startLoadingOnUIThread(getFragmentIf());
                    showLoadingView = false;
                }
            }

            @Override
            public void onFinishUseCase() {
                executeOnUIThread(new Runnable() {

                    @Override
                    public void run() {
                        // Replaces the whole list instead of merging, so items removed or filtered
                        // out elsewhere disappear from the grid.
                        wishlistGridAdapter.replaceAll(wishlistUseCase.getAbstractWishlistProductList());
                        loadingContainer.stopLoading();
                        getActivity().supportInvalidateOptionsMenu();
                    }
                });
                super.onFinishUseCase();
            }

            @Override
            public void onClick() {
                executeUseCase(wishlistUseCase);
            }

            @Override
            protected FragmentIf getFragmentIf() {
                return WishlistGridFragment.this.getFragmentIf();
            }
        };
        return refreshActionConnector;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wishlist_grid_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be found before the use case starts in onResume, because the connector's callbacks
        // dereference it.
        loadingContainer = (LoadingLayout)view.findViewById(R.id.container);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setListAdapter(getWishlistGridAdapter());
        GridView gridView = (GridView)findView(R.id.grid);
        // Registering the grid lets a long press open the remove context menu built in
        // onCreateContextMenu.
        registerForContextMenu(gridView);
    }

    @Override
    public void onGridItemClick(GridView parent, View view, int position, long id) {
        AbstractWishlistProduct wishlistProduct = wishlistGridAdapter.getItem(position);
        goToProductDetail(wishlistProduct);
    }

    /**
     * Hotels navigate at once from data built from the wishlist item; flights need a use case
     * round trip first; any other type opens nothing.
     */
    private void goToProductDetail(AbstractWishlistProduct wishlistProduct) {
        switch (wishlistProduct.getProductType()) {
            case HOTEL:
                HotelListActivity.startWithDetails(getActivity(), currentConfiguration,
                                                   ProductConverterHelper.createHotelSearchFromWishlistProduct(currentConfiguration,
                                                                                                               (HotelWishlistProduct)wishlistProduct));
                break;
            case FLIGHT:

                AndroidUseCaseListener listener = new AndroidUseCaseListener() {

                    @Override
                    protected ActivityIf getActivityIf() {
                        return (ActivityIf)getActivity();
                    }

                    @Override
                    public void onFinishUseCase() {
                        executeOnUIThread(new Runnable() {

                            @Override
                            public void run() {
                                // Three outcomes: a valid and available flight opens the list with
                                // details at index 0, a valid but unavailable one opens the plain
                                // list, and an invalid search becomes the default search in the
                                // search form.
                                if (flightWishlistUseCase.isValidFlightSearch()) {
                                    if (flightWishlistUseCase.isFlightAvailable()) {
                                        FlightListActivity.startWithDetails(getActivity(), currentConfiguration,
                                                                            flightWishlistUseCase.getFlightSearch(),
                                                                            flightWishlistUseCase.getFlightAvailability(),
                                                                            0);
                                    } else {
                                        FlightListActivity.start(getActivity(), currentConfiguration,
                                                                 flightWishlistUseCase.getFlightSearch());
                                    }
                                } else {
                                    currentConfiguration.setDefaultFlightSearch(flightWishlistUseCase.getFlightSearch());
                                    FlightSearchActivity.start(getActivity(), currentConfiguration, null, true);
                                }
                            }
                        });
                    }

                };
                // A new use case per tap; the listener is attached before executing so its finish
                // callback is not missed.
                flightWishlistUseCase = new FlightWishlistUseCase();
                flightWishlistUseCase.setFlightWishlistProduct((FlightWishlistProduct)wishlistProduct);
                flightWishlistUseCase.setCurrentConfiguration(currentConfiguration);
                flightWishlistUseCase.addListener(listener);
                executeUseCase(flightWishlistUseCase);

                break;
            default:
                break;
        }
        // Tracked for every product type, including types that open no screen.
        ShoppingAppModule.get().getAnalyticsSender().trackWishlistOpen(wishlistProduct.getProductType());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The ALWAYS trigger reloads the wishlist on each resume, so changes made on other screens
        // show up.
        onResumeUseCase(wishlistUseCase, refreshActionConnector, FragmentHelper.UseCaseTrigger.ALWAYS);
    }

    @Override
    public void onPause() {
        super.onPause();
        onPauseUseCase(wishlistUseCase, refreshActionConnector);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the adapter bound to the old activity; getWishlistGridAdapter builds a fresh one
        // when next needed.
        wishlistGridAdapter = null;
    }

    @Override
    protected int getGridResId() {
        return R.id.grid;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Example: filtered with 0 results shows the filter item, unfiltered with 0 hides it, and
        // 3 results show it either way.
        boolean hasResults = getWishlistGridAdapter().getCount() > 0;

        if (filtered && !hasResults) {
            menu.findItem(R.id.menuFilter).setVisible(true);
        } else {
            menu.findItem(R.id.menuFilter).setVisible(hasResults);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.mydespegar_wishlist_menu, menu);
        // Lets the connector add its own entries to the menu after the wishlist menu is inflated.
        getRefreshActionConnector().onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getActivity().getMenuInflater().inflate(R.menu.remove_menu, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean selected = true;

        switch (item.getItemId()) {
            case R.id.removeItem:
                AbstractWishlistProduct productToDelete = getMenuItem(item);
                AddOrRemoveItemFromWishListUseCase removeFromWishListUseCase = createAddOrRemoveUseCase(productToDelete);
                // A product type with no matching use case sends no request, yet the method still
                // reports the item as handled.
                if (removeFromWishListUseCase == null) {
                    break;
                }
                removeFromWishListUseCase.setIsItemWishListed(true);
                removeFromWishListUseCase.setWhishListItemId(productToDelete.getId());
                removeFromWishListUseCase.addListener(removeListener);
                executeUseCase(removeFromWishListUseCase);
                // Removed from the grid right after the request starts, without waiting for its
                // result; the toast arrives later via removeListener.
                wishlistGridAdapter.remove(productToDelete);
                break;
            default:
                selected = false;
                break;
        }

        return selected;
    }

    /**
     * Maps hotels and flights to their own add-or-remove use case and returns null for any other
     * type.
     */
    private AddOrRemoveItemFromWishListUseCase createAddOrRemoveUseCase(AbstractWishlistProduct productToDelete) {
        AddOrRemoveItemFromWishListUseCase aorifwluc;
        switch (productToDelete.getProductType()) {
            case HOTEL:
                aorifwluc = new AddOrRemoveHotelFromWishListUseCase(currentConfiguration);
                break;
            case FLIGHT:
                aorifwluc = new AddOrRemoveFlightFromWishListUseCase(currentConfiguration);
                break;
            default:
                aorifwluc = null;
                break;
        }
        return aorifwluc;
    }

    @Override
    public void onApplyFilterSelected(List<Facet> facets) {
        filtered = true;
        showLoadingView = true;

        // The new facets are stored on the shared use case, so the filter dialog opens with them
        // next time.
        wishlistUseCase.setFilterFacets(facets);
        // Results of the filtered load come back through the connector's onFinishUseCase, which
        // replaces the grid contents.
        wishlistUseCase.addListener(refreshActionConnector);
        executeUseCase(wishlistUseCase);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean selected = true;
        switch (item.getItemId()) {
            case R.id.menuFilter:
                // Opens the dialog seeded with the facets currently set on the wishlist use case.
                FiltersDialogFragment.show(this, wishlistUseCase.getFilterFacets());
                break;
            default:
                selected = super.onOptionsItemSelected(item);
                break;
        }
        return selected;
    }

    @Override
    public void onGooglePlusSignIn(GoogleSignInAccount googleUser) {}

    @Override
    public void onGooglePlusSignInCanceled() {}

    @Override
    public void onGooglePlusConnectionFailed() {}

    @Override
    public void onGooglePlusSignOut() {}

    @Override
    public void onGooglePlusDisconnected() {}

    @Override
    public void onGooglePlusAccessRevoked() {}
}
