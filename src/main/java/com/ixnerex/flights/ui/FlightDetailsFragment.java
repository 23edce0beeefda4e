/*
 * Shows one route's details in an alert dialog opened from a target fragment, which may also
 * receive analytics callbacks. show packs the route, its route type and short description into
 * arguments and opens the dialog under its class's simple name, unless a dialog with that tag is
 * already present. onCreate reads those arguments back into fields and onCreateDialog builds a
 * custom title and an inflated route view from them. Opening is tracked only on first creation and
 * closing only when the dismissal is not part of a configuration change, so rotation does not emit
 * extra open or close events.
 */
package com.ixnerex.flights.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.ixnerex.commons.android.fragment.AbstractDialogFragment;
import com.ixnerex.flights.R;
import com.ixnerex.flights.analytics.FlightsAvailabilityTrackeable;
import com.ixnerex.flights.api.FlightsApi;
import com.ixnerex.flights.api.domain.IRoute;
import com.ixnerex.flights.ui.booking.AbstractFlightRouteView;

public class FlightDetailsFragment extends AbstractDialogFragment {

    public static void show(Fragment targetFragment, IRoute route, AbstractFlightRouteView.FlightRouteType routeType, String routeShortDescription) {
        FlightDetailsFragment fragment = new FlightDetailsFragment();
        // Held in a field and also set as the target fragment, so an instance the system
        // recreates gets it back.
        fragment.target = targetFragment;
        fragment.setTargetFragment(targetFragment, 0);

        Bundle bundle = new Bundle();
        bundle.putSerializable(ROUTE_EXTRA, route);
        bundle.putSerializable(ROUTE_TYPE_EXTRA, routeType);
        bundle.putSerializable(ROUTE_SHORT_DESCRIPTION_EXTRA, routeShortDescription);
        fragment.setArguments(bundle);

        // The target's own fragment manager hosts the dialog; the tag check turns a second request
        // while one is showing into a no-op.
        FragmentManager fm = fragment.target.getFragmentManager();
        if (fm.findFragmentByTag(FlightDetailsFragment.class.getSimpleName()) == null) {
            fragment.show(fm, FlightDetailsFragment.class.getSimpleName());
        }
    }

    /**
     * Argument keys shared by show and onCreate; renaming one side alone leaves the matching field
     * null.
     */
    private static final String ROUTE_EXTRA = "routeExtra";
    private static final String ROUTE_TYPE_EXTRA = "routeTypeExtra";
    private static final String ROUTE_SHORT_DESCRIPTION_EXTRA = "routeShortDescriptionExtra";

    private IRoute route;
    private AbstractFlightRouteView.FlightRouteType routeType;
    private String routeShortDescription;
    private Fragment target;

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overwrites the field set in show with the target the framework kept.
        target = getTargetFragment();
        route = (IRoute) getArgument(ROUTE_EXTRA);
        routeType = (AbstractFlightRouteView.FlightRouteType) getArgument(ROUTE_TYPE_EXTRA);
        routeShortDescription = (String) getArgument(ROUTE_SHORT_DESCRIPTION_EXTRA);

        // savedInstanceState is non-null only on recreation, so the open event fires once per real
        // opening.
        if (savedInstanceState == null && target instanceof FlightsAvailabilityTrackeable) {
            ((FlightsAvailabilityTrackeable) target).trackFlightItineraryDetailOpen();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A null activity counts as a real dismissal, so the close event is still sent.
        boolean changingConfigurations = getActivity() != null && getActivity().isChangingConfigurations();
        if (!changingConfigurations && target instanceof FlightsAvailabilityTrackeable) {
            ((FlightsAvailabilityTrackeable) target).trackFlightItineraryDetailClose();
        }
        super.onDismiss(dialog);
    }

    @SuppressWarnings("deprecation")
    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        // The title view comes from the FlightsApi singleton, built from this fragment and the
        // short description.
        View customTitleView = FlightsApi.get().getFlightDetailsTitle(this, routeShortDescription);
        dialogBuilder.setCustomTitle(customTitleView);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because the dialog builder attaches the view itself.
        View routeDetailView = inflater.inflate(R.layout.flg_redesign_route_details_fragment, null);

        // The layout must hold an AbstractFlightRouteView with this id for the cast and setRoute
        // to work.
        AbstractFlightRouteView routeView = (AbstractFlightRouteView) routeDetailView.findViewById(R.id.flightRouteDetail);
        routeView.setRoute(route, routeType);

        dialogBuilder.setView(routeDetailView);
        return dialogBuilder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Width is set in onStart because the dialog exists only after onCreateDialog; with no
        // dialog nothing is resized.
        if (getDialog() != null) {
            adjustDialogWidth(getDialog(), R.dimen.flgRedesignFlightDetailDialogSuggestedWidth);
        }
    }

    @Override
    public Boolean shouldTrackOnFragmentStart() {
        return true;
    }

    /**
     * Changes the title only while a dialog exists; otherwise the call does nothing.
     */
    protected void setTitle(String title) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setTitle(title);
        }
    }

}
