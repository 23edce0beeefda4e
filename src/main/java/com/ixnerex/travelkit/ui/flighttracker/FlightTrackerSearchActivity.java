/*
 * Hosts FlightTrackerSearchFragment and acts as its OnSearchFlightListener. Each search the
 * fragment reports is passed on to FlightTrackerResultActivity together with the configuration
 * this activity received in its own Intent. start and onCreate use the same "currentConfiguration"
 * key, and FlightTrackerResultActivity.start puts the configuration under it again.
 */
package com.ixnerex.travelkit.ui.flighttracker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.travelkit.domain.Airline;
import com.ixnerex.travelkit.domain.ProductTypeHelper;
import com.ixnerex.travelkit.domain.flighttracker.FlightStatus;

import java.util.Date;
import java.util.List;

public class FlightTrackerSearchActivity extends DespegarFragmentContainerActivity implements FlightTrackerSearchFragment.OnSearchFlightListener {

    /**
     * Set in onCreate from the launching Intent and forwarded unchanged with every search.
     */
    private CurrentConfiguration currentConfiguration;

    public static void start(Context context, CurrentConfiguration currentConfiguration) {
        Intent intent = new Intent(context, FlightTrackerSearchActivity.class);
        intent.putExtra("currentConfiguration", currentConfiguration);
        context.startActivity(intent);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return FlightTrackerSearchFragment.class;
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return ProductTypeHelper.PRODUCTS_FLIGHT;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the extra that start stores under the same key. The cast fails if another type was
        // stored there.
        currentConfiguration = (CurrentConfiguration) getExtra("currentConfiguration");
    }

    /**
     * Opens the result screen with the search's airline, number, date and the status list the
     * search already fetched, which the result fragment then refreshes through its use case.
     */
    @Override
    public void onSearchFlight(Airline airline, String flightNumberToSearch, Date date, List<FlightStatus> flightStatus) {
        FlightTrackerResultActivity.start(this, currentConfiguration, airline, flightNumberToSearch, date, flightStatus);
    }

}
