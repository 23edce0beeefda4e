/*
 * Shows hotels as clustered markers on a Google map, keeps at most one hotel selected, and offers
 * Street View for that hotel from the app bar. onMapReady must run before any hotel is added,
 * because it creates the cluster manager and renderer that addHotelItemToMap and the click
 * handlers use. Each added hotel with a valid location extends the shared bounds builder and is
 * stored by hotel id in two maps, one of which feeds the info window adapter. onMapLoaded then
 * frames the camera on those bounds. Selection is held in the renderer: a marker click sets it,
 * while a map click or a click on a cluster without the selected hotel clears it, and the menu is
 * rebuilt to match.
 */
package com.ixnerex.hotels.ui.map;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Menu;
import android.view.MenuItem;

import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.fragment.AbstractMapFragment;
import com.ixnerex.commons.android.ui.maps.StreetViewActivity;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.ui.HotelClusterItem;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class HotelMapBaseFragment extends AbstractMapFragment
        implements GoogleMap.OnMapClickListener, ClusterManager.OnClusterClickListener<HotelClusterItem>,
        ClusterManager.OnClusterItemClickListener<HotelClusterItem> {

    /**
     * Hotels to show; the results subclass clears and refills this same list in place before
     * adding it to the map.
     */
    private List<HotelItem> hotelItems;
    /**
     * Both maps hold only hotels with a valid location, keyed by hotel id, and hotelInfoMap is the
     * one handed to the info window adapter.
     */
    private Map<String, HotelItem> hotelItemsMap = new HashMap<>();
    private Map<String, HotelInfo> hotelInfoMap = new HashMap<>();
    private CurrentConfiguration currentConfiguration;
    /**
     * Collects every added hotel position and is never reset in this class, so repeated adds keep
     * widening the bounds.
     */
    private LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
    private ClusterManager<HotelClusterItem> clusterManager;
    private HotelClusterRenderer clusterRenderer;


    @Override
    protected GoogleMap.InfoWindowAdapter getInfoWindowAdapter() {
        return new HotelInfoWindowAdapter((AbstractFragmentActivity) getActivity(), hotelInfoMap);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retains the fragment across configuration changes, so the hotel list and maps survive
        // rotation without onCreate running again.
        setRetainInstance(true);
        currentConfiguration = CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration();
        hotelItems = Lists.newArrayList();
    }

    @Override
    protected void onMapLoaded(@NonNull GoogleMap googleMap) {
        // Building bounds from an empty builder throws, so the camera only moves once hotels
        // with a valid location exist.
        if (!hotelItemsMap.isEmpty()) {
            LatLngBounds bounds = boundsBuilder.build();
            if (isShowingMultipleHotels()) {
                // Fits every collected position on screen with 50 px of padding.
                getGoogleMap().animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
            } else {
                // With a single hotel the bounds shrink to one point, so northeast is that hotel's
                // position, shown at zoom 15.
                getGoogleMap().animateCamera(CameraUpdateFactory.newLatLngZoom(bounds.northeast, 15));
            }
        }
    }

    protected void onHotelInfoWindowClick() {
        // Do nothing by default.
    }


    protected void addHotelsItemsToMap() {
        for (HotelItem each : hotelItems) {
            addHotelItemToMap(each);
        }
    }

    boolean isShowingMultipleHotels() {
        return hotelItems.size() > 1;
    }


    /**
     * Needs clusterManager, so it may only be called after onMapReady. A hotel failing
     * hasValidGeoLocation is skipped entirely: it gets no bounds entry, no marker and no map
     * entries. A repeated hotel id replaces both map entries but adds another cluster item.
     */
    protected void addHotelItemToMap(HotelItem hotelItem) {
        if (hotelItem.hasValidGeoLocation()) {
            LatLng latLng = new LatLng(hotelItem.getHotelLatitude(), hotelItem.getHotelLongitude());
            boundsBuilder.include(latLng);
            String hotelId = hotelItem.getHotelId();
            HotelInfo hotelInfo = hotelItem.getHotelInfo(currentConfiguration);

            HotelClusterItem hotelClusterItem = new HotelClusterItem(hotelItem.getHotelLatitude(), hotelItem.getHotelLongitude(), hotelInfo.getName(), hotelId, false);
            clusterManager.addItem(hotelClusterItem);

            hotelItemsMap.put(hotelId, hotelItem);
            hotelInfoMap.put(hotelId, hotelInfo);
        }
    }

    public void stopCameraAnimation() {
        GoogleMap googleMap = getGoogleMap();
        if (googleMap != null) {
            googleMap.stopAnimation();
        }
    }

    @Override
    public void onStartUseCase() {
    }

    @Override
    public void onFinishUseCase() {
    }


    @Override
    protected void onMapReady(@NonNull GoogleMap googleMap) {
        getGoogleMap().getUiSettings().setMyLocationButtonEnabled(false);

        clusterManager = new ClusterManager<>(getActivity(), getGoogleMap());
        clusterRenderer = new HotelClusterRenderer(getContext(), googleMap, clusterManager);
        clusterManager.setRenderer(clusterRenderer);
        clusterManager.setOnClusterClickListener(this);
        clusterManager.setOnClusterItemClickListener(this);

        // The cluster manager reclusters when the camera goes idle and routes marker clicks to the
        // cluster and item listeners set above.
        getGoogleMap().setOnCameraIdleListener(clusterManager);
        getGoogleMap().setOnMarkerClickListener(clusterManager);
        getGoogleMap().setOnMapClickListener(this);
    }

    /**
     * A cluster that holds the selected hotel keeps that selection and only turns off centering on
     * it; any other cluster clears the selection. The camera then zooms toward the cluster over
     * 300 ms, e.g. zoom 11.4 gives floor(13.4) = 13. Returning true consumes the click, so the
     * map's default marker handling does not run.
     */
    @Override
    public boolean onClusterClick(Cluster<HotelClusterItem> cluster) {
        boolean isClusterSelected = false;

        for (HotelClusterItem item : cluster.getItems()) {
            if (item.isSelected()) {
                isClusterSelected = true;
                clusterRenderer.setSelectedItemCentered(false);
                break;
            }
        }

        if (!isClusterSelected) {
            deselectSelectedItem();
        }

        getGoogleMap().animateCamera(
                CameraUpdateFactory.newLatLngZoom(cluster.getPosition(),
                        (float) Math.floor(getGoogleMap().getCameraPosition().zoom + 2)), 300, null);

        return true;
    }

    @Override
    public boolean onClusterItemClick(HotelClusterItem hotelClusterItem) {
        onHotelMarkerClick(hotelClusterItem);
        // Returning false lets the map run its default marker click handling, such as showing the
        // info window.
        return false;
    }

    /**
     * Clears the earlier selection first so at most one hotel is selected, then gives this marker
     * the selected single-hotel icon (0 items) and rebuilds the menu so Street View appears.
     */
    protected void onHotelMarkerClick(HotelClusterItem item) {
        deselectSelectedItem();

        item.setSelected(true);
        clusterRenderer.setSelectedItem(item);

        Marker marker = clusterRenderer.getMarker(item);
        marker.setIcon(HotelMarkerHelper.getMarkerIcon(getContext(), 0, true));

        updateOptionsMenu();
    }

    private void updateOptionsMenu() {
        getActivity().supportInvalidateOptionsMenu();
    }

    @Override
    public void onFinishFailedUseCase(AbstractException abstractException) {
        CoreAndroidApplication.get().getExceptionHandler().logHandledException(abstractException);
    }

    @Override
    public void onPrepareAppBarOptionsMenu(Menu menu) {
        // Street View is offered only while a hotel is selected, which is what
        // onOptionsItemSelected relies on when it reads the selected item's position.
        if (clusterRenderer != null && clusterRenderer.getSelectedItem() != null) {
            menu.findItem(R.id.streetViewMenu).setVisible(true);
        } else {
            menu.findItem(R.id.streetViewMenu).setVisible(false);
        }
    }

    @Override
    public Integer getMenuResourceId() {
        return R.menu.shp_map_menu;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if (item.getItemId() == R.id.streetViewMenu) {
            StreetViewActivity.start(getActivity(), clusterRenderer.getSelectedItem().getPosition().latitude, clusterRenderer.getSelectedItem().getPosition().longitude);
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    public Map<String, HotelItem> getHotelItemsMap() {
        return hotelItemsMap;
    }

    public List<HotelItem> getHotelItems() {
        return hotelItems;
    }

    public ClusterManager<HotelClusterItem> getClusterManager() {
        return clusterManager;
    }

    public HotelClusterRenderer getClusterRenderer() {
        return clusterRenderer;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        deselectSelectedItem();
        updateOptionsMenu();
    }

    /**
     * When the selected hotel has its own marker, that marker gets the plain icon back. Without
     * one, the code falls back to the selected cluster: it hides that cluster's info window,
     * redraws its icon unselected with its item count, and clears the cluster selection. The
     * selected item is cleared last in both cases.
     */
    private void deselectSelectedItem() {
        HotelClusterItem selectedItem = clusterRenderer.getSelectedItem();

        if (selectedItem != null) {
            selectedItem.setSelected(false);

            Marker selectedMarker = clusterRenderer.getMarker(selectedItem);

            if (selectedMarker != null) {
                selectedMarker.setIcon(HotelMarkerHelper.getMarkerIcon(getContext(), 0, false));
            } else {
                Cluster selectedCluster = clusterRenderer.getSelectedCluster();

                if (selectedCluster != null) {
                    Marker selectedClusterMarker = clusterRenderer.getMarker(selectedCluster);
                    HotelMarkerHelper.disableClusterMarkerInfoWindow(selectedClusterMarker);
                    selectedClusterMarker.setIcon(HotelMarkerHelper.getMarkerIcon(getContext(), selectedCluster.getSize(), false));

                    clusterRenderer.setSelectedCluster(null);
                }
            }

            clusterRenderer.setSelectedItem(null);
        }
    }

}
