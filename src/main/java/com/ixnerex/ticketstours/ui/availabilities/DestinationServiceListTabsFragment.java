/*
 * Hosts the tabbed destination-service results screen: a re-search header naming the searched
 * place, a TabLayout and ViewPager fed by DestinationServiceListTabsAdapter, a loading animation
 * and a no-results view. The current DestinationServiceSearch is read from arguments or saved
 * state in onCreate and handed to the adapter in onActivityCreated. It is replaced when a
 * re-search is accepted or a search finishes. Callers drive the screen through the tab-listener
 * callbacks (search start and finish, empty results, adding or removing the POI tab), and accepted
 * re-searches are relayed to registered availability listeners. The shopping search loader use
 * case is registered only between onResume and onPause and supplies recent cities to the re-search
 * dialog.
 */
package com.ixnerex.ticketstours.ui.availabilities;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.gps.LocalizationManager;
import com.ixnerex.commons.android.permission.PermissionHelper;
import com.ixnerex.commons.android.usecase.listener.EmptyDefaultUseCaseListener;
import com.ixnerex.commons.util.LocalizationUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.core.util.Utils;
import com.ixnerex.shopping.analytics.SearchType;
import com.ixnerex.shopping.ui.AnimatedLoadingLayout;
import com.ixnerex.shopping.ui.NoResultsView;
import com.ixnerex.shopping.ui.NoResultsViewInterface;
import com.ixnerex.shopping.ui.research.ReSearchBaseDialogFragment;
import com.ixnerex.shopping.usecase.ShoppingSearchLoaderUseCase;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.application.TicketsToursAppModule;
import com.ixnerex.ticketstours.domain.DestinationSearchType;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.domain.NearestCity;
import com.ixnerex.ticketstours.ui.research.ReSearchDestinationServicesDialogFragment;
import com.ixnerex.ticketstours.utils.DestinationServiceLocationUtils;

import java.util.ArrayList;
import java.util.List;

