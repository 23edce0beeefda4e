/*
 * Shows one rental office on a Google map. It reads the office and a drop-off flag from its
 * arguments, and adds a marker with an airport or city icon. Once the map has loaded, the camera
 * zooms to the office. On creating its view, it registers a back-press listener with its host
 * activity that reports the map being closed, along with the drop-off flag.
 */
package com.ixnerex.cars.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.cars.R;
import com.ixnerex.cars.application.CarAppModule;
import com.ixnerex.cars.domain.CarOfficeProvider;
import com.ixnerex.commons.android.fragment.AbstractMapFragment;
import com.ixnerex.commons.domain.GeoLocation;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class CarDetailMapFragment extends AbstractMapFragment {

    public static final String OFFICE = "office";
    public static final String DROP_OFF = "dropOff";
    private LatLngBounds.Builder boundsBuilder;
    private CarOfficeProvider carOfficeProvider;
    private boolean isDropOff;

    @Override
    protected void onMapReady(@NonNull GoogleMap googleMap) {
        boundsBuilder = new LatLngBounds.Builder();
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        googleMap.getUiSettings().setMapToolbarEnabled(false);

        // Returning true consumes the marker click, so the map does not do its default reaction of
        // opening an info window and centering the camera.
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return true;
            }
        });
        addOfficeToMap(boundsBuilder, carOfficeProvider);
    }

    @Override
    protected GoogleMap.InfoWindowAdapter getInfoWindowAdapter() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the office and flag fields across configuration changes, so
        // the map can be drawn again without reading the arguments again.
        setRetainInstance(true);
        carOfficeProvider = getArgument(OFFICE);
        isDropOff = getArgument(DROP_OFF);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((CarDetailMapActivity) getActivity()).setOnBackPressedListener(new CarDetailMapActivity.OnBackPressedListener() {
            @Override
            public void doBack() {
                CarAppModule.get().getCarAnalyticsSender().trackCarMapDetailClose(isDropOff);
            }
        });
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onMapLoaded(@NonNull GoogleMap googleMap) {
        if (carOfficeProvider != null) {
            onOfficeSelected(carOfficeProvider);
        }
    }

    /**
     * Zoom level 15 is passed as a fixed value, so the camera always animates to the office at
     * that zoom, whatever the zoom was before.
     */
    private void onOfficeSelected(CarOfficeProvider carOfficeProvider) {
        GeoLocation geoloc = carOfficeProvider.getCarGeolocation();
        LatLng latLng = new LatLng(geoloc.getLatitude(), geoloc.getLongitude());
        getGoogleMap().animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
    }

    private void addOfficeToMap(LatLngBounds.Builder boundsBuilder, CarOfficeProvider carOfficeProvider) {
        GeoLocation hotelGeolocation = carOfficeProvider.getCarGeolocation();
        LatLng latLng = new LatLng(hotelGeolocation.getLatitude(), hotelGeolocation.getLongitude());
        boundsBuilder.include(latLng);
        String officeCode = carOfficeProvider.getCode();
        // The marker title is the office code.
        getGoogleMap().addMarker(new MarkerOptions().position(latLng).title(officeCode).icon(getMarkerIcon(carOfficeProvider.isAirport())));
    }

    private BitmapDescriptor getMarkerIcon(boolean airport) {
        if (airport) {
            return BitmapDescriptorFactory.fromResource(R.drawable.car_air_poi);
        }
        return BitmapDescriptorFactory.fromResource(R.drawable.car_city_poi);
    }
}
