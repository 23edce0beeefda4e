/*
 * Shows the results of a destination service search on a map and pairs the items with a horizontal
 * ViewPager of cards, grouping markers through a ClusterManager. The search, tab name, params and
 * selected page come from the fragment arguments on a fresh start, or from the saved bundle on
 * recreation. Several saved-state entries are removed before the superclass restores. Items are
 * placed only after both the map has loaded and the use case has finished: whichever event comes
 * second calls showItemsOnScreen, and the finishUseCase and mapReady flags record which one came
 * first. A page change selects its marker and recenters the camera if needed, and a marker tap
 * moves the pager to the matching page.
 */
package com.ixnerex.ticketstours.ui.map;

import android.Manifest;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresPermission;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;

import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.commons.android.fragment.AbstractMapFragment;
import com.ixnerex.commons.android.gps.LocalizationManager;
import com.ixnerex.commons.android.loading.LoadingLayout;
import com.ixnerex.commons.android.permission.PermissionHelper;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.android.utils.GooglePlayUtils;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.shopping.api.NameValuePair;
import com.ixnerex.shopping.util.PermissionsValidator;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.application.TicketsToursAppModule;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.SphericalUtil;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply the center city, renderer, pager adapter, item list and use case; the fragment
 * handles cluster and item taps itself once showItemsOnScreen registers it with the manager.
 */
public abstract class AbstractDestinationServiceMapFragment<T extends ClusterItem> extends AbstractMapFragment implements ClusterManager.OnClusterClickListener<T>, ClusterManager.OnClusterItemClickListener<T> {
    public static final String DESTINATION_SERVICE_SCREEN = "Mapa";

    public static final String DESTINATION_SERVICE_SEARCH_EXTRA = "DestinationServiceSearch";
    public static final String DESTINATION_SERVICE_SEARCH_PARAMS = "params";
    public static final String DESTINATION_SERVICE_TAB_NAME = "tabName";
    private static final String CURRENT_POSITION = "CurrentPosition";
    /**
     * Zoom level used when the camera follows the marker of a newly selected page.
     */
    private static final int DEFAULT_ZOOM_MARKER = 15;
    private static final int RADIUS_IN_METERS_ZOOM = 50000;

    private View myPosition;
    private LatLngBounds.Builder builder;
    private ViewPager mViewPager;

    protected DestinationServiceSearch destinationServiceSearch;
    protected ClusterManager<T> clusterManager;
    protected AbstractClusterMapRenderer<T> clusterMapRenderer;
    protected LoadingLayout loadingLayout;
    protected String tabName;

    /**
     * Index of the selected pager page; it is saved and restored so the same card is shown again
     * after recreation.
     */
    private int currentPosition = 0;
    /**
     * Set only in onFinishUseCase, yet the page listener and showItemsOnScreen index into it, so
     * both depend on the use case having finished.
     */
    private List<T> clusterItems;

    /**
     * Together with mapReady, this lets onMapLoaded and onFinishUseCase arrive in either order:
     * each sets its own flag and calls showItemsOnScreen only when the other has already run.
     */
    private boolean finishUseCase = false;
    private boolean mapReady = false;

    protected List<NameValuePair> params = new ArrayList<>();
    private PermissionHelper locationPermissionHelper;

    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.tkt_map_search_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Reads and removes the custom entries before super.onCreate, so the superclass sees the
        // bundle without them.
        mapWorkAroundDestinationServiceSearch(savedInstanceState);

        // Drops saved view states whose description starts with these prefixes, so the pager and
        // the loading layout are not restored from them.
        mapWorkAroundDelete(savedInstanceState, "FragmentPager.SavedState");
        mapWorkAroundDelete(savedInstanceState, "com.ixnerex.commons.android.loading.LoadingLayout$SavedState");

