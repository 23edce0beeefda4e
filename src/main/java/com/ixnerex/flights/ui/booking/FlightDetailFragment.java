/*
 * Dialog that shows the full detail of a flight selection. show builds the fragment through
 * newInstance, which stores the trip kind, availability and route choices in its arguments.
 * onCreate reads them back into fields, and getBodyView fills the default dialog body with a
 * FlightDetailsContainerView built from them.
 */
package com.ixnerex.flights.ui.booking;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;

import com.ixnerex.checkout.R;
import com.ixnerex.checkout.v1.ui.AbstractClosableDialogFragment;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.flights.domain.IBaseFlightAvailability;
import com.ixnerex.flights.domain.TripType;
import com.ixnerex.flights.ui.FlightDetailsContainerView;

public class FlightDetailFragment extends AbstractClosableDialogFragment {

    private static final String FLIGHT_TRIP_IS_MULTIPLE_DESTINATION_EXTRA = "flightTripIsMultipleDestinationExtra";
    private static final String FLIGHT_AVAILABILITY_BASE_EXTRA = "flightAvailabilityBaseExtra";
    private static final String FLIGHT_OUTBOUND_CHOICE_EXTRA = "flightOutboundChoiceExtra";
    private static final String FLIGHT_INBOUND_CHOICE_EXTRA = "flightInboundChoiceExtra";
	private Boolean isMultipleDestination;
	private IBaseFlightAvailability flightAvailabilityBase;
	private Integer outboundChoice;
	private Integer inboundChoice;

    public static void show(FragmentManager fragmentManager, TripType tripType, IBaseFlightAvailability flightAvailabilityBase,  Integer outboundChoice,  Integer inboundChoice) {
        FlightDetailFragment fragment = FlightDetailFragment.newInstance(tripType, flightAvailabilityBase,  outboundChoice,  inboundChoice);
        // The simple class name is used as the fragment tag, so every instance shown this way
        // shares the tag "FlightDetailFragment".
        fragment.show(fragmentManager, fragment.getClass().getSimpleName());
    }

    private static FlightDetailFragment newInstance(TripType tripType, IBaseFlightAvailability flightAvailabilityBase, Integer outboundChoice, Integer inboundChoice) {
		FlightDetailFragment fragment = new FlightDetailFragment();
        Bundle bundle = new Bundle();
        // Any trip type other than MULTIPLE_DESTINATION, including null, is treated as a single
        // route pair.
        boolean isMultipleDestination = TripType.MULTIPLE_DESTINATION.equals(tripType);
        bundle.putBoolean(FLIGHT_TRIP_IS_MULTIPLE_DESTINATION_EXTRA, isMultipleDestination);
	    bundle.putSerializable(FLIGHT_AVAILABILITY_BASE_EXTRA, flightAvailabilityBase);
	    // Choices are stored only for trips that are not multi-destination, so for
	    // multi-destination onCreate reads null for both. putInt unboxes its value, so
	    // outboundChoice must be non-null here. A null inboundChoice is simply left out and read
	    // back as null.
	    if(!isMultipleDestination) {
		    bundle.putInt(FLIGHT_OUTBOUND_CHOICE_EXTRA, outboundChoice);
		    if(inboundChoice != null)
			   bundle.putInt(FLIGHT_INBOUND_CHOICE_EXTRA, inboundChoice);
	    }
        fragment.setArguments(bundle);
        return fragment;
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.isMultipleDestination = (Boolean) getArgument(FLIGHT_TRIP_IS_MULTIPLE_DESTINATION_EXTRA);
        this.flightAvailabilityBase = (IBaseFlightAvailability) getArgument(FLIGHT_AVAILABILITY_BASE_EXTRA);
        this.outboundChoice = (Integer) getArgument(FLIGHT_OUTBOUND_CHOICE_EXTRA);
        this.inboundChoice = (Integer) getArgument(FLIGHT_INBOUND_CHOICE_EXTRA);
    }
	
	@Override
	public View getBodyView() {
        // The details view is appended inside the container of the default dialog body, and that
        // body is returned, so the dialog keeps its standard frame.
        View defaultBodyView = getDefaultBodyView();
        LinearLayout container = (LinearLayout) defaultBodyView.findViewById(R.id.container);
        FlightDetailsContainerView flightDetailsContainerView = new FlightDetailsContainerView(getContext());
        // The availability and both choices pass straight through; for multi-destination trips
        // both choices are null.
        flightDetailsContainerView.build(this.isMultipleDestination, this.flightAvailabilityBase, this.outboundChoice, this.inboundChoice, true, null);

        container.addView(flightDetailsContainerView);
        return defaultBodyView;
	}

	@Override
	protected String getDefaultTitle() {
		return StringUtils.capitalize(getString(com.ixnerex.flights.R.string.flgFlightDetail));
	}
}
