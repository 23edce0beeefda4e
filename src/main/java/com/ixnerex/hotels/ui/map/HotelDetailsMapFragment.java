/*
 * Shows a single hotel. onCreate reads the HotelItem argument into the shared hotel list,
 * onMapReady adds that first item to the map, and onMapLoaded zooms onto it, opens its info window
 * and selects it. This order depends on onCreate running before the map callbacks, so that get(0)
 * finds the item.
 */
package com.ixnerex.hotels.ui.map;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.ixnerex.hotels.ui.HotelClusterItem;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;

import java.util.Collection;

public class HotelDetailsMapFragment extends HotelMapBaseFragment {

    public static final String ITEM_EXTRA = "item";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        HotelItem item = (HotelItem) getArgument(ITEM_EXTRA);
        getHotelItems().add(item);
    }

    @Override
    protected void onMapReady(@NonNull GoogleMap googleMap) {
        super.onMapReady(googleMap);
        addHotelItemToMap(getHotelItems().get(0));
    }

    @Override
    protected void onMapLoaded(@NonNull GoogleMap googleMap) {
        Collection<HotelClusterItem> hotels = getClusterManager().getAlgorithm().getItems();
        // iterator().next() throws NoSuchElementException if the cluster algorithm holds no items
        // when the map finishes loading.
        zoomToMarker(hotels.iterator().next());
    }

    private void zoomToMarker(final HotelClusterItem hotelClusterItem) {
        // Zoom level 15 is fixed.
        getGoogleMap().animateCamera(CameraUpdateFactory.newLatLngZoom(hotelClusterItem.getPosition(), 15f), new GoogleMap.CancelableCallback() {

            @Override
            public void onFinish() {
                // Both callbacks do the same work, so a gesture that interrupts the zoom still
                // leaves the hotel's window open and the hotel selected.
                getClusterRenderer().getMarker(hotelClusterItem).showInfoWindow();
                onHotelMarkerClick(hotelClusterItem);

            }

            @Override
            public void onCancel() {
                getClusterRenderer().getMarker(hotelClusterItem).showInfoWindow();
                onHotelMarkerClick(hotelClusterItem);
            }
        });
    }

}
