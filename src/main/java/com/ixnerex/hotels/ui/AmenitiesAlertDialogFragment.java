/*
 * Dialog that lists a hotel's amenities. show() builds the fragment, stores the list as an
 * argument and displays it with the amenities title and an accept button. onCreate reads the list
 * back, and createContentView inflates the dialog layout and passes the list to its
 * AmenitiesContainerView. Tracking on fragment start is turned on under a fixed screen name.
 */
package com.ixnerex.hotels.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;

import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.Amenity;

import java.io.Serializable;
import java.util.List;

public class AmenitiesAlertDialogFragment extends AlertDialogFragment {

    private static final String AMENITIES = "amenities";
    private static final String AMENITIES_SCREEN_VIEW_NAME = "AmenitiesDialogFragment";
    private List<Amenity> amenities;

    public static void show(Fragment targetFragment, final List<Amenity> amenities) {
        FragmentManager fm = targetFragment.getFragmentManager();
        Fragment existingDialog = fm.findFragmentByTag(AmenitiesAlertDialogFragment.class.getSimpleName());

        // ensure that there isn't a dialog visible to prevent multiple dialogs on the screen
        if(existingDialog == null) {
            // Runs only when no fragment tagged with this class's simple name is found; otherwise
            // the call does nothing.
            AmenitiesAlertDialogFragment amenitiesAlertDialogFragment = new AmenitiesAlertDialogFragment();
            amenitiesAlertDialogFragment.setTargetFragment(targetFragment, 0);
            // The cast requires the list passed in to be Serializable, such as an ArrayList, or a
            // ClassCastException is thrown here.
            amenitiesAlertDialogFragment.addParameter(AMENITIES, (Serializable) amenities);
            show(targetFragment.getActivity(), amenitiesAlertDialogFragment, R.string.htlAmenities, 0, R.string.accept, 0, true, true, AMENITIES_SCREEN_VIEW_NAME);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate so the list is ready before createContentView builds the view; the
        // unchecked cast relies on show() having stored a List<Amenity>.
        amenities = (List<Amenity>) getArgument(AMENITIES);
    }

    @Override
    protected View createContentView() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent because the view is returned as the dialog's content rather
        // than attached here.
        View amenitiesDialogView = inflater.inflate(R.layout.htl_amenities_dialog, null);

        AmenitiesContainerView amenitiesContainerView = (AmenitiesContainerView) amenitiesDialogView.findViewById(R.id.amenitiesContainer);
        amenitiesContainerView.setAmenities(amenities);

        return amenitiesDialogView;
    }

    @Override
    public Boolean shouldTrackOnFragmentStart() {
        return true;
    }
}
