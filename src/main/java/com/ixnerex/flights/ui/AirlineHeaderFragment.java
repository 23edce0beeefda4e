/*
 * Shows the name and logo of an airline whose description comes from the fragment's extras.
 * onCreate prepares a LandingAirlineIdentifierUseCase for that description; it is registered on
 * each resume with the ONCE trigger and unregistered on pause. Its callbacks change views inside
 * executeOnUIThread: success fills the name and logo, failure hides the whole header and logs the
 * exception.
 */
package com.ixnerex.flights.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.flights.R;
import com.ixnerex.flights.domain.Airline;
import com.ixnerex.flights.usecase.LandingAirlineIdentifierUseCase;
import com.ixnerex.flights.util.FlightsResourceLocator;

public class AirlineHeaderFragment extends AbstractFragment {

    public static final String                  LANDING_AIRLINE_DESCRIPTION = "LandingAirlineDescription";
    private String                              landingAirlineDescription;
    private FlightsResourceLocator              resourcesLocator;
    private LandingAirlineIdentifierUseCase     landingAirlineIdentifierUseCase;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The instance is retained, so the fields and the prepared use case survive configuration
        // changes instead of being rebuilt.
        setRetainInstance(true);
        landingAirlineDescription = (String) getExtra(LANDING_AIRLINE_DESCRIPTION);
        resourcesLocator = new FlightsResourceLocator();

        setUpAirlineIdentifierUseCase();
    }

    private void setUpAirlineIdentifierUseCase() {
        landingAirlineIdentifierUseCase = new LandingAirlineIdentifierUseCase();
        landingAirlineIdentifierUseCase.setAirlineToIdentify(landingAirlineDescription);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so the fragment is registered only between resume
        // and pause.
        UseCaseHelper.registerUseCase(landingAirlineIdentifierUseCase, this, UseCaseTrigger.ONCE);
    }

    @Override
    public void onPause() {
        super.onPause();
        UseCaseHelper.unregisterUseCase(landingAirlineIdentifierUseCase, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root's layout attributes from XML are not turned into layout
        // params.
        return inflater.inflate(R.layout.flg_airline_header, null);
    }

    @Override
    public void onStartUseCase() {
        // Do nothing
    }

    @Override
    public void onFinishUseCase() {
        executeOnUIThread(new Runnable() {
            @Override
            public void run() {
                Airline airline = landingAirlineIdentifierUseCase.getAirline();
                TextView airlineName = (TextView) findView(R.id.airline_name);
                ImageView airlineIcon = (ImageView) findView(R.id.airline_logo);

                airlineName.setText(airline.getName());
                // An id of 0 is treated as no icon for this airline, and the generic flight
                // drawable is shown instead.
                int imageResourceId = resourcesLocator.getAirlineIconId(airline.getId());
                if (imageResourceId != 0) {
                    airlineIcon.setImageResource(imageResourceId);
                } else {
                    airlineIcon.setImageResource(R.drawable.flg_flight_default);
                }
            }
        });
    }

    @Override
    public void onFinishFailedUseCase(AbstractException exception) {
        executeOnUIThread(new Runnable() {
            @Override
            public void run() {
                // On failure the header is removed from the layout rather than left empty.
                findView(R.id.airline_header).setVisibility(View.GONE);
            }
        });

        AbstractApplication.get().getExceptionHandler().logHandledException(exception);
    }

}
