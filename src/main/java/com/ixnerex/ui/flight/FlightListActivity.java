/*
 * Hosts the flight results list and, on a 10-inch landscape screen, a detail pane beside it; on
 * other screens choosing a flight opens FlightDetailsActivity instead. The static starters build
 * an Intent with the configuration, the search and an optional original price, and onCreate passes
 * all the extras to the list fragment. onCreate adds the list fragment only on a fresh start and
 * makes sure one PromotionsLoaderFragment exists. onFlightSelected, onFlightsLoaded and
 * restartDetailsFragment show or hide the "no selected flight" text as the detail pane fills or
 * empties.
 */
package com.ixnerex.ui.flight;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.ixnerex.commons.android.activity.DespegarAbstractFragmentActivity;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.ui.research.ReSearchFlightCitiesDialogFragment;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.flight.BaseFlightAvailability;
import com.ixnerex.domain.flight.FlightSearch;
import com.ixnerex.domain.flight.FlightSearchBase;
import com.ixnerex.ui.promotions.PromotionsLoaderFragment;
import com.gm.despegar.R;

import java.util.List;

/**
 * Listado de vuelos disponibles para un itinerario
 */
public class FlightListActivity extends DespegarAbstractFragmentActivity {

    /**
     * Read from the launching intent in onCreate and used there to build the promotions loader.
     */
    private CurrentConfiguration currentConfiguration;

    public static void start(Context context, CurrentConfiguration currentConfiguration,
            FlightSearchBase flightSearch) {
        // A flags value of 0 means no flags, so the intent is started as built.
        start(context, currentConfiguration, flightSearch, null, 0);
    }

