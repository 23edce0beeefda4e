/*
 * Shows hotel availabilities as markers on a Google map, along with nearby points of interest, an
 * optional route from the user's location to a hotel and an optional range circle. onCreate fills
 * the hotel list from the fragment arguments. onMapReady adds one marker per hotel with a valid
 * location, indexes markers and availabilities by hotel id and collects their positions in
 * boundsBuilder. onMapLoaded fits the camera to those bounds, starts the points-of-interest use
 * case, creates the circle component and notifies the loading listener. Points of interest are
 * drawn when their use case finishes, and a route polyline is drawn when the user picks a route
 * mode. Each marker's title carries the hotel id that the click handlers look up in the id maps.
 */
package com.ixnerex.ui.hotel.map;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.dialog.ChoiceItemListener;
import com.ixnerex.commons.android.fragment.AbstractMapFragment;
import com.ixnerex.commons.android.fragment.ChoiceItemDialogFragment;
import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.ixnerex.commons.android.usecase.listener.EmptyDefaultUseCaseListener;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.domain.GeoLocation;
import com.ixnerex.commons.exception.AbstractException;
import com.ixnerex.commons.maps.Route;
import com.ixnerex.commons.maps.RouteMode;
import com.ixnerex.commons.utils.LoggerUtils;
import com.ixnerex.domain.commons.PriceMapi;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.hotel.BaseHotelMapi;
import com.ixnerex.domain.hotel.HotelAvailabilityMapi;
import com.ixnerex.domain.hotel.HotelMapi;
import com.ixnerex.domain.hotel.HotelSearch;
import com.ixnerex.domain.mydespegar.hotels.HotelReservation;
import com.ixnerex.domain.places.PointOfInterest;
import com.ixnerex.ui.hotel.AbstractHotelListActivity;
import com.ixnerex.ui.hotel.HotelSelectionListener;
import com.ixnerex.usecase.PointsOfInterestUseCase;
import com.ixnerex.usecase.hotel.RoutingUseCase;
import com.ixnerex.util.Utils;
import com.gm.despegar.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;

public class HotelMapFragment extends AbstractMapFragment implements ChoiceItemListener<RouteMode> {

    private static final Logger LOGGER                            = LoggerUtils.getLogger(HotelMapFragment.class);

    /**
     * Limits, in whatever units GeoLocation.distance returns, of the band in which a route from
     * the user to the first hotel is requested; see isHotelInTheNearby.
     */
    private static final double MAX_DISTANCE_FOR_SHOWING_ROUTE    = 50.0;
    private static final double MIN_DISTANCE_FOR_SHOWING_ROUTE    = 0.1;

    public static final String CURRENCY_EXTRA = "currencies";
    public static final String SELECTED_HOTEL_EXTRA = "selectedHotelExtra";
    public static final String HOTEL_RESERVATION = "hotelReservation";
    public static final String AVAILABILITIES_EXTRA = "availabilities";

    private MapLoadingListener mapLoadingListener;
    private RangeCircleComponent rangeCircleComponent;
    private PointsOfInterestUseCase pointsOfInterestUseCase;
    private RoutingUseCase routingUseCase;
    private DefaultUseCaseListener routingUseCaseListener;
    private List<HotelAvailabilityMapi> hotelAvailabilities;
    /**
     * Both maps are keyed by hotel id, the same string set as each hotel marker's title, and hold
     * only hotels with a valid location. addHotelAvailabilityToMap fills them and onHotelsAdded
     * empties them. For a duplicate id the later hotel replaces the earlier entry, but both
     * markers stay on the map.
     */
    private Map<String, HotelAvailabilityMapi> hotelAvailabilitiesMap  = new HashMap<String, HotelAvailabilityMapi>();
    private Map<String, Marker> hotelMarkers            = new HashMap<String, Marker>();
    /**
     * The route mode last drawn; it stays null until the user picks one, and the route dialog
     * offers it as the current choice.
     */
    private RouteMode currentRoutingMode = null;
    /**
     * Collects the position of every hotel marker; it is replaced on each full redraw and reused
     * by onNewItemSelected to fit the route.
     */
    private LatLngBounds.Builder boundsBuilder;
    private HotelReservation hotelReservation;
    private CurrentConfiguration currentConfiguration;
    private HotelAvailabilityMapi selectedHotel;
    private HotelSearch hotelSearch;
    private Context applicationContext;

