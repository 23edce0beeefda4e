/*
 * Shows one destination service as a single marker. The service is read from the fragment
 * arguments in onCreate, and its destination location becomes the marker position, drawn with the
 * focused marker image.
 */
package com.ixnerex.ticketstours.ui.map;

import android.os.Bundle;

import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.domain.DestinationLocation;
import com.ixnerex.ticketstours.domain.DestinationService;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;

public class DestinationServiceDetailMapFragment extends AbstractDestinationServiceDetailMapFragment {

    public static final String DESTINATION_SERVICE_SELECTED = "destinationService";

    private DestinationService destinationService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate; getMarkerLocation dereferences this field, so it needs
        // onCreate to have run first.
        destinationService = (DestinationService) getArgument(DESTINATION_SERVICE_SELECTED);
    }

    @Override
    protected LatLng getMarkerLocation() {
        DestinationLocation destinationLocation = destinationService.getDestinationLocation();
        // Builds a new LatLng from the stored location on each call.
        return new LatLng(destinationLocation.getLatitude(), destinationLocation.getLongitude());
    }
    @SuppressWarnings("deprecation")
    @Override
    protected BitmapDescriptor getMarkerIcon() {
        // Uses the same focused image that ClusterMapRenderer uses for a selected service.
        return BitmapDescriptorFactory.fromResource(R.drawable.tkt_marker_focus);
    }
}
