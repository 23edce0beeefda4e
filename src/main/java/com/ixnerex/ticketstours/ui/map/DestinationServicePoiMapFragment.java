/*
 * Shows points of interest as clustered map markers, backed by an availability use case that is
 * created once the view exists and shares the base class's search object. When the use case
 * finishes, onFinishUseCase stores its center city before handing control to the base class, so
 * getCenterCity has a value from then on. The same availability list feeds the cluster items and
 * the pager adapter, and its index order gives the position reported to analytics when a card is
 * clicked. Tapping a cluster whose items all sit on one coordinate first spreads them on a small
 * circle, then the camera zooms to fit the cluster.
 */
package com.ixnerex.ticketstours.ui.map;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.ticketstours.application.TicketsToursAppModule;
import com.ixnerex.ticketstours.domain.CityLocation;
import com.ixnerex.ticketstours.domain.DestinationServicePoi;
import com.ixnerex.ticketstours.ui.detail.DestinationServiceDetailsPoiActivity;
import com.ixnerex.ticketstours.usecase.DestinationServicePoiAvailabilityUseCase;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.SphericalUtil;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;

import java.util.List;

public class DestinationServicePoiMapFragment extends AbstractDestinationServiceMapFragment<DestinationServicePoi>
            implements DestinationServicePoiMapItem.DestinationServicePoiMapItemInterface {


    /**
     * Created in onViewCreated, so anything that calls getUseCase or getClusterItems before then
     * gets null.
     */
    private DestinationServicePoiAvailabilityUseCase destinationServicePoiAvailabilityUseCase;
    /**
     * Assigned only in onFinishUseCase; getCenterCity dereferences it, so it may only be called
     * after the use case has finished.
     */
    private CityLocation                             centerCity;

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState ) {
        super.onViewCreated( view, savedInstanceState );
        this.destinationServicePoiAvailabilityUseCase = new DestinationServicePoiAvailabilityUseCase();
        // The use case gets the same search object that onItemClick later fills with the selected
        // id and screen origin.
        destinationServicePoiAvailabilityUseCase.setSearch( destinationServiceSearch );
    }

    @Override
    public void onItemClick( DestinationServicePoi poi ) {
        destinationServiceSearch.setSelectedDestinationServicePoiId( poi.getId() );
        destinationServiceSearch.setScreenOrigin( "Mapa" );
        // indexOf is zero-based, so the third point in the list is reported as position 3; a point
        // missing from the list gives -1 and is reported as 0.
        TicketsToursAppModule.get().getAnalyticsSender().trackDestinationServicesClickClusterMap( destinationServiceSearch,
                this.destinationServicePoiAvailabilityUseCase.getAvailability().indexOf( poi ) + 1, this.tabName );
        DestinationServiceDetailsPoiActivity.start( getContext(), destinationServiceSearch );
    }

    @Override
    protected DefaultAbstractUseCase getUseCase() {
        return destinationServicePoiAvailabilityUseCase;
    }

    @Override
    protected LatLng getCenterCity() {
        return new LatLng( centerCity.getLatitude(), centerCity.getLongitude() );
    }

    @Override
    protected AbstractClusterMapRenderer<DestinationServicePoi> getClusterMapRenderer() {
        return new ClusterMapRenderPoi( getContext(), getGoogleMap(), clusterManager );
    }

    @Override
    protected PagerAdapter getViewPagerAdapter() {
        return new DestinationServicePoiMapAdapter( getChildFragmentManager(), getClusterItems() );
    }

    @Override
    protected List<DestinationServicePoi> getClusterItems() {
        return destinationServicePoiAvailabilityUseCase.getAvailability();
    }

    @Override
    public boolean onClusterClick( Cluster<DestinationServicePoi> cluster ) {
        // Items with identical coordinates never come apart however far the map zooms, so they are
        // spread out before the zoom.
        if (hasSamePosition(cluster)) {
            moveMarkers(cluster);
        }
        zoomCluster(cluster);
        // Returning true marks the click as handled here.
        return true;
    }

    /**
     * Compares every item's coordinates with the first item's by exact equality; a one-item
     * cluster returns true, and the cluster must not be empty because iterator().next() is called
     * unguarded.
     */
    private boolean hasSamePosition(Cluster<DestinationServicePoi> cluster) {
        double lat = cluster.getItems().iterator().next().getDestinationLocation().getLatitude();
        double lng = cluster.getItems().iterator().next().getDestinationLocation().getLongitude();
        for (DestinationServicePoi item : cluster.getItems()) {
            if (lat != item.getDestinationLocation().getLatitude() ||
                    lng != item.getDestinationLocation().getLongitude())
                return false;
        }
        return true;
    }

    // Spreads items sharing one position around a small circle so each marker can be told apart
    private void moveMarkers(Cluster<DestinationServicePoi> cluster) {
        // Integer division: with 7 items step is 51, so the headings are 0, 51, 102 up to 306
        // degrees.
        int step = 360/ cluster.getItems().size();
        int degree = 0;
        for (DestinationServicePoi item : cluster.getItems()) {
            // The offset position is written back into the item's own location object, so the
            // domain object keeps the shifted coordinates afterwards.
            LatLng newPosition = offsetLatLng( item.getPosition(), step * degree);
            item.getDestinationLocation().setLatitude( newPosition.latitude);
            item.getDestinationLocation().setLongitude( newPosition.longitude);
            // Removing and re-adding the item makes the cluster manager take in its new position;
            // cluster() then rebuilds the clusters once, after every item has moved.
            clusterManager.removeItem( item );
            clusterManager.addItem( item );
            degree++;
        }
        clusterManager.cluster();
    }

    private LatLng offsetLatLng(LatLng initLatLng, int degrees) {
        // computeOffset takes a distance in metres and a heading in degrees clockwise from north,
        // so each item lands 6 metres from the shared point.
        return SphericalUtil.computeOffset( initLatLng, 6, degrees);
    }

    private void zoomCluster( Cluster<DestinationServicePoi> cluster) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (final ClusterItem item : cluster.getItems() ) {
            builder.include( item.getPosition() );
        }
        final LatLngBounds bounds = builder.build();
        // The bounds cover the items' current positions, including any moved just before, and the
        // padding of 0 lets outer markers touch the screen edge.
        getGoogleMap().animateCamera( CameraUpdateFactory.newLatLngBounds(bounds, 0));
    }


    @Override
    public void onFinishUseCase() {
        // Stored before the base handler runs, so getCenterCity already has a value if that
        // handler calls it.
        this.centerCity = destinationServicePoiAvailabilityUseCase.getCenterCity();
        super.onFinishUseCase();
    }


}
