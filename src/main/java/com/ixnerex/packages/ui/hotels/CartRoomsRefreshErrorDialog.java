/*
 * Error dialog for a failed room refresh with a single accept button. Accepting calls a
 * RoomsRefreshListener, falling back to the host activity, and then dismisses.
 */
package com.ixnerex.packages.ui.hotels;

import android.support.v4.app.FragmentActivity;

import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.packages.R;

public class CartRoomsRefreshErrorDialog extends AlertDialogFragment {

    /**
     * Held only in this fragment instance, which is why onPositiveClick also checks the host
     * activity.
     */
    private RoomsRefreshListener roomsRefreshListener;

    /**
     * Each call creates a new dialog and sets its listener before showing it. The message must be
     * non-null because it is converted with toString().
     */
    public static void show(FragmentActivity activity, CharSequence message, RoomsRefreshListener roomsRefreshListener) {
        CartRoomsRefreshErrorDialog fragment = new CartRoomsRefreshErrorDialog();
        fragment.setRoomsRefreshListener(roomsRefreshListener);
        AlertDialogFragment.show(activity, fragment, null, message.toString(), activity.getString(R.string.accept), null, false, false, null);           
    }
    
    /**
     * Called at most once for each accept click, and only when some listener can be found.
     */
    public interface RoomsRefreshListener {
        void onRoomsRefresh();
    }
    
    @Override
    protected void onPositiveClick() {
        // The listener is set through show() or the setter, or taken from the host activity
        // after recreation, and it is called before the dialog is dismissed.
        RoomsRefreshListener listener = roomsRefreshListener;
        if (listener == null && getActivity() instanceof RoomsRefreshListener) {
            listener = (RoomsRefreshListener) getActivity();
        }
        if (listener != null) {
            listener.onRoomsRefresh();
        }
        dismiss();    
    }
    
    public void setRoomsRefreshListener(RoomsRefreshListener roomsRefreshListener) {
        this.roomsRefreshListener = roomsRefreshListener;
    }
    
}
