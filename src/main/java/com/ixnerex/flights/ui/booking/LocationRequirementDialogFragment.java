/*
 * Shows a dialog describing one LocationRequirement. The static show method puts the requirement
 * into a new fragment's arguments, and onCreate reads it back into a field. onViewCreated then
 * uses that field to set the dialog title and to build the LocationRequirementView found in the
 * inflated layout.
 */
package com.ixnerex.flights.ui.booking;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.commons.android.fragment.AbstractDialogFragment;
import com.ixnerex.flights.R;
import com.ixnerex.flights.domain.booking.LocationRequirement;

public class LocationRequirementDialogFragment extends AbstractDialogFragment {

    private static final String LOCATION_REQUIREMENT_EXTRA = "locationRequirementExtra";

    private LocationRequirement locationRequirement;

    /**
     * The new fragment and its arguments are always built, but it is only shown when no fragment
     * with this class's simple name as its tag is attached. Repeated calls therefore never stack a
     * second dialog.
     */
    public static void show(Fragment context, LocationRequirement locationRequirement) {
        FragmentManager fm = context.getFragmentManager();

        LocationRequirementDialogFragment locationRequirementFragment = new LocationRequirementDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(LOCATION_REQUIREMENT_EXTRA, locationRequirement);
        locationRequirementFragment.setArguments(bundle);
        if (fm.findFragmentByTag(LocationRequirementDialogFragment.class.getSimpleName()) == null) {
            locationRequirementFragment.show(fm, LocationRequirementDialogFragment.class.getSimpleName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The requirement is read from the arguments, not passed to a constructor, because the
        // framework keeps the arguments bundle when it recreates the fragment. onViewCreated
        // relies on this field being set here first.
        this.locationRequirement = (LocationRequirement) getArgument(LOCATION_REQUIREMENT_EXTRA);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.flg_location_requirement_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getDialog is non-null here only because the fragment is shown as a dialog through show.
        getDialog().setTitle(locationRequirement.getTitle());

        LocationRequirementView locationRequirementView = (LocationRequirementView)findView(R.id.locationRequirementView);
        locationRequirementView.buildView(locationRequirement);
    }
}
