/*
 * Dialog that lets a user copy a reservation's codes to the clipboard. show adds it only when no
 * fragment with the class's simple name as tag is found, passing the reservation as an argument.
 * onCreate reads that argument back, and createContentView fills a HeaderOptionsContainerView with
 * the reservation. Picking a row tracks the label, puts the value on the clipboard and dismisses
 * the dialog. hide removes the dialog if it is present.
 */
package com.ixnerex.account.ui.trips;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;

import com.ixnerex.account.R;
import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.domain.trips.ReservationItem;
import com.ixnerex.commons.android.fragment.AlertDialogFragment;

public class HeaderOptionsDialogFragment extends AlertDialogFragment {

    /**
     * Screen name passed to show.
     */
    private static final String SCREEN_VIEW_NAME = "CopyDialogFragment";
    /**
     * Argument key for the reservation item.
     */
    private static final String RESERVATION = "RESERVATION";
    private ReservationItem reservation;

    /**
     * The target must be both a Fragment and an OnOperationSelectedListener. The tag check stops a
     * second copy of the dialog while one is already added.
     */
    public static <T extends Fragment & MoreOptionsContainerView.OnOperationSelectedListener> void show(T targetFragment, ReservationItem reservation) {
        final FragmentManager fm = targetFragment.getFragmentManager();
        if (fm.findFragmentByTag(HeaderOptionsDialogFragment.class.getSimpleName()) == null) {
            final HeaderOptionsDialogFragment dialogFragment = new HeaderOptionsDialogFragment();
            dialogFragment.setTargetFragment(targetFragment, 0);
            dialogFragment.addParameter(RESERVATION, reservation);
            show(targetFragment.getActivity(), dialogFragment, R.string.accTripOperationDialogHeader, 0, R.string.accCancel, 0, true, true, SCREEN_VIEW_NAME);
        }
    }

    /**
     * This does nothing if no fragment with the class's simple name as tag is found. The removal
     * is committed as a normal fragment transaction.
     */
    public static <T extends Fragment & MoreOptionsContainerView.OnOperationSelectedListener> void hide(T targetFragment) {
        final FragmentManager fm = targetFragment.getFragmentManager();
        Fragment fragment = fm.findFragmentByTag(HeaderOptionsDialogFragment.class.getSimpleName());
        if (fragment != null) {
            fm.beginTransaction().remove(fragment).commit();
        }
    }

    @Override
    public Boolean shouldTrackOnFragmentStart() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The reservation is read here so that createContentView can use it. If the argument is
        // missing, it stays null.
        reservation = (ReservationItem) getArgument(RESERVATION);
    }

    @Override
    protected View createContentView() {
        final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View operationDialogView = inflater.inflate(R.layout.acc_copy_dialog, null);

        HeaderOptionsContainerView headerOptionsContainerView = (HeaderOptionsContainerView) operationDialogView.findViewById(R.id.copyContainer);
        // Each copy replaces the clipboard's primary clip, with the row label as the clip's label.
        // The dialog closes after a single copy.
        headerOptionsContainerView.setOnCopyOptionSelectedListener(new HeaderOptionsContainerView.OnCopyOptionSelectedListener() {
            @Override
            public void onOptionSelected(String label, String value) {
                AccountAppModule.get().getAnalyticsSender().trackCopyBooking(label);
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(label, value);
                clipboard.setPrimaryClip(clip);
                dismiss();
            }
        });

        // The container is filled with the reservation that the item wraps, not with the item
        // itself.
        headerOptionsContainerView.fill(reservation.getReservation());
        return operationDialogView;
    }
}
