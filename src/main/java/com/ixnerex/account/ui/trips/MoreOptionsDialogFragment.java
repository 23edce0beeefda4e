/*
 * Shows a reservation's options in an alert dialog whose content is a MoreOptionsContainerView.
 * show stores the reservation item and a flag as arguments, onCreate reads them back, and
 * createContentView builds the rows in a fixed order: the optional reservation-detail row, then a
 * flight-tracker row for flight segments, then the reservation's operations. Taps go to the target
 * fragment, which the type bound on show and hide forces to also be the listener.
 */
package com.ixnerex.account.ui.trips;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.trips.ReservationItem;
import com.ixnerex.account.domain.trips.flights.FlightSegmentInformation;
import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.core.CoreAndroidApplication;

public class MoreOptionsDialogFragment extends AlertDialogFragment {

    private static final String OPERATIONS_SCREEN_VIEW_NAME = "OperationDialogFragment";

    public static <T extends Fragment & MoreOptionsContainerView.OnOperationSelectedListener> void show(T targetFragment, ReservationItem reservationItem,
            Boolean showReservationDetailOperation) {
        FragmentManager fm = targetFragment.getFragmentManager();
        // Finding an existing dialog under this tag makes the call do nothing, so repeated taps
        // cannot stack dialogs.
        if (fm.findFragmentByTag(MoreOptionsDialogFragment.class.getSimpleName()) == null) {
            MoreOptionsDialogFragment moreOptionsDialogFragment = new MoreOptionsDialogFragment();
            // This target fragment is what createContentView later casts to the listener.
            moreOptionsDialogFragment.setTargetFragment(targetFragment, 0);
            moreOptionsDialogFragment.addParameter(RESERVATION, reservationItem);
            // Must not be null, because createContentView unboxes it in an if test.
            moreOptionsDialogFragment.addParameter(SHOW_RESERVATION_DETAIL_OPERATION, showReservationDetailOperation);
            AlertDialogFragment.show(targetFragment.getActivity(), moreOptionsDialogFragment, R.string.accTripOperationDialogHeader, 0,
                    R.string.accCancel, 0, true, true, OPERATIONS_SCREEN_VIEW_NAME);
        }
    }

    public static <T extends Fragment & MoreOptionsContainerView.OnOperationSelectedListener> void hide(T targetFragment) {
        FragmentManager fm = targetFragment.getFragmentManager();
        Fragment fragment = fm.findFragmentByTag(MoreOptionsDialogFragment.class.getSimpleName());
        if (fragment != null) {
            // commit schedules the removal rather than running it at once.
            fm.beginTransaction().remove(fragment).commit();
        }
    }

    private ReservationItem reservation;
    private Boolean showReservationDetailOperation;

    private final static String RESERVATION = "RESERVATION";
    private final static String SHOW_RESERVATION_DETAIL_OPERATION = "SHOW_RESERVATION_DETAIL_OPERATION";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored from the arguments that show stored, so both values come from the same bundle
        // the dialog was created with.
        reservation = (ReservationItem) getArgument(RESERVATION);
        showReservationDetailOperation = (Boolean) getArgument(SHOW_RESERVATION_DETAIL_OPERATION);
    }

    @Override
    protected View createContentView() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View operationDialogView = inflater.inflate(R.layout.acc_operations_dialog, null);
        MoreOptionsContainerView operationsContainerView = (MoreOptionsContainerView) operationDialogView
                .findViewById(R.id.operationContainer);
        // The cast holds because show only accepts fragments that implement the listener.
        operationsContainerView.setOnOperationSelectedListener((MoreOptionsContainerView.OnOperationSelectedListener) getTargetFragment());
        // Cleared first because the container's builders only append; building the content again
        // would otherwise duplicate rows.
        operationsContainerView.resetView();

        if (showReservationDetailOperation) {
            operationsContainerView.buildReservationDetailOperation(reservation.getReservation());
        }
        // The check is made on the item itself, while the detail row and the operations use the
        // reservation it wraps.
        if (reservation instanceof FlightSegmentInformation) {
            operationsContainerView.buildFlightStatusOperation((FlightSegmentInformation) reservation, CoreAndroidApplication.get()
                    .getConfigurationHelper().getCurrentConfiguration());
        }
        operationsContainerView.fill(reservation.getReservation());
        return operationDialogView;
    }

    @Override
    public Boolean shouldTrackOnFragmentStart() {
        return true;
    }
}