    @Override
    protected GoogleMap.InfoWindowAdapter getInfoWindowAdapter() {
        // Called by the base and again by onHotelsAdded; each call builds a new adapter around the
        // id-to-availability map.
        return new HotelInfoWindowAdapter((AbstractFragmentActivity)getActivity(), currentConfiguration, hotelAvailabilitiesMap);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and with it the hotel list and both use cases, when the activity is
        // re-created, for example on rotation.
        this.setRetainInstance(true); 
        
        this.hotelReservation = (HotelReservation) this.getArgument(HOTEL_RESERVATION);
        this.currentConfiguration = (CurrentConfiguration) this.getArgument("currentConfiguration");
        this.selectedHotel = (HotelAvailabilityMapi) this.getArgument(SELECTED_HOTEL_EXTRA);
        this.hotelSearch = (HotelSearch) this.getArgument("hotelSearchExtra");
        this.applicationContext = getActivity().getApplicationContext();
        
        this.hotelAvailabilities = Lists.newArrayList();
        // Search mode passes the availabilities list. Without it the fragment shows one hotel
        // built from the reservation, so the reservation must then be non-null.
        List<HotelAvailabilityMapi> availabilities = (List<HotelAvailabilityMapi>) this.getArgument(AVAILABILITIES_EXTRA);
        if (availabilities != null) {
            hotelAvailabilities.addAll(availabilities);
        } else {
            hotelAvailabilities.add(addHotelReservation(hotelReservation));
        }
        this.pointsOfInterestUseCase = new PointsOfInterestUseCase();
        this.routingUseCase = new RoutingUseCase();
        // Only the start of a routing run is overridden here: it rebuilds the activity's options
        // menu on the UI thread.
        this.routingUseCaseListener = new EmptyDefaultUseCaseListener() {

            @Override
            public void onStartUseCase() {
                HotelMapFragment.this.executeOnUIThread(new Runnable() {

                    @Override
                    public void run() {
                        HotelMapFragment.this.getActivity().supportInvalidateOptionsMenu();
                    }
                });
            }

        };
    }
    
     /**
      * Replaces the hotels on the map. Both id maps are emptied before the redraw refills them
      * from the new list, and the info window adapter is rebuilt. The map must already exist,
      * because getGoogleMap() is dereferenced.
      */
     public void onHotelsAdded(List<HotelAvailabilityMapi> availabilities){
         this.hotelAvailabilities.clear();
         this.hotelAvailabilities.addAll(availabilities);
         this.hotelAvailabilitiesMap.clear();
         this.hotelMarkers.clear();
         this.getGoogleMap().setInfoWindowAdapter(getInfoWindowAdapter());
         refreshMapWithoutRoute();
     }