public class DestinationServiceListTabsFragment extends AbstractFragment implements
        ReSearchBaseDialogFragment.ReSearchListener<DestinationServiceSearch>, DestinationServiceListTabListener, NoResultsViewInterface {

    private ViewPager                                    mViewPager;
    private DestinationServiceSearch                     destinationServiceSearch;
    private DestinationServiceListTabsAdapter            adapter;
    private TabLayout                                    tabLayout;
    private View                                         researchView;
    private AppBarLayout                                 appBarLayout;
    private TextView                                     researchHeaderCity;
    private boolean                                      isSecondView;
    private PermissionHelper                             locationPermissionHelper;
    private AnimatedLoadingLayout                        animatedLoadingLayout;
    private View                                         destinationServiceSearchHeader;
    private NoResultsView                                noResultsView;
    private NearestCity                                  nearestCity;
    /**
     * Key used both for the fragment arguments and for the saved instance state.
     */
    public static final String DESTINATION_SERVICE_SEARCH_EXTRA = "citySearchExtra";
    private List<DestinationServiceAvailabilityListener> listeners             = new ArrayList<DestinationServiceAvailabilityListener>();
    protected EmptyDefaultUseCaseListener                shoppingSearchLoaderListener;
    protected ShoppingSearchLoaderUseCase                shoppingSearchLoaderUseCase;
    /**
     * With at most four pages, a limit of four keeps every page alive, so switching tabs does not
     * recreate page fragments.
     */
    private static final int                             PAGES_OFF_SCREEN = 4;
    private final String LOADER_TICKETS_TOURS = "loader_ticketstours";

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewPager = (ViewPager) findView(R.id.viewPager);
        tabLayout = (TabLayout) findView(R.id.tabLayout);
        researchView = findView(R.id.tktReSearchHeader);
        researchHeaderCity = (TextView) findView(R.id.tktResearchCity);
        // Looked up by the same id as researchView, so both fields refer to one header:
        // researchView is toggled for visibility and this reference carries the click listener.
        destinationServiceSearchHeader = findView(R.id.tktReSearchHeader);
        appBarLayout = (AppBarLayout) findView(R.id.appbar_container);
        noResultsView = (NoResultsView) findView(R.id.destinationServiceEmptyView);
        animatedLoadingLayout = (AnimatedLoadingLayout) findView(R.id.loadingLayout);
        // The loader is initialised here so it is ready before onStartSearch toggles it.
        animatedLoadingLayout.initLoader(LOADER_TICKETS_TOURS, this.getString( R.string.tktSearchDialog));
        destinationServiceSearchHeader.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // For nearby searches the city is cleared on the live search object before the
                // dialog opens, so the dialog gets the search without the city that was resolved
                // for the location.
                if (destinationServiceSearch.getDestinationSearchType().equals(DestinationSearchType.NEARBY)) {
                    destinationServiceSearch.setCity(null);
                }

                // Uses shoppingSearchLoaderUseCase, which is created in onActivityCreated, so a
                // click before that point would find it unset.
                ReSearchDestinationServicesDialogFragment.show(DestinationServiceListTabsFragment.this, destinationServiceSearch,
                        CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration(), shoppingSearchLoaderUseCase
                                .getLatestSearchedCities(false));

            }
        });


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes priority over the arguments, so a search replaced by a re-search
        // survives recreation.
        if (savedInstanceState != null) {
            destinationServiceSearch = (DestinationServiceSearch) savedInstanceState.getSerializable(DESTINATION_SERVICE_SEARCH_EXTRA);
            isSecondView = savedInstanceState.getBoolean("secondView");
        } else {
            destinationServiceSearch = (DestinationServiceSearch) getArgument(DESTINATION_SERVICE_SEARCH_EXTRA);
            // The Boolean is unboxed, so the "secondView" argument must be present; a null value
            // would throw.
            isSecondView = (Boolean) getArgument("secondView");
        }

        // Created in onCreate so onReSearch and checkLocationAvailable can use it.
        locationPermissionHelper = PermissionHelper.createLocationPermissionHelper(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        shoppingSearchLoaderUseCase = new ShoppingSearchLoaderUseCase();
        shoppingSearchLoaderListener = new EmptyDefaultUseCaseListener();
        // Built here, after onCreate has loaded the search; the child fragment manager nests the
        // page fragments in this fragment.
        adapter = new DestinationServiceListTabsAdapter(getChildFragmentManager(), destinationServiceSearch, isSecondView, getContext());
        mViewPager.setAdapter(adapter);
        mViewPager.setOffscreenPageLimit(PAGES_OFF_SCREEN);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setupWithViewPager(mViewPager);
        // Must run after setupWithViewPager has created the tabs from the adapter titles; it
        // replaces each tab's default view with the inflated custom layout. Tabs added later are
        // not covered by this loop.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setCustomView(adapter.getTabView(i));
        }
        setResearchHeaderCityName();
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reports the tab change using the selected page's title as the tab name.
                TicketsToursAppModule.get().getAnalyticsSender()
                        .trackDestinationServicesChangeTab(destinationServiceSearch, mViewPager.getAdapter().getPageTitle(position).toString());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void setResearchHeaderCityName() {

        // Precedence: a nearby search with a blank full name shows the generic nearby text;
        // otherwise a non-blank full name is shown; otherwise the name is built from the city's
        // parts.
        if (destinationServiceSearch.getDestinationSearchType().equals(DestinationSearchType.NEARBY)
                && !StringUtils.isNotBlank(destinationServiceSearch.getCityFullName())) {

            researchHeaderCity.setText(R.string.shpNearby);

        } else if (StringUtils.isNotBlank(destinationServiceSearch.getCityFullName())) {
            researchHeaderCity.setText(destinationServiceSearch.getCityFullName());
        } else {
            researchHeaderCity.setText(buildCityName());
        }
    }

    /**
     * Joins the non-blank parts with ", ". For example, name "Lyon", blank state and country
     * "France" gives "Lyon, France"; all blank gives "". It requires getCity() to be non-null.
     */
    private String buildCityName() {
        StringBuilder sb = new StringBuilder();
        CityMapi city = destinationServiceSearch.getCity();

        if (StringUtils.isNotBlank(city.getName())) {
            sb.append(city.getName());
        }
        if (StringUtils.isNotBlank(city.getStateName())) {

            if (StringUtils.isNotBlank(city.getName())) {
                sb.append(",");
                sb.append(" ");
            }
            sb.append(city.getStateName());
        }
        if (StringUtils.isNotBlank(city.getCountryName())) {
            // A separator goes before the country only if a name or state was already written.
            if (StringUtils.isNotBlank(city.getName()) || StringUtils.isNotBlank(city.getStateName())) {
                sb.append(",");
                sb.append(" ");
            }
            sb.append(city.getCountryName());
        }

        return sb.toString();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered for the resumed period only, paired with the unregister in onPause.
        UseCaseHelper.registerUseCase(shoppingSearchLoaderUseCase, shoppingSearchLoaderListener, UseCaseTrigger.ALWAYS);
    }

    @Override
    public void onPause() {
        super.onPause();
        UseCaseHelper.unregisterUseCase(shoppingSearchLoaderUseCase, shoppingSearchLoaderListener);
    }

    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.tkt_list_tabs_fragment;
    }

    @Override
    public Integer getBaseFragmentLayout() {
        return R.layout.tkt_list_base_fragment;
    }

    @Override
    public void onReSearch(DestinationServiceSearch search, SearchType searchType) {

        // Non-nearby searches always proceed; a nearby search proceeds only if
        // checkLocationAvailable passes, and otherwise the new search is dropped with nothing
        // changed.
        if (!search.getDestinationSearchType().equals(DestinationSearchType.NEARBY) || checkLocationAvailable()) {
            if(search.getDestinationSearchType().equals(DestinationSearchType.NEARBY)){
                // Nearby searches take the current position from LocalizationManager.
                search.setGeoLocation(LocalizationManager.get().getLocation());
            }
            getActivity().invalidateOptionsMenu();
            DestinationServiceLocationUtils.tryToGetLocation(search, locationPermissionHelper);
            this.destinationServiceSearch = search;
            // The adapter gets the new search before listeners are told, so pages created while
            // they react use it.
            adapter.updateDestinationServiceSearch(destinationServiceSearch);
            // Observers are called in the order they registered.
            notifyAllListenerOnResearch(search, searchType);

        }

    }

    /**
     * Without the location permission it shows the location toast and returns false; with it the
     * result is whether a location is currently known.
     */
    private boolean checkLocationAvailable() {
        if (!locationPermissionHelper.checkPermission()) {
            LocalizationUtils.showLocationNotFoundToastWhenPermissionGranted(locationPermissionHelper);
            return false;
        } else {
            return LocalizationUtils.hasLocation();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same keys that onCreate reads back.
        outState.putSerializable(DESTINATION_SERVICE_SEARCH_EXTRA, destinationServiceSearch);
        outState.putBoolean("secondView", isSecondView);
    }

    @Override
    public void onStartSearch() {
        noResultsView.hide();
        researchView.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
        mViewPager.setVisibility(View.GONE);
        // Jumps to the first tab without animation while the pager is hidden.
        mViewPager.setCurrentItem(0, false);
        animatedLoadingLayout.setLoading(true);
    }

    @Override
    public void onFinishSearch(DestinationServiceSearch destinationServiceSearch) {
        researchView.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.VISIBLE);
        appBarLayout.setExpanded(true, true);
        animatedLoadingLayout.setLoading(false);
        // The finished search replaces the current one, and the header is refreshed from it.
        this.destinationServiceSearch = destinationServiceSearch;
        setResearchHeaderCityName();
    }

    @Override
    public void manageEmptyView(NearestCity nearestCity) {
        tabLayout.setVisibility(View.GONE);
        // Selects the first page and hides the tabs and pager so only the empty view remains.
        mViewPager.setCurrentItem(0);
        mViewPager.setVisibility(View.GONE);
        showEmptyView(nearestCity);
    }

    private void showEmptyView(NearestCity nearestCity) {
        // Kept so onNewSearchClick can read the suggested city later.
        this.nearestCity = nearestCity;
        String noDestinationAvailable;
        // Nearby without a city shows the no-city-for-location text; nearby with a city uses the
        // first token of the city name; any other search uses the first token of the full city
        // name.
        if (destinationServiceSearch.getDestinationSearchType().equals(DestinationSearchType.NEARBY)) {
            if (destinationServiceSearch.getCity() == null) {
                noDestinationAvailable = getString(R.string.tktNoCityFoundForThisLocation);
            } else {
                noDestinationAvailable = getString(R.string.tktNoResultForYourSearchIn,
                                                   StringUtils.getFirstToken(destinationServiceSearch.getCity().getName()));
            }
        } else {
            noDestinationAvailable = getString(R.string.tktNoResultForYourSearchIn,
                                               StringUtils.getFirstToken(destinationServiceSearch.getCityFullName()));
        }

        // With a nearest city, the view offers a button naming it and its distance from the
        // searched city, which requires getCity() to be non-null; the button reports back to this
        // fragment through onNewSearchClick.
        if (nearestCity != null) {
            noResultsView.showWithButton(noDestinationAvailable,
                                         getString(R.string.tktNoResultButtonText, nearestCity.getName()),
                                         getString(R.string.tktNearbyDistance,
                                                   Utils.formatKilometers(nearestCity.getDistance()),
                                                   destinationServiceSearch.getCity().getName()), this);

        } else {
            noResultsView.show(noDestinationAvailable);
        }
        noResultsView.setBackgroundColor(R.color.evaPaletteBlack2);
    }

    @Override
    public void addListener(DestinationServiceAvailabilityListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(DestinationServiceAvailabilityListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void addTabPois() {
        // The tab is added to the TabLayout first, then the adapter appends the POI name and its
        // notifyDataSetChanged exposes the fourth page.
        tabLayout.addTab(tabLayout.newTab().setText("POIS"));
        adapter.addTabPois();
    }


    @Override
    public void removeTabPois() {
        // Only the adapter's list changes; if no POI entry exists the call does nothing.
        adapter.removePoistab();
    }

    private void notifyAllListenerOnResearch(DestinationServiceSearch search, SearchType searchType) {
        for (DestinationServiceAvailabilityListener observer : listeners) {
            observer.onResearch(search, searchType);
        }
    }

    @Override
    public void onNewSearchClick() {
        // Copies the nearest city's code, id and name into the current city in place, then
        // re-searches with the near-city search type. nearestCity must be set; showEmptyView sets
        // it before offering the button.
        destinationServiceSearch.getCity().setCode(nearestCity.getCode());
        destinationServiceSearch.getCity().setId(nearestCity.getId());
        destinationServiceSearch.getCity().setName(nearestCity.getName());
        onReSearch(destinationServiceSearch, SearchType.SEARCH_FOR_NEAR_CITY);

    }

}
