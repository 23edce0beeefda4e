package com.ixnerex.commons.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;
import com.ixnerex.commons.domain.GeoLocation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A route found by the directions service: its points in travel order and its length in meters.
 */
public class Route implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<GeoLocation> points = new ArrayList<GeoLocation>();
	private int length;

	public void addPoints(List<GeoLocation> points) {
		this.points.addAll(points);
	}

	public void setLength(int length) {
		this.length = length;
	}

	/**
	 * @param boundsBuilder extended with every point of the route, so the camera can fit it
	 * @return the line through the route's points
	 */
	public PolylineOptions toPolyline(LatLngBounds.Builder boundsBuilder) {
		PolylineOptions polylineOptions = new PolylineOptions();
		for (GeoLocation point : points) {
			LatLng latLng = new LatLng(point.getLatitude(), point.getLongitude());
			polylineOptions.add(latLng);
			boundsBuilder.include(latLng);
		}
		return polylineOptions;
	}
}