    /**
     * Runs once the map finished rendering (the base's hook for the end of the map setup).
     */
    @Override
    protected void onMapLoaded(@NonNull GoogleMap map) {
        
        // Relies on onMapReady having filled boundsBuilder. LatLngBounds.Builder.build() throws if
        // no hotel had a valid location, because nothing was included.
        if(!hotelMarkers.isEmpty()){
            LatLngBounds bounds = boundsBuilder.build();
            // With several hotels the camera fits all markers with 50 pixels of padding. With one
            // hotel the bounds collapse to a single point, so northeast is that hotel and the
            // camera zooms to it at level 15.
            if(this.isShowingMultipleHotels()){
                this.getGoogleMap().animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
            }else{
                this.getGoogleMap().animateCamera(CameraUpdateFactory.newLatLngZoom(bounds.northeast, 15));
            }
            // Points of interest are fetched for the hotel nearest the average position of the
            // markers. A non-empty hotelMarkers means at least one hotel has a valid location, so
            // that average has something to divide by.
            pointsOfInterestUseCase.setHotelId(getCentroide().getHotel().getIdAsLong());
        }
        // Runs even when there are no markers, in which case no hotel id has been set.
        executeUseCase(pointsOfInterestUseCase);
        // Only in search mode, with no reservation, does tapping an info window open the hotel;
        // the activity must implement HotelSelectionListener.
        if(hotelReservation == null){
            this.getGoogleMap().setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {
                    String hotelId = marker.getTitle();
                    if(hotelAvailabilitiesMap.containsKey(hotelId)){
                        HotelAvailabilityMapi hotelAvailability = hotelAvailabilitiesMap.get(hotelId);
                        ((HotelSelectionListener)getActivity()).onHotelSelected(hotelAvailability, true, hotelSearch);
                    }
                }
            });
        }
        // A hotel chosen before the map opened gets focus, with scrollList false so the list is
        // not scrolled.
        if(selectedHotel != null){
            this.onHotelSelected(selectedHotel, false);
        }
        // Created only at this point, so addRangeCircle calls made earlier are ignored.
        this.rangeCircleComponent = new RangeCircleComponent(this, applicationContext.getResources().getColor(R.color.lightBlueWithAlpha), 
                applicationContext.getResources().getColor(R.color.lightBlue));
        
        // The listener hears about the loaded map after the circle component exists, so it can add
        // a range circle right away.
        if (mapLoadingListener != null) {
            mapLoadingListener.onFinishLoading(this);
        }
    }
    
    /**
     * Called by the map's location layer (registered in onMapReady) with each new user location.
     */
    public void onMyLocationChange(Location l) {
        // A route is requested only outside the hotel list screen, only while the user is inside
        // the routing band around the first hotel, and only when the routing use case accepts a
        // new run. This check runs again on every location update.
        if(!(getActivity() instanceof AbstractHotelListActivity) && !isHotelInTheNearby(l) && routingUseCase.readyForExecution()){
            routingUseCase.setDestination(getCurrentHotelLocation());
            GeoLocation source = new GeoLocation(l.getLatitude(), l.getLongitude());
            LOGGER.debug("From: " +source.toString() + " with accuracy of" + l.getAccuracy());
            routingUseCase.setSource(source);
            this.executeUseCase(routingUseCase);
        }
    }

    /**
     * Returns the hotel closest to the mean latitude and longitude of all hotels with a valid
     * location. For example, hotels at latitudes 1, 2 and 6 with the same longitude average to 3,
     * so the hotel at 2 is picked. The caller must make sure at least one location is valid,
     * because the averages divide by that count.
     */
    private HotelAvailabilityMapi getCentroide() {
        double latitude = 0.0f , longitud = 0.0f;
        int validCount = 0;
        for(HotelAvailabilityMapi hotelAvailabilityMapi : hotelAvailabilities){
            if(!hasValidLocation(hotelAvailabilityMapi)){
                continue;
            }
            latitude += hotelAvailabilityMapi.getHotel().getGeoLocation().getLatitude();
            longitud += hotelAvailabilityMapi.getHotel().getGeoLocation().getLongitude();
            validCount++;
        }
        latitude = latitude / validCount;
        longitud = longitud / validCount;
        // This first hotel is kept only if no valid hotel is closer than Double.MAX_VALUE; the
        // list must not be empty for get(0).
        HotelAvailabilityMapi closest = hotelAvailabilities.get(0);
        double minDistance = Double.MAX_VALUE;
        for(HotelAvailabilityMapi hotelAvailabilityMapi : hotelAvailabilities){
            if(!hasValidLocation(hotelAvailabilityMapi)){
                continue;
            }
            double distance = hotelAvailabilityMapi.getHotel().getGeoLocation().distance(latitude, longitud);
            if( distance < minDistance){
                closest = hotelAvailabilityMapi;
                minDistance = distance;
            }
        }
        return closest;
        
    }

    private boolean hasValidLocation(HotelAvailabilityMapi hotelAvailability) {
        return hotelAvailability.getHotel() != null && hotelAvailability.getHotel().hasValidGeoLocation();
    }

    /**
     * Wraps the reservation's hotel data in an availability that has no price, so its marker gets
     * no price snippet.
     */
    private HotelAvailabilityMapi addHotelReservation(HotelReservation hotelReservation) {
        HotelAvailabilityMapi hotelAvailability = new HotelAvailabilityMapi();
        HotelMapi hotelInfo = new HotelMapi();
        hotelInfo.setStars(hotelReservation.getStarRating().intValue());
        hotelInfo.setGeoLocation(hotelReservation.getGeoLocation());
        hotelInfo.setMainPicture(hotelReservation.getPicture());
        hotelInfo.setName(hotelReservation.getHotelName());
        hotelInfo.setId(hotelReservation.getHotelId());
        hotelAvailability.setHotel(hotelInfo);
        return hotelAvailability;
    }
    
    /**
     * Zooms to the hotel at level 15. If the hotel has a marker, its info window opens and the
     * hotel list screen is told, and that screen scrolls when scrollList is true. A hotel without
     * a valid location is ignored.
     */
    private void onHotelSelected(HotelAvailabilityMapi hotelAvailability, boolean scrollList) {
        if(hotelAvailability.getHotel().hasValidGeoLocation()){
            GeoLocation geoloc = hotelAvailability.getHotel().getGeoLocation();
                
            LatLng latLng = new LatLng(geoloc.getLatitude(),geoloc.getLongitude());
            this.getGoogleMap().animateCamera(CameraUpdateFactory.newLatLngZoom(latLng , 15));
            Marker marker = this.hotelMarkers.get(hotelAvailability.getHotel().getId());
            if(marker != null){
                // may be null if the hotel has no marker on the map
                marker.showInfoWindow();
                ((AbstractHotelListActivity)this.getActivity()).notifyHotelListSelection(hotelAvailability, scrollList);
                
            }
        }
    }

    boolean isShowingMultipleHotels() {
        return hotelAvailabilities.size() > 1;
    }

    /**
     * A fresh builder each time keeps positions from an earlier list from widening the camera fit.
     */
    private void addHotelsAvailabilitiesToMap() {
        boundsBuilder = new LatLngBounds.Builder();
        for(HotelAvailabilityMapi each : hotelAvailabilities){
            this.addHotelAvailabilityToMap(boundsBuilder,each);
        }        
    }

    /**
     * Draws whatever points the last use case run returned, and nothing before the first run.
     */
    private void addPointsOfInterestToMap() {
        if(pointsOfInterestUseCase.getPoints() != null) {
            for(PointOfInterest point : pointsOfInterestUseCase.getPoints()){
                addPointOfInterestMarkers(point);
            }
        }
    }

    private void addPointOfInterestMarkers(PointOfInterest point) {
        GeoLocation location = point.getGeoLocation();
        if(location.isValid()){
            MarkerOptions options = new MarkerOptions();
            // Points with a zero or negative distance get no snippet.
            if(point.getDistance() > 0){
                options.snippet(Utils.formatKilometersInMeters(point.getDistance()));
            }
            LatLng latLng = new LatLng(location.getLatitude(),location.getLongitude());
            // Anchoring at the icon's centre makes the icon sit on the point rather than above it.
            getGoogleMap().addMarker(options.position(latLng)
                    .title(point.getName()).anchor(.5f, .5f)             
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_point_of_interest_marker)));
        }
    }
    
    private void addHotelAvailabilityToMap(LatLngBounds.Builder boundsBuilder, HotelAvailabilityMapi hotelAvailability) {
        BaseHotelMapi hotel = hotelAvailability.getHotel();
        if (hotel != null && hotel.hasValidGeoLocation()) {
            GeoLocation hotelGeolocation = hotel.getGeoLocation();
            String price = null;
            LatLng latLng = new LatLng(hotelGeolocation.getLatitude(), hotelGeolocation.getLongitude());
            // Only hotels drawn as markers widen the bounds, so hotels without a location do not
            // move the camera.
            boundsBuilder.include(latLng);
            PriceMapi hotelPrice = hotelAvailability.getPrice();
            if (hotelPrice != null && hotelPrice.hasBest()) {
                // intValue cuts the best price down to whole units before formatting; without a
                // best price the snippet stays null.
                price = Utils.formatPrice(hotelPrice.getCurrency(), hotelPrice.getBest().intValue());
            }

            String hotelId = hotel.getId();
            // The title holds the hotel id rather than a name; the click listeners read it back to
            // find the availability.
            Marker marker = getGoogleMap().addMarker(new MarkerOptions().position(latLng).title(hotelId)
                    .snippet(price).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_hotel_marker)));

            this.hotelAvailabilitiesMap.put(hotelId, hotelAvailability);
            this.hotelMarkers.put(hotelId, marker);
        }
    }
    
    /**
     * Ignored until onMapLoaded has created the circle component.
     */
    public void addRangeCircle(int radiusInKm, LatLng circleCenter) {
        if (this.rangeCircleComponent != null) {
            this.rangeCircleComponent.addRangeCircle(radiusInKm, circleCenter);
        }
    }
    
    /**
     * This method and the two after it do nothing until addRangeCircle has drawn a circle.
     */
    public void redrawCircleWithFillColor() {
        if (this.hasCircle()) {
            this.rangeCircleComponent.setSolidFillColorToCircle();
        }
    }
    
    public void redrawCircleWithTransparentFillColor() {
        if (this.hasCircle()) {
            this.rangeCircleComponent.setTransparentFillColorToCircle();
        }
    }
    
    public void changeRangeCircleRadius(int radiusInKm) {
        if (this.hasCircle()) {
            this.rangeCircleComponent.updateRangeCircle(radiusInKm);
        }
    }
    
    private boolean hasCircle() {
        return this.rangeCircleComponent != null && this.rangeCircleComponent.isCircleDrawn();
    }
    
    /**
     * Hides the map; the hotel list calls it before a hotel's details take the map's place.
     */
    public void hideMap() {
        View view = getView();
        // The view is null before it is created and after it is destroyed.
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public void stopCameraAnimation() {
        GoogleMap googleMap = this.getGoogleMap();
        // Checked because RangeCircleComponent calls this and the map may not be set.
        if(googleMap != null){
            googleMap.stopAnimation();
        }
    }

    @Override
    public void onResume() {
        // Reattaches each use case to its listener: points of interest report to this fragment and
        // routing reports to routingUseCaseListener. onPause detaches the same pairs.
        super.onResume();
        onResumeUseCase(pointsOfInterestUseCase, this);
        onResumeUseCase(routingUseCase, routingUseCaseListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        onPauseUseCase(pointsOfInterestUseCase, this);
        onPauseUseCase(routingUseCase, routingUseCaseListener);
    }

    @Override
    public void onStartUseCase() {

    }

    @Override
    public void onFinishUseCase() {
        // The points-of-interest use case reports here and may finish off the UI thread, so
        // markers are added on the UI thread.
        executeOnUIThread(new Runnable() {
            public void run() {
                addPointsOfInterestToMap();
            }
        });

    }
    
    /**
     * Returns true, meaning no route, when the list is empty or the first hotel is closer than
     * MIN_DISTANCE_FOR_SHOWING_ROUTE or farther than MAX_DISTANCE_FOR_SHOWING_ROUTE. For example,
     * a distance of 10 gives false, so a route is requested, while 0.05 or 60 give true.
     */
    private boolean isHotelInTheNearby(Location location) {
        if (!this.hotelAvailabilities.isEmpty()) {
            double distance = getCurrentHotelLocation().distance(location.getLatitude(), location.getLongitude());
            return (distance < MIN_DISTANCE_FOR_SHOWING_ROUTE || distance > MAX_DISTANCE_FOR_SHOWING_ROUTE);
        }

        return true;
    }

    /**
     * The first hotel is the routing destination; when a reservation is shown it is the only
     * hotel.
     */
    private GeoLocation getCurrentHotelLocation() {
        return this.hotelAvailabilities.get(0).getHotel().getGeoLocation();
    }

    /**
     * GoogleMap.clear removes every marker, polyline and circle, so the hotels and points of
     * interest are drawn again and any route is dropped.
     */
    private void refreshMapWithoutRoute() {
        this.getGoogleMap().clear();
        this.addHotelsAvailabilitiesToMap();
        this.addPointsOfInterestToMap();
    }

    /**
     * Offers the route modes the routing use case found and preselects the last drawn mode; the
     * user's choice arrives in onNewItemSelected.
     */
    void showRouteDialog() {
        ChoiceItemDialogFragment.show(this, routingUseCase.getAvailableRouteModes(), currentRoutingMode, R.string.indications);
    }

    /**
     * Runs once the map can be used (the base's hook for the map setup).
     */
    @Override
    protected void onMapReady(@NonNull GoogleMap map) {
        // Markers come first, so boundsBuilder and the id maps are filled before onMapLoaded uses
        // them.
        this.addHotelsAvailabilitiesToMap();
        // The user's location feeds the route to the hotel; the location layer is turned on only
        // when the app holds the location permission.
        if (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            map.setMyLocationEnabled(true);
        }
        // The listener is set even without the permission; the location layer then stays off, so
        // no updates arrive.
        map.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                HotelMapFragment.this.onMyLocationChange(location);
            }
        });
        this.getGoogleMap().setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Tapping a marker selects its hotel only on the hotel list screen. Titles that
                // are not in the id map, such as point-of-interest names, are skipped.
                if(getActivity() instanceof AbstractHotelListActivity){
                    String hotelId = marker.getTitle();
                    if(hotelAvailabilitiesMap.containsKey(hotelId)){
                        HotelAvailabilityMapi hotelAvailability = hotelAvailabilitiesMap.get(hotelId);
                        HotelMapFragment.this.onHotelSelected(hotelAvailability, true);
                    }
                }
                // return false to indicate that the default event should also occur
                return false;
            }
        });
    }
    
    boolean hasAvailableRoutes(){
        return routingUseCase.hasAvailableRoutes();
    }

    @Override
    public void onFinishFailedUseCase(AbstractException abstractException) {
        // Failures of the points-of-interest use case are only logged, and the map keeps what it
        // already shows.
        AndroidApplication.get().getExceptionHandler().logHandledException(abstractException);
    };

    /**
     * Implemented by the host to learn when onMapLoaded has finished setting up the map.
     */
    public static interface MapLoadingListener {

        void onFinishLoading(HotelMapFragment mapFragment);

    }
    
    @Override
    public void onNewItemSelected(RouteMode choiceItem) {
       // Redraws from scratch so any earlier route polyline is removed. It then adds the new route
       // with boundsBuilder, which now holds the fresh hotel positions, and fits the camera to
       // that builder with 50 pixels of padding.
       Route route = routingUseCase.getRoute(choiceItem);
       refreshMapWithoutRoute();
       this.getGoogleMap().addPolyline(route.toPolyline(boundsBuilder));
       LatLngBounds bounds = boundsBuilder.build();
       this.getGoogleMap().animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
       currentRoutingMode = choiceItem;
    }

    @Override
    public void onCurrentItemSelected(RouteMode currentItem) {
    }
    
    /**
     * Must be set before the map loads in order to receive onFinishLoading.
     */
    public void setMapLoadingListener(MapLoadingListener mapLoadingListener) {
        this.mapLoadingListener = mapLoadingListener;
    }
}
