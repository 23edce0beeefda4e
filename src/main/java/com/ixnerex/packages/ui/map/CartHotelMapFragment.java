/*
 * Plots a list of hotels as price-labelled markers and tracks which one is selected. onCreate
 * copies the hotel list, the optional search and the optional preselected hotel from the
 * arguments. onMapReady adds one marker per drawable hotel, filling the id-keyed maps and the
 * bounds builder. onMapLoaded fits the camera, wires info-window taps to the detail screen,
 * focuses the preselected hotel and notifies the loading listener. adjustZoomLevel reads the
 * builder that onMapReady creates, so onMapReady must have run first.
 */
package com.ixnerex.packages.ui.map;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;

import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.fragment.AbstractMapFragment;
import com.ixnerex.commons.android.utils.GooglePlayUtils;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.util.Utils;
import com.ixnerex.hotels.HotelsApi;
import com.ixnerex.packages.R;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.domain.shapi.HotelMapItemDTO;
import com.ixnerex.packages.domain.shapi.Location;
import com.ixnerex.packages.domain.shapi.Price;
import com.ixnerex.packages.ui.PackagesShowHotelDetailListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;

public class CartHotelMapFragment extends AbstractMapFragment{

    public static final String AVAILABILITIES_EXTRA = "availabilities";
    public static final String SELECTED_HOTEL_EXTRA = "selectedHotelExtra";

    private static final Logger LOGGER = LoggerUtils.getLogger(CartHotelMapFragment.class);

    private List<HotelMapItemDTO> hotelAvailabilities = Lists.newArrayList();
    /**
     * This is keyed by hotel id, and the same id is stored as text in each marker title. The info
     * window adapter receives this same map object.
     */
    private Map<Integer, HotelMapItemDTO> hotelAvailabilitiesMap = new HashMap<Integer, HotelMapItemDTO>();
    /**
     * Markers are kept by hotel id so a hotel can be selected from code, not only by tapping.
     */
    private Map<Integer, Marker> hotelMarkers = new HashMap<Integer, Marker>();
    /**
     * The selected marker is kept so its icon can be set back to the normal variant when another
     * marker is tapped.
     */
    private Marker selectedMarker;
    private HotelMapItemDTO selectedHotel;

    private PackageSearch2 hotelSearch;

    private LatLngBounds.Builder boundsBuilder;

    private OnHotelMarkerClickListener onHotelMarkerClickListener;
    private MapLoadingListener mapLoadingListener;


    @Override
    protected GoogleMap.InfoWindowAdapter getInfoWindowAdapter() {
        // The adapter gets the live map, so it sees hotels that onMapReady adds later.
        return new CartHotelInfoWindowAdapter((AbstractFragmentActivity) getActivity(), this.hotelAvailabilitiesMap);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        selectedHotel = getArgument(SELECTED_HOTEL_EXTRA);
        hotelSearch = getArgument("packagesSearchExtra");

        // The argument list is copied into a new list. A missing argument leaves the list empty,
        // so no markers are added and adjustZoomLevel does nothing.
        hotelAvailabilities = Lists.newArrayList();
        List<HotelMapItemDTO> availabilities = getArgument(AVAILABILITIES_EXTRA);
        if(availabilities != null) {
            hotelAvailabilities.addAll(availabilities);
        }
    }

