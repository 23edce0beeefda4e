/*
 * Compound view that shows a car office's address and city together with a small map holding one
 * marker at the office. Tapping either the map or the address opens CarDetailMapActivity and
 * records an analytics event, both given the drop-off flag as it stands at tap time. The host must
 * call initializeMap before the map is used and forward onSaveInstanceState, onResume, onPause and
 * onDestroy to the embedded map view. initializeMap passes the saved state to the map view and
 * fills the text fields, and when Google Play services are available it defers map setup with a
 * post. The map arrives asynchronously, after which the marker is placed and the camera moved.
 */
package com.ixnerex.cars.ui;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerex.cars.CarsApi;
import com.ixnerex.cars.R;
import com.ixnerex.cars.application.CarAppModule;
import com.ixnerex.cars.domain.CarOfficeProvider;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.AbstractMapFragment;
import com.ixnerex.commons.android.utils.GooglePlayUtils;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.core.ui.map.ClickeableMapView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class CarOfficeMapView extends RelativeLayout {
    /**
     * Zoom used when centering on the office marker.
     */
    public static final int MAP_ZOOM_LEVEL = 15;

    private TextView address;
    private TextView city;
    private View addressContainer;
    private ClickeableMapView mapView;
    /**
     * Null until onMapReady delivers the map; setUpMapIfNeeded uses it to avoid requesting the map
     * twice.
     */
    private GoogleMap map;
    /**
     * Set by initializeMap; setUpMapIfNeeded reads its activity, so the map must be initialized
     * before setup runs.
     */
    private AbstractFragment fragmentContent;
    private CarOfficeProvider carOfficeProvider;
    /**
     * Read by both click handlers to tell the detail screen and analytics whether this view shows
     * the drop-off office.
     */
    private boolean isDropoffView;

    public CarOfficeMapView(Context context) {
        super(context);
        init(context);
    }

    public CarOfficeMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.car_office_map, this, true);
        address = (TextView) findViewById(R.id.address);
        city = (TextView) findViewById(R.id.txtCity);
        addressContainer = findViewById(R.id.addressContainer);
        mapView = (ClickeableMapView) findViewById(R.id.mapView);

        // The map and the address container get identical handlers so either area opens the same
        // detail screen.
        mapView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                CarDetailMapActivity.start(getContext(), carOfficeProvider, isDropoffView);
                CarAppModule.get().getCarAnalyticsSender().trackCarMapDetailOpen(isDropoffView);
            }
        });
        addressContainer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                CarDetailMapActivity.start(getContext(), carOfficeProvider, isDropoffView);
                CarAppModule.get().getCarAnalyticsSender().trackCarMapDetailOpen(isDropoffView);
            }
        });
    }

    public void initializeMap(AbstractFragment fragmentContent, Bundle savedInstanceState, final CarOfficeProvider carOfficeProvider,
            String cityName) {
        // Runs before mapView.onCreate so the workaround can act on the saved state the map view
        // then receives.
        AbstractMapFragment.doMapToolbarWorkaround(savedInstanceState);
        mapView.onCreate(savedInstanceState);
        this.carOfficeProvider = carOfficeProvider;
        this.fragmentContent = fragmentContent;
        // Prepares the maps library so BitmapDescriptorFactory can build the marker icons later.
        MapsInitializer.initialize(fragmentContent.getActivity());
        if (GooglePlayUtils.isGooglePlayServicesAvailable(fragmentContent.getActivity())) {
            // Posting delays setup until the view's queue runs, which gives addressContainer time
            // to be measured; its width is used in getPositionWithOffset.
            addressContainer.post(new Runnable() {

                @Override
                public void run() {
                    setUpMapIfNeeded();
                    mapView.setVisibility(VISIBLE);
                }
            });
        }
        address.setText(carOfficeProvider.getAddress());
        city.setText(cityName);
    }

    private void setUpMapIfNeeded() {
        // Do a null check to confirm that we have not already instantiated the map
        if (GooglePlayUtils.isGooglePlayServicesAvailable(fragmentContent.getActivity())) {
            if (map == null) {
                // The map comes back through this callback, so marker setup happens later, not
                // inside this call.
                mapView.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        map = googleMap;
                        if (map != null) {
                            setUpMap();
                        }
                    }
                });
            }
        } else {
            mapView.setVisibility(GONE);
        }
    }

    private void setUpMap() {
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // Turns off the map toolbar; taps on the map open the detail screen instead.
        map.getUiSettings().setMapToolbarEnabled(false);
        setUpMarker();
    }

    private void setUpMarker() {
        // The marker is placed only with a provider that has a valid location and while CarsApi
        // reports itself available; otherwise the map shows no marker.
        if (CarsApi.isAvailable() && carOfficeProvider != null && carOfficeProvider.hasValidGeoLocation()) {
            MarkerOptions marker = new MarkerOptions().position(
                    new LatLng(carOfficeProvider.getCarGeolocation().getLatitude(), carOfficeProvider.getCarGeolocation().getLongitude()))
                    .title(carOfficeProvider.getAddress()).icon(getMarkerIcon(carOfficeProvider.isAirport())).anchor(0.5f, 0.5f);
            // Clearing first keeps a single marker if setup runs again.
            map.clear();
            map.addMarker(marker);
            // First centers on the marker at MAP_ZOOM_LEVEL so the projection used for the offset
            // matches the final zoom.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), MAP_ZOOM_LEVEL));
            // Then recenters on a shifted point so the marker shows beside the address container
            // instead of beneath it.
            map.moveCamera(CameraUpdateFactory.newLatLng(getPositionWithOffset(marker.getPosition(), getMapContainerWidth())));
        }
    }

    /**
     * Uses the full screen width, so the offset assumes this view spans the screen.
     */
    private int getMapContainerWidth() {
        return ScreenUtils.getScreenWidthPx();
    }

    /**
     * Finds a center point that moves the marker right. With a 1080 px screen and a 400 px address
     * container: mapViewWidth is 680, offset is 400 + 340 = 740, and the new center x is 1080 -
     * 740 - 50 = 290. Centering there puts the marker, which was at x 540, at 790, which is 50 px
     * right of the middle of the remaining 680 px.
     */
    private LatLng getPositionWithOffset(LatLng originalPosition, int mapContainerWidth) {
        Projection projection = map.getProjection();
        Point point = projection.toScreenLocation(originalPosition);
        int addresContainerWidth = addressContainer.getWidth();
        int mapViewWidth = mapContainerWidth - addresContainerWidth;
        int offset = addresContainerWidth + (mapViewWidth / 2);
        // Only x changes, so the camera shifts horizontally and keeps the marker's vertical
        // position.
        point.set((mapContainerWidth - offset) - 50, point.y);
        return projection.fromScreenLocation(point);
    }

    public void onSaveInstanceState(Bundle outState) {
        mapView.onSaveInstanceState(outState);
    }

    /**
     * The host forwards its resume, pause and view destruction, as the map view needs them to show
     * the map and to release it.
     */
    public void onResume() {
        mapView.onResume();
    }

    public void onPause() {
        mapView.onPause();
    }

    public void onDestroy() {
        mapView.onDestroy();
    }

    /**
     * Airports and city offices get different marker icons.
     */
    private BitmapDescriptor getMarkerIcon(boolean isAirport) {
        return isAirport ? BitmapDescriptorFactory.fromResource(R.drawable.car_air_poi) : BitmapDescriptorFactory
                .fromResource(R.drawable.car_city_poi);
    }

    public boolean isDropoffView() {
        return isDropoffView;
    }

    public void setDropoffView(boolean isDropoffView) {
        this.isDropoffView = isDropoffView;
    }

}
