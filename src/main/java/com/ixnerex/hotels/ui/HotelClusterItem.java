/*
 * Map marker model for hotel clustering. It holds a fixed position, title and snippet from the
 * constructor, which the clustering library reads through the ClusterItem getters, plus a
 * selection flag that can be changed.
 */
package com.ixnerex.hotels.ui;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public class HotelClusterItem implements ClusterItem {
    private final LatLng position;
    private final String title;
    private final String snippet;
    /**
     * The only mutable field: setSelected changes it, while position, title and snippet stay
     * fixed.
     */
    private boolean isSelected;

    public HotelClusterItem(double lat, double lng, String title, String snippet, boolean isSelected) {
        position = new LatLng(lat, lng);
        this.title = title;
        this.snippet = snippet;
        this.isSelected = isSelected;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSnippet() {
        return snippet;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
