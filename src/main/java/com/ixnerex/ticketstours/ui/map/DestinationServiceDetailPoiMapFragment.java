/*
 * Shows a single point of interest as a map marker. onCreate reads the POI from the fragment
 * arguments under SELECTED_POI. The two overrides give the parent map class the POI's geolocation,
 * converted to a LatLng, and a fixed focus-marker drawable. The argument must be present before
 * creation, because getMarkerLocation reads the stored POI without a check.
 */
package com.ixnerex.ticketstours.ui.map;

import android.os.Bundle;

import com.ixnerex.commons.domain.GeoLocation;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.domain.DestinationServicePoi;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;

public class DestinationServiceDetailPoiMapFragment extends AbstractDestinationServiceDetailMapFragment {

    public static final String SELECTED_POI = "selectedPoi";

    private DestinationServicePoi destinationServicePoi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        destinationServicePoi = (DestinationServicePoi) getArgument(SELECTED_POI);
    }

    @Override
    protected LatLng getMarkerLocation() {
        GeoLocation hotelGeolocation = destinationServicePoi.getGeoLocation();
        return new LatLng(hotelGeolocation.getLatitude(), hotelGeolocation.getLongitude());
    }

    @Override
    protected BitmapDescriptor getMarkerIcon() {
        return BitmapDescriptorFactory.fromResource(R.drawable.tkt_poi_marker_focus);
    }
}
