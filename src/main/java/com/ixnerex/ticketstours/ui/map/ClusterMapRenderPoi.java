/*
 * Renders destination service POIs for the clustered map by handing AbstractClusterMapRenderer the
 * POI marker images, in plain and focused form, plus the shared cluster images and layouts.
 */
package com.ixnerex.ticketstours.ui.map;

import android.content.Context;

import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.domain.DestinationServicePoi;
import com.google.android.gms.maps.GoogleMap;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;

/**
 * Only the two marker drawables differ from ClusterMapRenderer; the cluster drawables and layouts
 * are the same resources.
 */
public class ClusterMapRenderPoi extends AbstractClusterMapRenderer<DestinationServicePoi> {

    public ClusterMapRenderPoi(Context context, GoogleMap map, ClusterManager<DestinationServicePoi> clusterManager) {
        super(context, map, clusterManager);
    }

    @Override
    protected int getMarkerFocusDrawable() {
        return R.drawable.tkt_poi_marker_focus;
    }

    @Override
    protected int getMarkerDrawable() {
        return R.drawable.tkt_poi_marker;
    }

    @Override
    protected int getClusterFocusDrawable() {
        return R.drawable.tkt_cluster_marker_focus;
    }

    @Override
    protected int getClusterDrawable() {
        return R.drawable.tkt_cluster_marker;
    }

    @Override
    protected int getClusterLayout() {
        return R.layout.tkt_map_cluster_marker;
    }

    @Override
    protected int getClusterFocusLayout() {
        return R.layout.tkt_map_cluster_marker_focus;
    }

    @Override
    protected boolean shouldRenderAsCluster(Cluster<DestinationServicePoi> cluster) {
        // Returning false for every cluster asks the renderer to draw each POI as its own marker
        // rather than as a grouped cluster icon.
        return false;
    }
}
