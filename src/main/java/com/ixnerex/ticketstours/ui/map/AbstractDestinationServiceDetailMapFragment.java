package com.ixnerex.ticketstours.ui.map;

import android.support.annotation.NonNull;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ixnerex.commons.android.fragment.AbstractMapFragment;

/**
 * Map with a single marker (an activity or a point of interest) that the camera zooms onto.
 * Subclasses read their item from the arguments in onCreate and give its position and icon.
 */
public abstract class AbstractDestinationServiceDetailMapFragment extends AbstractMapFragment {

    private static final float MARKER_ZOOM = 15;

    protected abstract LatLng getMarkerLocation();

    protected abstract BitmapDescriptor getMarkerIcon();

    @Override
    protected void onMapReady(@NonNull GoogleMap googleMap) {
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        // The only marker is already the selected one, so clicks are consumed.
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return true;
            }
        });
        googleMap.addMarker(new MarkerOptions().position(getMarkerLocation()).icon(getMarkerIcon()));
    }

    @Override
    protected void onMapLoaded(@NonNull GoogleMap googleMap) {
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(getMarkerLocation(), MARKER_ZOOM));
    }

    @Override
    protected GoogleMap.InfoWindowAdapter getInfoWindowAdapter() {
        return null;
    }
}