    @Override
    protected void onMapLoaded(@NonNull GoogleMap googleMap) {
        // onHotelSelected may start a second camera animation below. That later call replaces this
        // one, so a preselected hotel wins over the fitted bounds.
        adjustZoomLevel();

        // Without a search there is nothing to pass to the detail screen, so info-window taps are
        // left unhandled.
        if (hotelSearch != null) {
            getGoogleMap().setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {
                    String hotelId = marker.getTitle();
                    if (hotelAvailabilitiesMap.containsKey(Integer.valueOf(hotelId))) {
                        HotelMapItemDTO hotelAvailability = hotelAvailabilitiesMap.get(Integer.valueOf(hotelId));
                        ((PackagesShowHotelDetailListener)getActivity()).onShowHotelDetail(getContext(), hotelAvailability.getHotelForm(), hotelSearch);
                    }
                }
            });
        }

        if(selectedHotel != null) {
            // With notify false, a preselection moves the camera and opens the window but does not
            // report to onHotelMarkerClickListener. Only taps report.
            onHotelSelected(selectedHotel, false);
        }

        // Only a listener set before the map loads receives this call.
        if(mapLoadingListener != null) {
            mapLoadingListener.onFinishLoading(this);
        }
    }

    /**
     * A hotel without a location is ignored. If it has no marker, for example because HotelsApi
     * was unavailable, the camera still moves but no window opens and no one is notified.
     */
    private void onHotelSelected(HotelMapItemDTO hotelAvailability, boolean notify) {
        if(hotelAvailability.getLocation() !=  null) {
            Location location = hotelAvailability.getLocation();
            LatLng hotelLatLon = new LatLng(location.getLatitude(), location.getLongitude());

            getGoogleMap().animateCamera(CameraUpdateFactory.newLatLngZoom(hotelLatLon, 15));

            Marker marker = hotelMarkers.get(hotelAvailability.getId());
            if(marker != null) {
                marker.showInfoWindow();
                if(notify && onHotelMarkerClickListener != null) {
                    onHotelMarkerClickListener.onHotelMarkerClick(hotelAvailability);
                }
            }
        }
    }

    /**
     * This counts list entries, not markers. For example, three hotels where only one has a
     * location still take the bounds path, with a single point.
     */
    boolean isShowingMultipleHotels() {
        return hotelAvailabilities.size() > 1;
    }


    private void adjustZoomLevel() {
        // Building an empty LatLngBounds.Builder throws IllegalStateException. An empty marker map
        // means no point was included, so this check guards the build call.
        if (!hotelMarkers.isEmpty()) {
            LatLngBounds bounds = boundsBuilder.build();
            if(isShowingMultipleHotels()) {
                // The bounds are fitted with 50 pixels of padding.
                getGoogleMap().animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
            }else { // Only one hotel
                // With at most one hotel the bounds hold a single point, so northeast is that
                // hotel's position.
                getGoogleMap().animateCamera(CameraUpdateFactory.newLatLngZoom(bounds.northeast, 15));
            }
        }
    }


    private void addHotelsAvailabilitiesToMap() {
        boundsBuilder = new LatLngBounds.Builder();
        for (HotelMapItemDTO each : hotelAvailabilities) {
            addHotelAvailabilityToMap(boundsBuilder, each);
        }
    }

    private void addHotelAvailabilityToMap(LatLngBounds.Builder boundsBuilder, HotelMapItemDTO hotelAvailability) {
        // A skipped hotel gets no marker, no entry in either map and no part in the bounds, so
        // taps and info windows can never reach it.
        if(HotelsApi.isAvailable() && hotelAvailability.getLocation() != null) {
            Location location = hotelAvailability.getLocation();
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            boundsBuilder.include(latLng);

            // A hotel without a Price leaves the snippet null. Otherwise the currency symbol is
            // directly followed by the formatted advertised total, with no space.
            String price = null;
            Price hotelPrice = hotelAvailability.getPrice();
            if(hotelPrice != null) {
                price = hotelPrice.getCurrency().getSymbol() + Utils.formatPrice(hotelPrice.getAdvertised().getTotal());
            }
            int hotelId = hotelAvailability.getId();
            // The title is the decimal id. The click handlers and the info window adapter parse it
            // back with Integer.valueOf.
            Marker marker = getGoogleMap().addMarker(new MarkerOptions().position(latLng).title(String.valueOf(hotelId)).snippet(price).icon(HotelsApi.get().getHotelMarker(false)));

            // A duplicate id overwrites both map entries, but the earlier marker stays on the map
            // and its title resolves to the later hotel.
            hotelAvailabilitiesMap.put(hotelId, hotelAvailability);
            hotelMarkers.put(hotelId, marker);
        }
    }

    /**
     * This checks for null, so it can be called before the map exists.
     */
    public void stopCameraAnimation() {
        GoogleMap googleMap = getGoogleMap();
        if(googleMap != null) {
            googleMap.stopAnimation();
        }
    }

    @Override
    protected void onMapReady(@NonNull GoogleMap googleMap) {
        addHotelsAvailabilitiesToMap();
        getGoogleMap().getUiSettings().setMyLocationButtonEnabled(false);
        getGoogleMap().setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The icons are swapped only when HotelsApi is available, but selectedMarker is
                // updated either way.
                if(HotelsApi.isAvailable()) {
                    if(selectedMarker != null) {
                        selectedMarker.setIcon(HotelsApi.get().getHotelMarker(false));
                    }
                    marker.setIcon(HotelsApi.get().getHotelMarker(true));
                }
                selectedMarker = marker;

                // The analytics event is sent on every tap, including a repeated tap on the same
                // marker.
                PackagesAppModule.get().getAnalyticsSender().trackCartMapsHotelInfo();

                String hotelId = marker.getTitle();
                if (hotelAvailabilitiesMap.containsKey(Integer.valueOf(hotelId))) {
                    HotelMapItemDTO hotelAvailability = hotelAvailabilitiesMap.get(Integer.valueOf(hotelId));
                    onHotelSelected(hotelAvailability, true);
                }
                // Returning false lets the map run its default tap handling, centring on the
                // marker and showing its info window.
                return false;
            }
        });
    }

    @Override
    public void onFinishFailedUseCase(AbstractException abstractException) {
        // A failed use case is only logged and is not shown to the user.
        CoreAndroidApplication.get().getExceptionHandler().logHandledException(abstractException);
    }

    public void setMapLoadingListener(MapLoadingListener mapLoadingListener) {
        this.mapLoadingListener = mapLoadingListener;
    }

    public void setOnHotelMarkerClickListener(OnHotelMarkerClickListener onHotelMarkerClickListener) {
        this.onHotelMarkerClickListener = onHotelMarkerClickListener;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Google Play services availability is checked on every resume, not once.
        if(!GooglePlayUtils.isGooglePlayServicesAvailable(getActivity())) {
            showUpdateGooglePlayServices();
        }
    }

    private void showUpdateGooglePlayServices() {
        // The map container is hidden rather than removed, and the update prompt shown over it.
        findView(R.id.mapContainer).setVisibility(View.INVISIBLE);
        findView(R.id.updateGoogleplayServicesContainer).setVisibility(View.VISIBLE);
        Button button = (Button) findView(com.ixnerex.android.commons.R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GooglePlayUtils.launchGooglePlayServicesUpdate(getActivity());
            }
        });
    }

    /**
     * The host is notified only for hotels selected by tapping a marker, and only when that hotel
     * has a location and a marker.
     */
    public interface OnHotelMarkerClickListener {
        void onHotelMarkerClick(HotelMapItemDTO hotelMapItem);
    }

    /**
     * This is called once from onMapLoaded, after the camera and selection setup.
     */
    public interface MapLoadingListener {
        void onFinishLoading(CartHotelMapFragment mapFragment);
    }

}
