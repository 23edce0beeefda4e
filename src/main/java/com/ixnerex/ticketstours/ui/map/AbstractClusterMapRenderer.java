/*
 * Draws clustered map markers in a plain or a highlighted look and keeps one chosen item
 * highlighted across re-clustering. onClustersChanged keeps the latest cluster set.
 * setSelectedClusterItem uses it to find the chosen item's marker, which is either the item's own
 * marker or that of the cluster holding it. Markers rendered later pick their icon by comparing
 * against the stored selection, and subclasses supply the layouts and drawables.
 */
package com.ixnerex.ticketstours.ui.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;

import java.util.HashSet;
import java.util.Set;

public abstract class AbstractClusterMapRenderer<T extends ClusterItem> extends DefaultClusterRenderer<T> {

    private IconGenerator mClusterIconGenerator;
    private IconGenerator mClusterFocusIconGenerator;

    private Set<? extends Cluster<T>> clusters = new HashSet<>();
    private T selectedClusterItem;
    private Marker selectedMarker;

    /**
     * This constructor calls the subclass hooks before any subclass fields are initialized, so
     * implementations must return resource ids that do not depend on subclass state.
     */
    public AbstractClusterMapRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        super(context, map, clusterManager);

        mClusterIconGenerator = new IconGenerator(context);
        mClusterFocusIconGenerator = new IconGenerator(context);

        View clusterMarker = LayoutInflater.from(context).inflate(getClusterLayout(), null);
        View clusterMarkerFocus = LayoutInflater.from(context).inflate(getClusterFocusLayout(), null);
        mClusterIconGenerator.setContentView(clusterMarker);
        mClusterIconGenerator.setBackground(ResourcesCompat.getDrawable(context.getResources(), getClusterDrawable(), null));

        mClusterFocusIconGenerator.setContentView(clusterMarkerFocus);
        mClusterFocusIconGenerator.setBackground(ResourcesCompat.getDrawable(context.getResources(), getClusterFocusDrawable(), null));
    }

    protected abstract int getClusterLayout();

    protected abstract int getClusterFocusLayout();

    protected abstract int getMarkerDrawable();

    protected abstract int getMarkerFocusDrawable();

    protected abstract int getClusterDrawable();

    protected abstract int getClusterFocusDrawable();

    @Override
    public void onClustersChanged(Set<? extends Cluster<T>> clusters) {
        super.onClustersChanged(clusters);
        this.clusters = clusters;
    }

    public void setSelectedClusterItem(T selectedClusterItem) {
        // Order matters: the old item gets the plain look back while selectedClusterItem still
        // points at it, and only then is the new item highlighted.
        manageSelectedMarker(false);
        this.selectedClusterItem = selectedClusterItem;
        manageSelectedMarker(true);
    }

    private void manageSelectedMarker(boolean selected) {
        // getMarker returns null when the item is not drawn as its own marker, for example when it
        // sits inside a cluster; that case sends the lookup to the cluster set.
        selectedMarker = getMarker(selectedClusterItem);
        if (selectedMarker != null) {
            selectedMarker.setIcon(getMarkerIcon(selected));
            selectedMarker.setZIndex(selected ? 1 : 0);
        } else {
            manageClusterManager(selected);
        }
    }

    private void manageClusterManager(boolean selected) {
        int clusterSize = 0;
        // selectedMarker is null on entry. If no cluster holds the item, it stays null and nothing
        // is redrawn.
        for (Cluster<T> cluster : clusters) {
            if (cluster.getItems().contains(selectedClusterItem)) {
                selectedMarker = getMarker(cluster);
                clusterSize = cluster.getSize();
                break;
            }
        }
        if (selectedMarker != null) {
            selectedMarker.setIcon(getClusterMarkerIcon(selected, clusterSize));
            selectedMarker.setZIndex(selected ? 1 : 0);
        }
    }

    public Marker getSelectedMarker() {
        return selectedMarker;
    }

    private BitmapDescriptor getMarkerIcon(boolean selected) {
        return BitmapDescriptorFactory.fromResource(selected ? getMarkerFocusDrawable() : getMarkerDrawable());
    }

    private BitmapDescriptor getClusterMarkerIcon(boolean selected, int clusterSize) {
        Bitmap bitmap;
        if (selected) {
            // The icon text is the cluster size, so a cluster of 12 items becomes a badge reading
            // 12 on the focus or plain background.
            bitmap = mClusterFocusIconGenerator.makeIcon(String.valueOf(clusterSize));
        } else {
            bitmap = mClusterIconGenerator.makeIcon(String.valueOf(clusterSize));
        }
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    @Override
    protected void onBeforeClusterItemRendered(T clusterItem, MarkerOptions markerOptions) {
        super.onBeforeClusterItemRendered(clusterItem, markerOptions);
        // equals against a null selection is false, so when nothing is selected every item gets
        // the plain icon.
        markerOptions.icon(getMarkerIcon(clusterItem.equals(selectedClusterItem)));
    }

    @Override
    protected void onBeforeClusterRendered(Cluster<T> cluster, MarkerOptions markerOptions) {
        super.onBeforeClusterRendered(cluster, markerOptions);
        // A cluster is highlighted when it contains the selected item, so the highlight moves to
        // whichever cluster takes in that item after re-clustering.
        markerOptions.icon(getClusterMarkerIcon(cluster.getItems().contains(selectedClusterItem), cluster.getSize()));
    }

}
