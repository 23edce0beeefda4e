/*
 * A dialog that lists a hotel's amenities. show passes the list as a parameter and opens the
 * dialog only if none is already showing. onCreate reads the list back, and createContentView
 * fills an AmenitiesContainerView with it.
 */
package com.ixnerex.ui.hotel;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;

import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.hotels.domain.Amenity;
import com.gm.despegar.R;

import java.io.Serializable;
import java.util.List;

public class AmenitiesAlertDialogFragment extends AlertDialogFragment {

    private static final String AMENITIES = "amenities";

    private List<Amenity> amenities;

    public static void show(Fragment fragment, List<Amenity> amenities) {

        FragmentManager fm = fragment.getFragmentManager();
        // The tag check keeps repeated taps from stacking a second dialog.
        if (fm.findFragmentByTag(AmenitiesAlertDialogFragment.class.getSimpleName()) == null) {


            AmenitiesAlertDialogFragment amenitiesAlertDialogFragment = new AmenitiesAlertDialogFragment();
            amenitiesAlertDialogFragment.setTargetFragment(fragment, 0);
            // The list must be a Serializable implementation for this cast to succeed.
            amenitiesAlertDialogFragment.addParameter(AMENITIES, (Serializable) amenities);

            AlertDialogFragment.show(fragment.getActivity(), amenitiesAlertDialogFragment, R.string.amenities, 0, R.string.accept, 0, true, true);

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back the list stored by addParameter in show; it must be set before
        // createContentView uses it.
        amenities = (List<Amenity>) getArgument(AMENITIES);
    }

    @Override
    protected View createContentView() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View activityRootView = inflater.inflate(R.layout.amenities_dialog, null);

        AmenitiesContainerView amenitiesContainerView = (AmenitiesContainerView) activityRootView.findViewById(R.id.amenitiesContainer);
        amenitiesContainerView.setAmenities(amenities);

        return activityRootView;
    }

    @Override
    public Boolean shouldTrackOnFragmentStart() {
        return true;
    }
}