    public static void startWithClearTop(Context context, CurrentConfiguration currentConfiguration,
            FlightSearchBase flightSearch) {
        // With CLEAR_TOP, an instance already in the task is reused and the activities above it
        // are closed.
        start(context, currentConfiguration, flightSearch, null, Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    public static void startWithClearTop(Context context, CurrentConfiguration currentConfiguration,
            FlightSearchBase flightSearch, Long originalPrice) {
        start(context, currentConfiguration, flightSearch, originalPrice, Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    public static void start(Context context, CurrentConfiguration currentConfiguration,
            FlightSearchBase flightSearch, Long originalPrice, int intenFlags) {
        Intent intent = FlightListActivity.getStartIntent(context, currentConfiguration, flightSearch, originalPrice);
        // Zero is skipped so that setFlags is called only when the caller asked for flags.
        if (intenFlags != 0) {
            intent.setFlags(intenFlags);
        }
        context.startActivity(intent);
    }

    public static Intent getStartIntent(Context context, CurrentConfiguration currentConfiguration,
            FlightSearchBase searchBase, Long originalPrice) {
        Intent intent = new Intent(context, FlightListActivity.class);
        intent.putExtra("currentConfiguration", currentConfiguration);
        intent.putExtra("flightSearchExtra", searchBase);
        // When the price is null the key is left out, so readers find the extra absent rather than
        // null.
        if (originalPrice != null) {
            intent.putExtra("originalPriceExtra", originalPrice);
        }
        return intent;
    }

    public static void startWithDetails(Context context, CurrentConfiguration currentConfiguration,
            FlightSearch search, BaseFlightAvailability flightAvailabilityBase, Integer itineraryIndex) {
        // In two-pane mode this activity is relaunched with a single availability extra. The
        // itinerary index is passed only on the details-activity path.
        if (ScreenUtils.is10InchesLand()) {
            Intent intent = new Intent(context, FlightListActivity.class);
            intent.putExtra("currentConfiguration", currentConfiguration);
            intent.putExtra("flightSearchExtra", search);
            intent.putExtra("singleFlightAvailability", flightAvailabilityBase);
            context.startActivity(intent);
        } else {
            FlightDetailsActivity.start(context, currentConfiguration, search, flightAvailabilityBase, itineraryIndex);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.flight_list_activity);

        // After recreation the fragment manager restores the list fragment, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            Fragment flightList = instanceFragment(FlightListFragment.class, getIntent().getExtras());
            addFragment(flightList, R.id.flightListContainer, false);
        }

        // Must be read before the loader is created below, because the loader is given this
        // configuration.
        currentConfiguration = (CurrentConfiguration) getExtra("currentConfiguration");

        // Looked up first so a loader restored after recreation is reused and not added twice.
        PromotionsLoaderFragment discountsLoaderFragment = (PromotionsLoaderFragment) getFragment(PromotionsLoaderFragment.class);
        if (discountsLoaderFragment == null) {
            discountsLoaderFragment = PromotionsLoaderFragment.instance(this, currentConfiguration);
            addFragment(discountsLoaderFragment, 0, false);
        }
    }

    private void changeFlightDetailFragment(CurrentConfiguration currentConfiguration,
            FlightSearchBase flightSearch, BaseFlightAvailability flightAvailability, Integer itineraryIndex) {
        // The arguments FlightDetailsFragment is built from. Two keys match the intent extras, and
        // the availability and index are added.
        Bundle elementBundle = new Bundle();
        elementBundle.putSerializable("currentConfiguration", currentConfiguration);
        elementBundle.putSerializable("flightSearchExtra", flightSearch);
        elementBundle.putSerializable("flightAvailability", flightAvailability);
        elementBundle.putSerializable("itineraryIndex", itineraryIndex);
        Fragment flightDetails = instanceFragment(FlightDetailsFragment.class, elementBundle);
        // Replace, not add, so each new selection swaps out the previous detail pane.
        replaceFragment(flightDetails, R.id.flightDetailsContainer, false);
    }

    public void onFlightSelected(CurrentConfiguration currentConfiguration, FlightSearchBase flightSearch,
            BaseFlightAvailability flightAvailability, Integer itineraryIndex) {

        // Two-pane layout: show details in place and hide the placeholder text.
        if (ScreenUtils.is10InchesLand()) {
            changeFlightDetailFragment(currentConfiguration, flightSearch, flightAvailability, itineraryIndex);
            View mTextView = findView(R.id.textViewNoSelectedFlight);
            mTextView.setVisibility(View.GONE);

        } else {
            FlightDetailsActivity.start(this, currentConfiguration, flightSearch, flightAvailability, itineraryIndex);
        }
    }

    public void onFlightsLoaded(List<? extends BaseFlightAvailability> flights) {
        // The placeholder matters only in two-pane mode. It is shown only when flights exist and
        // no flightRoute view is found, which means no details are on screen. Example: 5 flights
        // and no detail pane give VISIBLE; 0 flights give GONE.
        if (ScreenUtils.is10InchesLand()) {
            boolean visibility = false;
            if (flights.isEmpty()) {
                visibility = false;
            } else {
                View flightRoute = findView(R.id.flightRoute);
                if (flightRoute == null) {
                    visibility = true;
                }
            }
            View mTextView = findView(R.id.textViewNoSelectedFlight);
            mTextView.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    public void restartDetailsFragment() {
        // The placeholder comes back only when removeFragment reports that a details fragment was
        // removed.
        if (removeFragment(FlightDetailsFragment.class)) {
            View mTextView = findView(R.id.textViewNoSelectedFlight);
            mTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        // Ties this screen to the flight product types.
        return ProductType.PRODUCTS_FLIGHT;
    }

    @Override
    protected boolean isNotifyRootViewHeightChanged() {
        // Height-change callbacks are wanted only on screens smaller than 7 inches.
        return ScreenUtils.isLessThan7Inches();
    }

    @Override
    protected int getRootViewId() {
        // Height changes are measured on the list container.
        return R.id.flightListContainer;
    }

    @Override
    protected void onRootViewHeightChanged(int heightDiff) {
        // The cities dialog is found by its class's simple name as the tag. If it is not shown, or
        // has no Dialog yet, nothing changes.
        DialogFragment fragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag(
                ReSearchFlightCitiesDialogFragment.class.getSimpleName());
        if (fragment != null && fragment.getDialog() != null) {
            WindowManager.LayoutParams wmlp = fragment.getDialog().getWindow().getAttributes();
            // Re-centers the dialog with a zero vertical offset each time the root view height
            // changes.
            wmlp.gravity = Gravity.CENTER;
            wmlp.y = 0;
            fragment.getDialog().getWindow().setAttributes(wmlp);
        }
    }

}
