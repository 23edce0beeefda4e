/*
 * Hosts the flight search box: a toolbar, a tab strip and a pager with one search fragment per
 * trip type, plus one search button that forwards clicks to the visible tab. A main presenter is
 * told which trip type is showing and in turn sets the title and can switch tabs. The activity
 * also builds each tab's presenter, giving all of them the same temporary and last-search storages
 * so the tabs share search data. The temporary storage survives recreation through the
 * saved-instance bundle. The last-search storage and the main presenter start in onResume and stop
 * in onPause, so buildContract must already have run in innerOnCreate.
 */
package com.ixnerex.sbox.ui.flights;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.ixnerex.commons.firebase.remoteconfig.FirebaseRemoteConfigHelper;
import com.ixnerex.commons.uri.UriHandler;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.activity.DespegarAbstractFragmentActivity;
import com.ixnerex.sbox.R;
import com.ixnerex.sbox.analytics.remoteconfig.SboxRemoteConfigParameter;
import com.ixnerex.sbox.application.SboxAppModule;
import com.ixnerex.sbox.domain.TripType;
import com.ixnerex.sbox.repository.AbstractLastSearchStorage;
import com.ixnerex.sbox.repository.FlightLastSearchStorage;
import com.ixnerex.sbox.repository.UnifiedSearch;
import com.ixnerex.sbox.ui.BaseContract;
import com.ixnerex.sbox.ui.flights.contracts.FlightsMultipleDestinationSearchBoxContract;
import com.ixnerex.sbox.ui.flights.contracts.FlightsOneWaySearchBoxContract;
import com.ixnerex.sbox.ui.flights.contracts.FlightsRoundTripSearchBoxContract;
import com.ixnerex.sbox.ui.flights.presenters.FlightsMultipleDestinationSearchBoxPresenter;
import com.ixnerex.sbox.ui.flights.presenters.FlightsOneWaySearchBoxPresenter;
import com.ixnerex.sbox.ui.flights.presenters.FlightsRoundTripSearchBoxPresenter;
import com.ixnerex.sbox.uri.FlightsSearchBoxUriHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FlightsSearchBoxActivity extends DespegarAbstractFragmentActivity implements MainFlightsSearchboxContract.View, BaseFlightsSearchBoxFragment.FlightsSearchBoxPresenterFactory {

    /**
     * Intent extra key for an optional UnifiedSearch that is preloaded into the last-search
     * storage on create.
     */
    public static final String UNIFIED_SEARCH = "unified_search";
    private static final String SEARCH_STORAGE_STATE = "searchStorageState";
    private static final ProductType PRODUCT_TYPE = ProductType.FLIGHT;

    /**
     * True only between a fresh creation and the first onResume; it makes the initial page
     * notification happen once.
     */
    private boolean firstStart;
    private ViewPager fragmentPager;
    private MainFlightsSearchboxContract.Presenter mainPresenter;
    private FlightsPagerAdapter pagerAdapter;
    /**
     * Declared with the abstract type but always a FlightLastSearchStorage, which is why the cast
     * in innerOnCreate holds.
     */
    private AbstractLastSearchStorage<UnifiedSearch> lastSearchStorage = new FlightLastSearchStorage();
    private FlightsTemporarySearchStorage temporarySearchStorage = new FlightsTemporarySearchStorage();

    public static Intent getStartIntent(Context context) {
        return new Intent(context, FlightsSearchBoxActivity.class);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with restoreState in innerOnCreate, under the same key, so that search edits
        // outlive activity recreation.
        outState.putSerializable(SEARCH_STORAGE_STATE, this.temporarySearchStorage.getState());
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return Collections.singletonList(PRODUCT_TYPE);
    }

    @Override
    public void innerOnCreate(Bundle savedInstanceState) {
        super.innerOnCreate(savedInstanceState);

        UnifiedSearch unifiedSearch = (UnifiedSearch) this.getIntent().getSerializableExtra(UNIFIED_SEARCH);
        if (unifiedSearch != null) {
            ((FlightLastSearchStorage) this.lastSearchStorage).setPreLoadedSearch(unifiedSearch);
        }

        this.setContentView(R.layout.sbox_flg_search_activity);

        CurrentConfiguration configuration = CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration();
        // Set on every creation, before restoreState and before any presenter is built, because
        // the presenters receive this storage.
        this.temporarySearchStorage.setCurrentConfiguration(configuration);

        if (savedInstanceState == null) {
            SboxAppModule.get().getAnalyticsSender().trackOpenSearch(PRODUCT_TYPE);
            // Flight plus hotel is enabled only when the PACKAGE product is enabled in the cached
            // configuration and the remote config flag is true. If either is false the feature
            // stays off. It is worked out only on a fresh start; after recreation it comes back
            // with the restored state.
            temporarySearchStorage.setFlightPlusHotelFeatureEnabled(configuration.isProductEnabled(ProductType.PACKAGE) && FirebaseRemoteConfigHelper.getBoolean(SboxRemoteConfigParameter.AND_SBOX_FLIGHT_PLUS_HOTEL_ENABLED));
            this.firstStart = true;
        } else {
            this.temporarySearchStorage.restoreState(savedInstanceState.getSerializable(SEARCH_STORAGE_STATE));
            this.firstStart = false;
        }

        this.setToolbar();
        // Creates the main presenter that onResume and onPause use, so it has to run here before
        // the first onResume.
        this.buildContract();

        this.findView(R.id.sbox_search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to whichever tab is visible; does nothing when there is no current
                // tab.
                onSearchButtonClick();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        this.lastSearchStorage.start();
        this.mainPresenter.start();

        // The pager doesn't report the initial first page, so notify it once on the first start
        if (this.firstStart) {
            this.firstStart = false;
            int page = this.fragmentPager.getCurrentItem();
            if (page == 0) {
                this.onPageSelected(fragmentPager.getCurrentItem());
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.lastSearchStorage.stop();
        this.mainPresenter.stop();
    }

    @Override
    public void onBackPressed() {
        SboxAppModule.get().getAnalyticsSender().trackBackToHome(PRODUCT_TYPE);
        super.onBackPressed();
    }

    @Override
    public UriHandler createUriHandler() {
        return new FlightsSearchBoxUriHandler();
    }

    @Override
    public void setPresenter(MainFlightsSearchboxContract.Presenter presenter) {
        this.mainPresenter = presenter;
    }

    @Override
    public void showSearchView(@NonNull TripType tripType) {
        // Tab index is the trip type's ordinal, matching the adapter's positions. For example, the
        // constant with ordinal 1 selects the second tab.
        this.setTab(tripType.ordinal());
    }

    @Override
    public boolean isEditing() {
        BaseFlightsSearchBoxFragment currentTab = this.getCurrentTab();
        // With no current tab this reports not editing.
        return currentTab != null ? currentTab.isEditing() : false;
    }

    protected void onSearchButtonClick() {
        BaseFlightsSearchBoxFragment currentTab = this.getCurrentTab();
        if (currentTab != null) {
            currentTab.onSearchButtonClick();
        }
    }

    @Override
    public void showTitleFor(@NonNull TripType tripType, boolean flightPlusHotel) {
        ActionBar actionBar = this.getSupportActionBar();

        if (actionBar != null) {
            // The combined flight-and-hotel title is used only for ROUNDTRIP with flightPlusHotel
            // true. For example, ONEWAY with flightPlusHotel true still gets the plain flight
            // title.
            this.getSupportActionBar().setTitle(TripType.ROUNDTRIP == tripType && flightPlusHotel ? R.string.sboxTitleFlgPlusHtl :  R.string.sboxTitleFlg);
        }
    }

    protected void onPageSelected(int position) {
        // Turns the page position back into a trip type by ordinal, the inverse of showSearchView.
        this.mainPresenter.onSearchViewShowed(TripType.values()[position]);
    }

    private void buildContract() {
        // The presenter exists before the page listener is attached, so any page change that is
        // reported can reach it.
        this.setPresenter(new MainFlightsSearchboxPresenter(lastSearchStorage, this, temporarySearchStorage));

        this.fragmentPager = (ViewPager) this.findView(R.id.sbox_group_pager);
        this.fragmentPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                FlightsSearchBoxActivity.this.onPageSelected(position);
            }
        });
        this.pagerAdapter = new FlightsPagerAdapter(this.getSupportFragmentManager(), this.fragmentPager, this.getTabTitles());
        this.fragmentPager.setAdapter(this.pagerAdapter);
        TabLayout tabLayout = (TabLayout) this.findView(R.id.sbox_group_tabs);
        // Builds the tabs from the adapter's page titles, so the tabs follow TripType order.
        tabLayout.setupWithViewPager(fragmentPager);
    }

    private List<String> getTabTitles() {
        List<String> tabTitle = new ArrayList<>();
        for(TripType type : TripType.values()) {
            // Titles are added in TripType.values() order, so index i holds the title for ordinal
            // i, as FlightsPagerAdapter expects.
            tabTitle.add(this.getString(type.getTabTitle()));
        }
        return tabTitle;
    }

    private void setToolbar() {
        Toolbar toolbar = (Toolbar) this.findView(R.id.appBar);
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.setTitle(R.string.sboxTitleFlg);
    }

    private void setTab(int tab) {
        // Does nothing until buildContract has assigned the pager.
        if (fragmentPager != null) {
            fragmentPager.setCurrentItem(tab, false);
        }
    }

    private BaseFlightsSearchBoxFragment getCurrentTab() {
        return (BaseFlightsSearchBoxFragment) this.pagerAdapter.getCurrentTab();
    }

    @Override
    public FlightsMultipleDestinationSearchBoxPresenter createMultipleDestinationPresenter(FlightsMultipleDestinationSearchBoxContract.View view, BaseContract.BaseState restoreState) {
        // Each tab presenter gets the shared temporary storage, the tab's restore state and the
        // shared last-search storage, so all tabs and the main presenter work on the same search
        // data.
        return new FlightsMultipleDestinationSearchBoxPresenter(view, temporarySearchStorage, restoreState, lastSearchStorage);
    }

    @Override
    public FlightsRoundTripSearchBoxPresenter createRoundTripPresenter(FlightsRoundTripSearchBoxContract.View view, BaseContract.BaseState restoreState) {
        return new FlightsRoundTripSearchBoxPresenter(view, temporarySearchStorage, restoreState, lastSearchStorage);
    }

    @Override
    public FlightsOneWaySearchBoxPresenter createOneWayPresenter(FlightsOneWaySearchBoxContract.View view, BaseContract.BaseState restoreState) {
        return new FlightsOneWaySearchBoxPresenter(view, temporarySearchStorage, restoreState, lastSearchStorage);
    }
}
