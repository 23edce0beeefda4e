/*
 * Shows the tracked flight's statuses as a list. onCreate reads the airline, number, date and
 * initial status list from its arguments and hands them to a FlightTrackerFullStatusUseCase.
 * onResume registers that use case to run once and onPause unregisters it. On success, the status
 * list is replaced by the use case's result and updateView builds the header, footer and adapter
 * on the UI thread. On failure, a dialog is shown whose only button navigates back.
 */
package com.ixnerex.travelkit.ui.flighttracker;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.commons.android.fragment.AbstractListFragment;
import com.ixnerex.commons.android.utils.AirlineResourcesLocator;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.travelkit.R;
import com.ixnerex.travelkit.domain.Airline;
import com.ixnerex.travelkit.domain.flighttracker.FlightStatus;
import com.ixnerex.travelkit.usecase.flighttracker.FlightTrackerFullStatusUseCase;

import java.util.Date;
import java.util.List;

public class FlightTrackerResultFragment extends AbstractListFragment<FlightStatus> {

    /**
     * These keys name the extras that FlightTrackerResultActivity.start puts in its Intent.
     */
    public static final String AIRLINE = "airline";
    public static final String FLIGHT_NUMBER = "flightNumber";
    public static final String FLIGHT_DATE = "flightDate";
    public static final String FLIGHTS_STATUS_LIST_EXTRA = "flightStatusListExtra";

    private Airline airline;
    private String flightNumber;
    private Date flightDate;
    private List<FlightStatus> flightStatusList;
    private FlightTrackerFullStatusUseCase flightTrackerFullStatusUseCase;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance survives activity recreation such as rotation without onCreate
        // running again, so the fields and the use case keep their values.
        setRetainInstance(true);

        airline = (Airline) getArgument(AIRLINE);
        flightNumber = (String) getArgument(FLIGHT_NUMBER);
        flightDate = (Date) getArgument(FLIGHT_DATE);
        // The cast is unchecked, so a wrong element type only fails later, when the adapter reads
        // an item.
        flightStatusList = (List<FlightStatus>) getArgument(FLIGHTS_STATUS_LIST_EXTRA);

        flightTrackerFullStatusUseCase = new FlightTrackerFullStatusUseCase();
        flightTrackerFullStatusUseCase.setFlightStatus(flightStatusList);
        flightTrackerFullStatusUseCase.setFlightDate(flightDate);
        flightTrackerFullStatusUseCase.setFlightNumber(flightNumber);
        flightTrackerFullStatusUseCase.setAirline(airline);
    }

    @Override
    public void onStartUseCase() {}

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so results are delivered only while the fragment
        // is resumed.
        UseCaseHelper.registerUseCase(flightTrackerFullStatusUseCase, this, UseCaseTrigger.ONCE);
    }

    @Override
    public void onPause() {
        super.onPause();
        UseCaseHelper.unregisterUseCase(flightTrackerFullStatusUseCase, this);
    }

    @Override
    public void onFinishUseCase() {
        executeOnUIThread(new Runnable() {
            @Override
            public void run() {
                // The use case's list replaces the one passed in the arguments before the list
                // view is built.
                flightStatusList = flightTrackerFullStatusUseCase.getFlightStatus();
                updateView();
            }
        });
    }

    /**
     * Builds the whole list view. The header reads "airline name, space, flight number", for
     * example "Name 1234", and the list uses one status row per FlightStatus.
     */
    private void updateView() {
        View headerView = inflate(R.layout.kit_flight_tracker_result_header);
        AirlineResourcesLocator airlineResourcesLocator = new AirlineResourcesLocator();

        TextView airlineName = (TextView) headerView.findViewById(R.id.airline);
        airlineName.setText(airline.getName() + " " + flightNumber);
        ImageView airIcon = (ImageView) headerView.findViewById(R.id.airlineIcon);
        int airlineIconId = airlineResourcesLocator.getAirlineIconId(airline.getId());
        // Android resource ids are never 0, so 0 means the locator has no icon for this airline id
        // and the image view is hidden.
        if (airlineIconId != 0) {
            airIcon.setImageResource(airlineIconId);
        } else {
            airIcon.setVisibility(View.GONE);
        }

        // Passing false as the last argument makes the header, and below it the footer,
        // non-selectable, matching the adapter's disabled rows.
        getListView().addHeaderView(headerView, null, false);

        View footerView = inflate(R.layout.kit_flight_tracker_result_footer);
        getListView().addFooterView(footerView, null, false);

        FlightTrackerResultAdapter adapter = new FlightTrackerResultAdapter(getActivity(), flightStatusList, R.layout.kit_flight_tracker_status_row);
        setListAdapter(adapter);
    }

    @Override
    public void onFinishFailedUseCase(AbstractException abstractException) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog uses fixed title and message resources and does not show the
                // exception details. Accepting calls onBackPressed to leave the result screen.
                AlertDialog alert = new AlertDialog.Builder(getContext()).setTitle(R.string.kitFlightTrackerExceptionTitle).setMessage(R.string.kitFlightTrackerExceptionMessage)
                        .setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getActivity().onBackPressed();
                            }
                        }).create();

                alert.show();
            }
        });
    }

}
