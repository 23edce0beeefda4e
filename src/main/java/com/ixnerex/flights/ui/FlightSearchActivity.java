/*
 * Hosts the flight search form as a pager with one page per trip type, and keeps a single
 * FlightSearch that carries the user's input from page to page. When a page is about to appear, by
 * drag or by selection, the activity reads the search from the page being left and pushes it into
 * the incoming page. Per-page flags make sure each page is updated at most once until scrolling
 * settles. currentPage starts at -1 and is set on resume and on page selection; until then no sync
 * happens. The shared search is saved and restored across recreation.
 */
package com.ixnerex.flights.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.commons.viewpagerindicator.PageIndicator;
import com.ixnerex.core.commons.android.activity.DespegarAbstractFragmentActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.flights.R;
import com.ixnerex.flights.application.FlightsAppModule;
import com.ixnerex.flights.domain.FlightSearch;
import com.ixnerex.flights.domain.TripType;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;
import com.ixnerex.shopping.ui.searchautocomplete.SearchAutoCompleteView;
import com.jdroid.java.date.DateUtils;

import java.util.Arrays;
import java.util.List;

public class FlightSearchActivity extends DespegarAbstractFragmentActivity implements SearchAutoCompleteView.OnEditModeChangeListener {

    public static final String CURRENT_FLIGHT_SEARCH = "currentFlightSearch";
    public static final String LANDING_AIRLINE_DESCRIPTION = "LandingAirlineDescription";
    public static final String SHOULD_SHOW_DIALOG_FOR_INVALID_DATES = "shouldShowDialogForInvalidDates";
    /**
     * Fixed order of trip types; it sets the page order and the size of the flag array.
     */
    private static final TripType[] tripTypesArray = TripType.values();

    /**
     * -1 means no page has been recorded yet, which turns off syncing and the unselect callback.
     */
    private int currentPage = -1;
    private FlightSearchPagerAdapter pageAdapter;
    private FlightSearch currentFlightSearch;
    /**
     * Per page: true when the page already holds the current search since the flags were last
     * refreshed. After each refresh, only the current page is marked.
     */
    private boolean[] updatedFragmentFlags = new boolean[tripTypesArray.length];
    private View pageIndicator;
    private ViewPager viewPager;

    public static void start(Context context, CurrentConfiguration currentConfiguration, Bundle bundle) {
        start(context, currentConfiguration, bundle, false, 0);
    }

    public static void start(Context context, CurrentConfiguration currentConfiguration, Bundle bundle, boolean shouldShowDialogForInvalidDates) {
        start(context, currentConfiguration, bundle, shouldShowDialogForInvalidDates, 0);
    }

