/*
 * Renders hotel markers so that the selected hotel stands out. Before a cluster or a single hotel
 * is drawn, it picks an icon from HotelMarkerHelper using the size and the selection state. After
 * drawing, it opens the info window where the helper or the selection calls for it. The selected
 * item and cluster live in fields that callers set and read, and cluster rendering also records
 * which cluster holds a selected hotel. On each camera idle the minimum cluster size is recomputed
 * from the current map state.
 */
package com.ixnerex.hotels.ui.map;

import android.content.Context;

import com.ixnerex.hotels.ui.HotelClusterItem;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.Collection;

public class HotelClusterRenderer extends DefaultClusterRenderer<HotelClusterItem> implements GoogleMap.OnCameraIdleListener {

    private Cluster           selectedCluster;
    private HotelClusterItem  selectedItem;
    /**
     * One-shot flag: the camera animates to the selected item only on its first render after this
     * is reset to false, so later re-renders (for example after the user pans) do not keep
     * snapping the camera back.
     */
    private boolean           selectedItemCentered = false;
    private Context           context;
    private GoogleMap         googleMap;

    public HotelClusterRenderer(Context context, GoogleMap map, ClusterManager<HotelClusterItem> clusterManager) {
        super(context, map, clusterManager);
        this.context = context;
        this.googleMap = map;
    }

    @Override
    protected void onBeforeClusterRendered(Cluster cluster, MarkerOptions markerOptions) {
        super.onBeforeClusterRendered(cluster, markerOptions);
        Collection<HotelClusterItem> hotels = cluster.getItems();
        boolean isSelected = false;
        // The scan runs only once a selected item has been set. It tests each hotel's own
        // isSelected flag rather than comparing with selectedItem, and the first match lends its
        // snippet to the cluster marker.
        if (selectedItem != null){
            for (HotelClusterItem hotel : hotels) {
                if (hotel.isSelected()) {
                    markerOptions.snippet(hotel.getSnippet());
                    isSelected = true;
                    selectedCluster = cluster;
                    break;
                }
            }
        }
        markerOptions.icon(HotelMarkerHelper.getMarkerIcon(context, cluster.getSize(), isSelected));
    }

    @Override
    protected void onClusterRendered(Cluster<HotelClusterItem> cluster, Marker marker) {
        super.onClusterRendered(cluster, marker);
        if (HotelMarkerHelper.shouldShowInfoWindow(marker)) {
            marker.showInfoWindow();
        }
    }

    @Override
    protected void onBeforeClusterItemRendered(HotelClusterItem hotel, MarkerOptions markerOptions) {
        super.onBeforeClusterItemRendered(hotel, markerOptions);
        // Single hotels pass a size of 0 in place of a cluster count when asking the helper for an
        // icon.
        markerOptions.icon(HotelMarkerHelper.getMarkerIcon(context, 0, hotel.isSelected()));
    }

    @Override
    protected void onClusterItemRendered(HotelClusterItem clusterItem, Marker marker) {
        super.onClusterItemRendered(clusterItem, marker);
        if (clusterItem.isSelected()) {
            if (!selectedItemCentered) {
                googleMap.animateCamera(CameraUpdateFactory.newLatLng(clusterItem.getPosition()));
                selectedItemCentered = true;
            }
            marker.showInfoWindow();
        }
    }

    public void setSelectedCluster(Cluster selectedCluster) {
        this.selectedCluster = selectedCluster;
    }

    public Cluster getSelectedCluster() {
        return selectedCluster;
    }

    public HotelClusterItem getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(HotelClusterItem selectedItem) {
        this.selectedItem = selectedItem;
    }

    public void setSelectedItemCentered(boolean selectedItemCentered) {
        this.selectedItemCentered = selectedItemCentered;
    }

    @Override
    public void onCameraIdle() {
        // Runs after every pan or zoom, so the clustering threshold follows the camera's current
        // state.
        setMinClusterSize(HotelMarkerHelper.getMinClusterSize(googleMap));
    }
}