        super.onCreate(savedInstanceState);
    }

    /**
     * Restores the search, selected page, tab name and params, and lets subclasses read their own
     * entries. It then removes the restored keys and the support library's saved child-fragment
     * state, and lets subclasses remove theirs.
     */
    private void mapWorkAroundDestinationServiceSearch(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            destinationServiceSearch = (DestinationServiceSearch) savedInstanceState.getSerializable(DESTINATION_SERVICE_SEARCH_EXTRA);
            // Defaults to 0 when the key is absent.
            currentPosition = savedInstanceState.getInt(CURRENT_POSITION);
            tabName = savedInstanceState.getString(DESTINATION_SERVICE_TAB_NAME);
            // Can be null, because onSaveInstanceState does not write params when they are null.
            params = (List<NameValuePair>) savedInstanceState.getSerializable(DESTINATION_SERVICE_SEARCH_PARAMS);
            onRestoreInstanceState(savedInstanceState);
            
            savedInstanceState.remove(DESTINATION_SERVICE_SEARCH_EXTRA);
            savedInstanceState.remove(DESTINATION_SERVICE_TAB_NAME);
            savedInstanceState.remove(DESTINATION_SERVICE_SEARCH_PARAMS);
            // This is the key under which the support FragmentManager saves child fragments, so no
            // child fragment is restored from this bundle.
            savedInstanceState.remove("android:support:fragments");

            removeFromSavedInstanceState(savedInstanceState);
        }
    }

    /**
     * Looks into the view hierarchy states stored under the framework's android:view_state key and
     * removes at most one entry whose toString starts with toDelete.
     */
    private void mapWorkAroundDelete(Bundle savedInstanceState, String toDelete) {
        if (savedInstanceState != null) {
            SparseArray sparseArray = (SparseArray) savedInstanceState.get("android:view_state");
            
            if (sparseArray != null) {
                Integer keyToRemove = null;
                
                for (int index = 0; index < sparseArray.size(); index++) {
                    int key = sparseArray.keyAt(index);
                    Object each = sparseArray.get(key);
                    
                    // When several entries match, the last one scanned wins and only that one is
                    // removed; toString is called directly, so values are assumed to be non-null.
                    if (each.toString().startsWith(toDelete)) {
                        keyToRemove = key;
                    }
                }
                
                if (keyToRemove != null) {
                    sparseArray.remove(keyToRemove);
                }
            }
        }
    }

    /**
     * Hook for subclasses.
     */
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    /**
     * Hook for subclasses.
     */
    protected void removeFromSavedInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments are read only on a fresh start; on recreation onCreate has already restored
        // these fields.
        if (savedInstanceState == null) {
            this.destinationServiceSearch = (DestinationServiceSearch) getArgument(DESTINATION_SERVICE_SEARCH_EXTRA);
            this.tabName = (String) getArgument(DESTINATION_SERVICE_TAB_NAME);
            params = (List<NameValuePair>) getArgument(DESTINATION_SERVICE_SEARCH_PARAMS);
        }

        locationPermissionHelper = PermissionHelper.createLocationPermissionHelper(this);
        mViewPager = (ViewPager) findView(R.id.viewPager);
        myPosition = findView(R.id.myPosition);

        builder = new LatLngBounds.Builder();

        loadingLayout = (LoadingLayout) view.findViewById(R.id.loadingLayout);

        // Horizontal padding with clipToPadding turned off lets the neighbouring cards show at the
        // sides of the current one.
        mViewPager.setClipToPadding(false);
        mViewPager.setPadding(ScreenUtils.convertDimenToPixel(R.dimen.tktMapItemPadding), 0, ScreenUtils.convertDimenToPixel(R.dimen.tktMapItemPadding), 0);
        mViewPager.setPageMargin(ScreenUtils.convertDimenToPixel(R.dimen.tktMapItemMargin));

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Stored so that onSaveInstanceState keeps the page the user last saw.
                currentPosition = position;
            
                // Pages and clusterItems share indices here, so the page number picks the matching
                // item.
                clusterMapRenderer.setSelectedClusterItem(clusterItems.get(position));
                
                // The camera moves only when the selected marker is outside the visible region, or
                // when it sits at or below the top edge of the pager.
                if (clusterMapRenderer.getSelectedMarker() != null && ( ! isPositionOnScreen(clusterMapRenderer.getSelectedMarker().getPosition()) || isUnderViewPager(clusterMapRenderer.getSelectedMarker().getPosition()))) {
                    centerPosition(clusterMapRenderer.getSelectedMarker().getPosition());
                    TicketsToursAppModule.get().getAnalyticsSender().trackDestinationServicesSwipeMap(destinationServiceSearch, tabName);
                    // Zooms to level 15 on the marker; the swipe is tracked only when the camera
                    // has to move.
                    getGoogleMap().animateCamera(CameraUpdateFactory.newLatLngZoom(clusterMapRenderer.getSelectedMarker().getPosition(), DEFAULT_ZOOM_MARKER));
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        setHasOptionsMenu(true);
    }

    /**
     * True when the point lies inside the map's current visible bounds.
     */
    private boolean isPositionOnScreen(LatLng latLng) {
        return getGoogleMap().getProjection().getVisibleRegion().latLngBounds.contains(latLng);
    }

    private boolean isUnderViewPager(LatLng latLng) {
        int[] pointLocationOnViewPager = new int[2];
        mViewPager.getLocationOnScreen(pointLocationOnViewPager);

        Point point = getGoogleMap().getProjection().toScreenLocation(latLng);

        // True when the marker's projected y is at or below the top of the pager, as reported by
        // getLocationOnScreen.
        return pointLocationOnViewPager[1] <= point.y;
    }

    protected void centerPosition(LatLng latLng) {
        getGoogleMap().animateCamera(CameraUpdateFactory.newLatLng(latLng));
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onMapReady(@NonNull GoogleMap googleMap) {

        // Turns off the built-in location button, toolbar and zoom controls; the myPosition view
        // takes the place of the location button.
        getGoogleMap().getUiSettings().setMyLocationButtonEnabled(false);
        getGoogleMap().getUiSettings().setMapToolbarEnabled(false);
        
        getGoogleMap().getUiSettings().setZoomControlsEnabled(false);
        
        // Bottom padding equal to the card height keeps centered camera targets clear of the
        // pager.
        getGoogleMap().setPadding(   ScreenUtils.convertDimenToPixel(R.dimen.tktMapPaddingLeftRight),  ScreenUtils.convertDimenToPixel(R.dimen.tktMapPaddingTop),  ScreenUtils.convertDimenToPixel(R.dimen.tktMapPaddingLeftRight), ScreenUtils.convertDimenToPixel(R.dimen.tktMapItemHeight));

        // The manager is created once the map exists, but it receives items and listeners only in
        // showItemsOnScreen.
        clusterManager = new ClusterManager<>(getContext(), googleMap);
        
        // Fetched now so the page listener can use it; it is attached to the manager later.
        clusterMapRenderer = getClusterMapRenderer();

        myPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null without location permission or a known fix, in which case the tap does
                // nothing.
                Location myLocation = tryToGetLocation();

                if (myLocation != null) {

                    LatLng currentPosition = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
                    // Zoom 17 is closer than the 15 used when following a selected marker.
                    getGoogleMap().animateCamera(CameraUpdateFactory.newLatLngZoom(currentPosition, 17));
                    
                    TicketsToursAppModule.get().getAnalyticsSender().trackDestinationServicesPressMyLocation(destinationServiceSearch, tabName);
                }
            }
        });
    }

    @Override
    protected void onMapLoaded(@NonNull GoogleMap googleMap) {
        super.onMapLoaded(googleMap);
    
        // The map has loaded: show the items now if the use case has already finished, otherwise
        // onFinishUseCase will show them.
        mapReady = true;
        if (finishUseCase) {
            showItemsOnScreen();
        }
    }

    /**
     * Does nothing when clusterItems is empty, because get(0) is called first. Listeners are attached
     * only after all items have been added.
     */
    protected void showItemsOnScreen() {
        if (clusterItems.isEmpty()) {
            return;
        }
        // Marks the first item as selected before any item is added to the manager.
        clusterMapRenderer.setSelectedClusterItem(clusterItems.get(0));
        
        // Restores the saved page, although adjustZoomLevel later moves the pager to the first
        // item near the center.
        mViewPager.setCurrentItem(currentPosition);

        for (T clusterItem : clusterItems) {
            clusterManager.addItem(clusterItem);
            builder.include(clusterItem.getPosition());
        }
        
        clusterManager.setRenderer(clusterMapRenderer);
        // The manager both handles marker taps and reclusters when the camera goes idle, so it is
        // installed as both map listeners.
        getGoogleMap().setOnMarkerClickListener(clusterManager);
        getGoogleMap().setOnCameraIdleListener(clusterManager);
        
        clusterManager.setOnClusterClickListener(this);
        clusterManager.setOnClusterItemClickListener(this);
        
        adjustZoomLevel();
    }

    /**
     * Fits the camera to the items within 50 km of the subclass's city center. An invisible circle
     * is sized to the farthest such item and turned into a zoom level for the camera animation,
     * and the pager then moves to the first item inside that range.
     */
    private void adjustZoomLevel() {

        Circle circle = getGoogleMap().addCircle(new CircleOptions().center(new LatLng(getCenterCity().latitude, getCenterCity().longitude)).radius(50000).strokeColor(Color.BLACK));
        
        circle.setVisible(false);

        double maxRadius = 0;
        
        int indexInside = -1;
        
        for (T clusterItem : clusterItems) {
            // Spherical distance in meters from the city center to the item.
            double distanceToRadius = SphericalUtil.computeDistanceBetween(circle.getCenter(), clusterItem.getPosition());
        
            // Only items closer than 50,000 m count toward the zoom; items farther away are
            // ignored.
            if (distanceToRadius < 50000 && maxRadius < distanceToRadius) {
                maxRadius = distanceToRadius;
            }
            // Records the list position of the first item inside the range; it stays -1 when no
            // item is inside.
            if( indexInside < 0 && distanceToRadius < 50000   ){
                indexInside = clusterItems.indexOf(clusterItem);
            }
        }

        // The radius now equals the farthest in-range distance; for example, it is 8,000 m when
        // the farthest nearby item is 8 km away.
        circle.setRadius(maxRadius);

        getGoogleMap().animateCamera(CameraUpdateFactory.newLatLngZoom(circle.getCenter(), getZoomLevelOfCircle(circle)));

        // The circle only carried the center and radius, so it is removed once the zoom has been
        // computed.
        circle.remove();
        
        mViewPager.setCurrentItem(indexInside);
    }

    private int getZoomLevelOfCircle(Circle circle) {
    
        // Fallback zoom when no circle is given.
        int zoomLevel = 11;
    
        if (circle != null) {
            // Zoom is 16 at a 500 m radius and drops one level each time the radius doubles. For
            // 8,000 m: 8000/500 = 16, log2 16 = 4, so zoom 12. For 1,200 m: log2 2.4 ≈ 1.26, 16 −
            // 1.26 = 14.74, which floors to 14.
            zoomLevel = (int) Math.floor(16 - Math.log(circle.getRadius() / 500) / Math.log(2));
        }

        return zoomLevel;
    }

    private Location tryToGetLocation() {
        // Returns a location only when permission is granted and LocalizationManager already has a
        // fix; otherwise null.
        return locationPermissionHelper.verifyPermission() && LocalizationManager.get().hasLocation() ? LocalizationManager.get().getLocation() : null;
    }

    private boolean shouldHideMyPosition() {
        // True when permission is missing or no fix is known yet.
        return !locationPermissionHelper.verifyPermission() || tryToGetLocation() == null;
    }

    @Override
    protected GoogleMap.InfoWindowAdapter getInfoWindowAdapter() {
        return null;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);

        // Writes the keys that onCreate reads back and removes.
        bundle.putSerializable(DESTINATION_SERVICE_SEARCH_EXTRA, destinationServiceSearch);
        bundle.putString(DESTINATION_SERVICE_TAB_NAME, tabName);
        bundle.putInt(CURRENT_POSITION, currentPosition);

        // Null params are not written, so a later restore reads null for them.
        if (params != null) {
            bundle.putSerializable(DESTINATION_SERVICE_SEARCH_PARAMS, Lists.newArrayList(params));
        }
    }

    @Override
    public boolean onClusterItemClick(T t) {
        // A marker tap selects the card of the same item; the pager's page listener then handles
        // the selection and the camera.
        mViewPager.setCurrentItem(clusterItems.indexOf(t));
        TicketsToursAppModule.get().getAnalyticsSender().trackDestinationServicesPressMarkInMap(destinationServiceSearch, tabName);
        // Returning true consumes the tap, so the map's default marker behaviour does not run.
        return true;
    }

    protected abstract LatLng getCenterCity();

    protected abstract AbstractClusterMapRenderer<T> getClusterMapRenderer();

    protected abstract PagerAdapter getViewPagerAdapter();

    protected abstract List<T> getClusterItems();

    @RequiresPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The helper sees every result first; the switch then updates the location-specific UI.
        locationPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // location permission request
            case 91: {
                // An empty result array, as when the request is cancelled, leaves the UI
                // unchanged.
                if (grantResults.length > 0) {
                    PermissionsValidator permission = PermissionsValidator.newInstance(permissions, grantResults);
                    if (permission.isPermissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION)) {

                        // Granted: start location updates and turn on the map's own location
                        // layer.
                        LocalizationManager.get().startLocalization();
                        getGoogleMap().setMyLocationEnabled(true);
                    } else {
                        // Denied: hide the myPosition button and turn off the map's location
                        // layer.
                        myPosition.setVisibility(View.GONE);
                        //noinspection MissingPermission
                        getGoogleMap().setMyLocationEnabled(false);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onStartUseCase() {
        // The loading state stays on until onFinishUseCase clears it.
        loadingLayout.setLoading(true);
    }

    @Override
    public void onFinishFailedUseCase(AbstractException failed) {
        super.onFinishFailedUseCase(failed);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered on each resume and unregistered in onPause, so callbacks arrive only while
        // the fragment is resumed.
        UseCaseHelper.registerUseCase(getUseCase(), this, UseCaseTrigger.ONCE);

        // Without Google Play services the location button and the pager are hidden and the use
        // case is not started.
        if (GooglePlayUtils.isGooglePlayServicesAvailable(getContext())) {
            myPosition.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.VISIBLE);

            // Runs the use case only when it is neither running nor finished, so resuming does not
            // reload results that are already there.
            if (!getUseCase().isInProgress() && !getUseCase().isFinish()) {
                UseCaseHelper.executeUseCase(getUseCase());
            }
        } else {
            myPosition.setVisibility(View.GONE);
            mViewPager.setVisibility(View.GONE);
        }

        // Checked last, so it can hide the button even when Play services are available.
        if (shouldHideMyPosition()) {
            myPosition.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        UseCaseHelper.unregisterUseCase(getUseCase(), this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        getUseCase().markAsNotNotified();
    }

    @Override
    public void onFinishUseCase() {
        // Posted to the UI thread because it touches views and the callback thread is not assumed.
        executeOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Records completion for onMapLoaded, in case the map has not loaded yet.
                finishUseCase = true;
                // Items are read before the adapter is set, so page callbacks can index into them.
                clusterItems = getClusterItems();

                mViewPager.setAdapter(getViewPagerAdapter());

                loadingLayout.setLoading(false);

                // The map is already loaded, so place the items now; otherwise onMapLoaded will.
                if (mapReady) {
                    showItemsOnScreen();
                }
            }
        });
    }

    protected abstract DefaultAbstractUseCase getUseCase();
}