    public static void startWithClearTop(Activity context, CurrentConfiguration currentConfiguration, Bundle bundle) {
        start(context, currentConfiguration, bundle, false, Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    /**
     * A flags value of 0 leaves the intent's flags unchanged. The context is cast to Activity, so
     * only an activity can be passed here. startOnTop instead adds FLAG_ACTIVITY_NEW_TASK and
     * starts from the context itself.
     */
    public static void start(Context context, CurrentConfiguration currentConfiguration, Bundle bundle,
            boolean shouldShowDialogForInvalidDates, int flags) {
        Intent intent = getStartIntent(context, currentConfiguration, bundle, shouldShowDialogForInvalidDates);

        if (flags != 0) {
            intent.setFlags(flags);
        }
        ((Activity) context).startActivity(intent);
    }

    public static void startOnTop(Context context, CurrentConfiguration currentConfiguration, Bundle bundle, boolean shouldShowDialogForInvalidDates) {
        Intent intent = getStartIntent(context, currentConfiguration, bundle, shouldShowDialogForInvalidDates);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * The caller's bundle is merged last, so a key in it with the same name as one of the two
     * extras set above replaces that extra.
     */
    public static Intent getStartIntent(Context context, CurrentConfiguration currentConfiguration, Bundle bundle,
            boolean shouldShowDialogForInvalidDates) {
        Intent intent = new Intent(context, FlightSearchActivity.class);
        intent.putExtra("currentConfiguration", currentConfiguration);
        intent.putExtra(SHOULD_SHOW_DIALOG_FOR_INVALID_DATES, shouldShowDialogForInvalidDates);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flg_flight_search_activity);

        CurrentConfiguration currentConfiguration = getExtra("currentConfiguration");
        AutocompleteItem aroundMeSearchAutocompleteItem = getExtra("nearest_airport_extra");
        // Read as a Boolean and unboxed below on first creation; intents built by getStartIntent
        // always carry it.
        Boolean shouldShowDialogForInvalidDates = getExtra(SHOULD_SHOW_DIALOG_FOR_INVALID_DATES);
        String landingAirlineDescription = getExtra(LANDING_AIRLINE_DESCRIPTION);

        // First creation starts a fresh search from the configuration. On recreation the saved
        // search is restored, and the dialog, header and analytics steps are skipped.
        if (savedInstanceState == null) {
            currentFlightSearch = new FlightSearch(currentConfiguration);
            if (shouldShowDialogForInvalidDates) {
                String dialogMessage = getString(R.string.flgInvalidDatesMessage,
                        DateUtils.formatDate(FlightsAppModule.get().getDefaultFlightSearch().getMinDepartureDate()));
                AlertDialogFragment.show(this, new AlertDialogFragment(), getString(R.string.notice), dialogMessage, getString(R.string.accept), null, false, true, null);
            }
            setUpAirlineHeaderIfNecessary(landingAirlineDescription);
            FlightsAppModule.get().getAnalyticsSender().trackFlightsHome(currentConfiguration);
        } else {
            currentFlightSearch = (FlightSearch) savedInstanceState.getSerializable(CURRENT_FLIGHT_SEARCH);
        }

        viewPager = (ViewPager) findView(R.id.pager);
        pageIndicator = findView(R.id.pageIndicator);

        pageAdapter = new FlightSearchPagerAdapter(this, getSupportFragmentManager(), tripTypesArray, currentConfiguration, aroundMeSearchAutocompleteItem);
        viewPager.setAdapter(pageAdapter);
        // Keeps every trip-type page retained while it is out of view, instead of letting it be
        // destroyed.
        viewPager.setOffscreenPageLimit(tripTypesArray.length);

        PageIndicator indicator = (PageIndicator) findViewById(R.id.pageIndicator);
        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            private int scrollState = ViewPager.SCROLL_STATE_IDLE;

            @Override
            public void onPageSelected(int position) {
                // Syncing runs before the page change is recorded, because
                // updateFragmentIfRequired reads the search from currentPage, which still points
                // at the page being left.
                updateFragmentIfRequired(position);
                onCurrentPageChanged(position);
            }

            /*
             * We use the scroll state to know how to manage the data changes between fragments
             */
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // While the user drags, both pages that may be on screen are synced ahead of time.
                // Example: dragging from page 0 toward page 1 gives position 0 and positive
                // pixels. Page 0 is skipped as the current page, and page 1 is updated once; later
                // scroll events skip it because its flag is set.
                if (scrollState == ViewPager.SCROLL_STATE_DRAGGING) {
                    updateFragmentIfRequired(position);
                    if (positionOffsetPixels > 0) {
                        updateFragmentIfRequired(position + 1);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                this.scrollState = state;
                // Once scrolling stops, the flags are cleared so the next drag syncs again with
                // fresh data.
                if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                    refreshUpdatedFragmentFlags();
                }
            }
        });
    }

    private void setUpAirlineHeaderIfNecessary(String landingAirlineDescription) {
        if (StringUtils.isNotBlank(landingAirlineDescription)) {
            AirlineHeaderFragment airlineHeaderFragment = new AirlineHeaderFragment();
            Bundle args = new Bundle();
            args.putString(LANDING_AIRLINE_DESCRIPTION, landingAirlineDescription);
            airlineHeaderFragment.setArguments(args);
            addFragment(airlineHeaderFragment, R.id.airline_header_container, false);
        }
    }

    @Override
    public void onEditModeChange(View view, boolean editMode) {
        // Hide the page indicator on screens smaller than 7 inches while in edit mode.
        if (!ScreenUtils.is7InchesOrLarger()) {
            if (editMode) {
                pageIndicator.setVisibility(View.GONE);
            } else {
                pageIndicator.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records the visible page; on the first resume this moves currentPage off -1, which
        // enables syncing.
        onCurrentPageChanged(viewPager.getCurrentItem());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the shared search as it stood at the last page sync.
        outState.putSerializable(CURRENT_FLIGHT_SEARCH, currentFlightSearch);
    }

    /**
     * Copies the search from the current page into the shared search, then into the page at
     * position. This is skipped before any page is recorded, for the current page itself, and for
     * a page already updated since the last refresh.
     */
    private void updateFragmentIfRequired(int position) {
        if (currentPage >= 0 && currentPage != position && !updatedFragmentFlags[position]) {
            currentFlightSearch.updateWith(pageAdapter.getFragment(currentPage).getFlightSearch());
            pageAdapter.getFragment(position).updateFlightSearchWith(currentFlightSearch);
            updatedFragmentFlags[position] = true;
        }
    }

    /**
     * Tells the previous page it lost focus, then records the new page and resets the flags so
     * only it counts as up to date. Called again with the same position, it only resets the flags.
     */
    private void onCurrentPageChanged(int position) {
        if (currentPage >= 0 && currentPage != position) {
            pageAdapter.getFragment(currentPage).onUnSelected();
        }
        currentPage = position;
        refreshUpdatedFragmentFlags();
    }

    /**
     * currentPage must already be a valid index here; with -1 the array write throws.
     */
    private void refreshUpdatedFragmentFlags() {
        Arrays.fill(updatedFragmentFlags, false);
        updatedFragmentFlags[currentPage] = true;
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return FlightsAppModule.PRODUCTS_FLIGHTS;
    }

}
