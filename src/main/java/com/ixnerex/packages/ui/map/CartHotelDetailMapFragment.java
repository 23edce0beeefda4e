/*
 * Shows one hotel on a map. onCreate retains the instance and reads the hotel argument. onMapReady
 * turns off the location button and map toolbar, swallows marker taps and adds the hotel's marker.
 * onMapLoaded then animates the camera to the hotel. The selectedHotel field is the state that
 * links onCreate to both map callbacks.
 */
package com.ixnerex.packages.ui.map;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.ixnerex.commons.android.fragment.AbstractMapFragment;
import com.ixnerex.hotels.HotelsApi;
import com.ixnerex.packages.domain.shapi.HotelItemDetail;
import com.ixnerex.packages.domain.shapi.Location;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class CartHotelDetailMapFragment extends AbstractMapFragment {

    public static final String SELECTED_HOTEL_EXTRA = "selectedHotelExtra";

    private HotelItemDetail selectedHotel;
    private LatLngBounds.Builder boundsBuilder;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        this.selectedHotel = getArgument(SELECTED_HOTEL_EXTRA);
    }

    @Override
    protected GoogleMap.InfoWindowAdapter getInfoWindowAdapter() {
        return null;
    }


    @Override
    protected void onMapReady(@NonNull GoogleMap googleMap) {
        // A fresh builder is made on every map-ready call, so points from an earlier map are not
        // carried over.
        boundsBuilder = new LatLngBounds.Builder();
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        // Returning true marks the click as consumed, so the map skips its default of centring on
        // the marker and opening an info window.
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return true;
            }
        });
        addHotelToMap(boundsBuilder, selectedHotel);
    }

    @Override
    protected void onMapLoaded(@NonNull GoogleMap googleMap) {
        // The camera move only happens when a hotel argument was supplied.
        if(selectedHotel != null) {
            onHotelSelected(selectedHotel);
        }
    }

    private void onHotelSelected(HotelItemDetail hotel) {
        Location geoloc = hotel.getSummary().getLocation();
        LatLng hotelLatLon = new LatLng(geoloc.getLatitude(), geoloc.getLongitude());
        // Zoom 15 matches the zoom the multi-hotel map uses when it shows a single hotel.
        getGoogleMap().animateCamera(CameraUpdateFactory.newLatLngZoom(hotelLatLon, 15));
    }


    private void addHotelToMap(LatLngBounds.Builder boundsBuilder, HotelItemDetail hotel) {
        Location hotelGeolocation = hotel.getSummary().getLocation();
        LatLng latLng = new LatLng(hotelGeolocation.getLatitude(), hotelGeolocation.getLongitude());
        boundsBuilder.include(latLng);

        String hotelId = hotel.getId();
        // The marker icon comes from HotelsApi, so without it no marker is drawn. The argument
        // true picks the icon the multi-hotel map gives a selected marker.
        if(HotelsApi.isAvailable()) {
            getGoogleMap().addMarker(new MarkerOptions().position(latLng).title(hotelId).icon(HotelsApi.get().getHotelMarker(true)));
        }
    }

}
