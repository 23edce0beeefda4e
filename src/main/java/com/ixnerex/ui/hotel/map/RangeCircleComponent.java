/*
 * Draws a range circle around a point on the hotel map and keeps the camera framed on it.
 * addRangeCircle must run first: it creates the circle that the fill, stroke and radius methods
 * change afterwards, and isCircleDrawn reports whether that has happened. The camera fit covers
 * the circle's top and bottom latitudes, which are derived from the radius in kilometres. All
 * drawing goes through the owning fragment's map.
 */
package com.ixnerex.ui.hotel.map;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

import com.ixnerex.commons.android.utils.ScreenUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class RangeCircleComponent {

    /**
     * Length of the camera animation in milliseconds.
     */
    private static final int ANIMATION_LENGTH = 700;
    private static final int FILLED_CIRCLE_STROKE_WIDTH = 2;
    private static final int EMPTY_CIRCLE_STROKE_WITH = 3;
    private static final int METERS_PER_KILOMETER = 1000;
    /**
     * Approximate number of kilometres per degree of latitude, used to turn the radius into a
     * latitude offset.
     */
    private static final float KILOMETERS_PER_LATITUDE_DEGREE = 110.54f;
    private static final int CIRCLE_FOCUS_PADDING = 50;
    /**
     * The camera refits only at radii that are multiples of this many kilometres.
     */
    private static final int KILOMETERS_SMOOTH_FACTOR = 20;
    
    private Circle rangeCircle;
    private LatLng circleCenter;  // center of the range circle
    /**
     * The fragment that owns the map; every drawing call reaches the map through its getGoogleMap.
     */
    private HotelMapFragment googleMap;
    private int circleFillColor;
    private int circleStrokeColor;
    private Context context;
    
    public RangeCircleComponent(HotelMapFragment googleMap, int circleFillColor , int circleStrokeColor) {
        this.googleMap = googleMap;
        this.circleFillColor = circleFillColor;
        this.circleStrokeColor = circleStrokeColor;
        // The fragment must be attached to an activity when this is built.
        this.context = googleMap.getActivity().getApplicationContext();
    }

    public void addRangeCircle(int radiusInKm , LatLng circleCenter) {
        this.circleCenter = circleCenter;
        // Kilometres become metres, the unit CircleOptions.radius expects; for example, 5 becomes
        // 5000.
        this.rangeCircle = this.drawRangeCircleInMap(radiusInKm * METERS_PER_KILOMETER);
        this.setSolidFillColorToCircle();
        this.moveCameraToCircle(radiusInKm);
    }

    private Circle drawRangeCircleInMap(int radiusInMeters) {
        CircleOptions rangeCircleOptions = new CircleOptions();
        rangeCircleOptions.center(this.circleCenter);
        rangeCircleOptions.radius(radiusInMeters);
        rangeCircleOptions.visible(true);

        return this.googleMap.getGoogleMap().addCircle(rangeCircleOptions);
    }

    public void setSolidFillColorToCircle() {
        // Needs a drawn circle: addRangeCircle calls this after drawing one, and the fragment
        // calls it only behind its hasCircle check.
        this.rangeCircle.setFillColor(this.circleFillColor);
        this.rangeCircle.setStrokeColor(this.circleStrokeColor);
        this.rangeCircle.setStrokeWidth(FILLED_CIRCLE_STROKE_WIDTH);
    }
    
    private void moveCameraToCircle(int radiusInKm) {
        LatLngBounds.Builder circleBoundsBuilder = this.createCircleBoundsBuilder(radiusInKm);
        // The bounds hold just two points with the same longitude, so their vertical span drives
        // the fit.
        LatLngBounds circleBounds = circleBoundsBuilder.build();

        // The padding is 50 dp converted to pixels for the screen's density, and the animation
        // lasts 700 ms with no callback.
        this.googleMap.getGoogleMap().animateCamera(CameraUpdateFactory.newLatLngBounds(circleBounds,
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CIRCLE_FOCUS_PADDING,
                                this.context.getResources().getDisplayMetrics())), ANIMATION_LENGTH , null);
    }
    
    private LatLngBounds.Builder createCircleBoundsBuilder(int radiusInKm) {
        LatLngBounds.Builder circleBoundsBuilder = new LatLngBounds.Builder();

        circleBoundsBuilder.include(this.calculateLatLngForCircleTop(radiusInKm));
        circleBoundsBuilder.include(this.calculateLatLngForCicleBottom(radiusInKm));

        return circleBoundsBuilder;
    }
    
    private LatLng calculateLatLngForCircleTop(int radius) {
        // The int radius divided by the float constant gives float division; for example, 10 km
        // puts the top about 0.0905 degrees above the centre.
        double circleTopLat = this.circleCenter.latitude + (radius / KILOMETERS_PER_LATITUDE_DEGREE);
        return new LatLng(circleTopLat, this.circleCenter.longitude);
    }

    private LatLng calculateLatLngForCicleBottom(int radius) {
        double circleTopLat = this.circleCenter.latitude - (radius  / KILOMETERS_PER_LATITUDE_DEGREE);
        return new LatLng(circleTopLat, this.circleCenter.longitude);
    }

    public void setTransparentFillColorToCircle() {
        this.rangeCircle.setFillColor(Color.TRANSPARENT);
        this.rangeCircle.setStrokeColor(this.circleStrokeColor);
        this.rangeCircle.setStrokeWidth(EMPTY_CIRCLE_STROKE_WITH);
    }

    public void updateRangeCircle(int radiusInKm) {
        // Changes the radius of the existing circle instead of drawing a new one.
        this.rangeCircle.setRadius(radiusInKm * METERS_PER_KILOMETER);

        this.smoothlyMoveCameraToCircle(radiusInKm);
    }
    
    private void smoothlyMoveCameraToCircle(int radiusInKm) {
        // Refits only at multiples of 20 km, such as 20 or 40 but not 25, and also at 0. It stops
        // any running animation first so animations do not pile up while the radius keeps
        // changing.
        if (radiusInKm % KILOMETERS_SMOOTH_FACTOR == 0) { 
            this.googleMap.stopCameraAnimation();
            this.moveCameraToCircle(radiusInKm);
        }
    }

    /**
     * Takes effect at the next setSolidFillColorToCircle call; the drawn circle keeps its colour
     * until then.
     */
    public void setCircleFillColor(int circleFillColor) {
        this.circleFillColor = circleFillColor;
    }

    public void setCircleStrokeColor(int circleStrokeColor) {
        this.circleStrokeColor = circleStrokeColor;
    }

    public boolean isCircleDrawn() {
        return this.rangeCircle != null;
    }
}
