/*
 * Renders destination services for the clustered map by handing AbstractClusterMapRenderer the
 * service marker images, in plain and focused form, plus the cluster images and layouts.
 */
package com.ixnerex.ticketstours.ui.map;

import android.content.Context;

import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.domain.DestinationService;
import com.google.android.gms.maps.GoogleMap;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;

/**
 * The cluster drawables and layouts match those of ClusterMapRenderPoi; only the marker images are
 * specific to services.
 */
public class ClusterMapRenderer extends AbstractClusterMapRenderer<DestinationService> {

    public ClusterMapRenderer(Context context, GoogleMap map, ClusterManager<DestinationService> clusterManager) {
        super(context, map, clusterManager);
    }

    @Override
    protected int getMarkerFocusDrawable() {
        return R.drawable.tkt_marker_focus;
    }

    @Override
    protected int getMarkerDrawable() {
        return R.drawable.tkt_marker;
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
    protected boolean shouldRenderAsCluster(Cluster<DestinationService> cluster) {
        // False for every cluster, so each destination service is requested as an individual
        // marker however close services are to each other.
        return false;
    }
}
