/*
 * Draws a range circle on the map of a HotelMapBaseFragment and frames the camera around it.
 * addRangeCircle must run first: it stores the center, creates the Circle, applies the solid style
 * and animates the camera. Later calls change the radius or switch between solid and transparent
 * fill on that same Circle. These calls throw if no circle has been added yet.
 */
package com.ixnerex.hotels.ui.map;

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
     * This approximate figure turns a radius in kilometers into a latitude offset. For example, 5
     * km gives 5 / 110.54 ≈ 0.0452 degrees north and south of the center.
     */
    private static final float KILOMETERS_PER_LATITUDE_DEGREE = 110.54f;
    private static final int METERS_PER_KILOMETER = 1000;
    /**
     * The camera is re-framed only for radii divisible by this value. A radius of 40 km moves the
     * camera, but 45 km does not.
     */
    private static final int KILOMETERS_SMOOTH_FACTOR = 20;
    /**
     * This padding is in dp and is converted to pixels with the display metrics before it is
     * passed to the camera update.
     */
    private static final int CIRCLE_FOCUS_PADDING = 50;
    /**
     * Duration in milliseconds for animateCamera.
     */
    private static final int ANIMATION_LENGTH = 700;
    private static final int EMPTY_CIRCLE_STROKE_WITH = 3;
    private static final int FILLED_CIRCLE_STROKE_WIDTH = 2;

    private LatLng circleCenter;
    private Circle rangeCircle;
    private int circleFillColor;
    private int circleStrokeColor;
    private HotelMapBaseFragment map;
    private Context context;

    public RangeCircleComponent(final HotelMapBaseFragment map, final int fillColor, final int strokeColor) {
        this.map = map;
        this.circleFillColor = fillColor;
        this.circleStrokeColor = strokeColor;
        this.context = map.getActivity().getApplicationContext();
    }

    /**
     * circleCenter is assigned before drawing because drawRangeCircleInMap reads it. rangeCircle
     * must be assigned before the styling call, which dereferences it. A radius of 5 km becomes
     * 5000 m.
     */
    public void addRangeCircle(final int radiusInKM, LatLng circleCenter) {
        this.circleCenter = circleCenter;
        this.rangeCircle = drawRangeCircleInMap(radiusInKM * METERS_PER_KILOMETER);
        setSolidFillColorToCircle();
        moveCameraToCircle(radiusInKM);
    }

    private Circle drawRangeCircleInMap(final int radiusInMeters) {
        CircleOptions rangeCircleOptions = new CircleOptions();
        rangeCircleOptions.center(circleCenter);
        rangeCircleOptions.radius(radiusInMeters);
        rangeCircleOptions.visible(true);
        return map.getGoogleMap().addCircle(rangeCircleOptions);
    }
    
    public void setSolidFillColorToCircle() {
        rangeCircle.setFillColor(circleFillColor);
        rangeCircle.setStrokeColor(circleStrokeColor);
        rangeCircle.setStrokeWidth(FILLED_CIRCLE_STROKE_WIDTH);
    }

    private void moveCameraToCircle(final int radiusInKM) {
        LatLngBounds.Builder circleBoundsBuilder = createCircleBoundsBuilder(radiusInKM);
        LatLngBounds circleBounds = circleBoundsBuilder.build();
        // On a screen with density 2.0, the 50 dp padding becomes 100 px. The bounds are built
        // only from the circle's top and bottom points on the center longitude.
        map.getGoogleMap().animateCamera(CameraUpdateFactory.newLatLngBounds(circleBounds,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CIRCLE_FOCUS_PADDING,
                        this.context.getResources().getDisplayMetrics())), ANIMATION_LENGTH, null);
    }

    private LatLngBounds.Builder createCircleBoundsBuilder(final int radiusInKM) {
        LatLngBounds.Builder circleBoundsBuilder = new LatLngBounds.Builder();
        circleBoundsBuilder.include(calculateLatLngForCircleTop(radiusInKM));
        circleBoundsBuilder.include(calculateLatLngForCicleBottom(radiusInKM));
        return circleBoundsBuilder;
    }

    private LatLng calculateLatLngForCircleTop(final int radius) {
        // Dividing the int radius by the float constant gives a fractional degree offset, not an
        // integer one.
        double circleTopLat = (radius / KILOMETERS_PER_LATITUDE_DEGREE) + circleCenter.latitude;
        return new LatLng(circleTopLat, circleCenter.longitude);
    }

    private LatLng calculateLatLngForCicleBottom(final int radius) {
        // The mirror of the top point, subtracting the same offset from the center latitude.
        double circleTopLat = circleCenter.latitude - (radius / KILOMETERS_PER_LATITUDE_DEGREE);
        return new LatLng(circleTopLat, circleCenter.longitude);
    }
    
    public void setTransparentFillColorToCircle() {
        rangeCircle.setFillColor(Color.TRANSPARENT);
        rangeCircle.setStrokeColor(circleStrokeColor);
        rangeCircle.setStrokeWidth(EMPTY_CIRCLE_STROKE_WITH);
    }

    public void updateRangeCircle(final int radiusInKM) {
        // rangeCircle is assumed non-null here, so addRangeCircle must have been called first.
        this.rangeCircle.setRadius(radiusInKM * METERS_PER_KILOMETER);
        smoothlyMoveCameraToCircle(radiusInKM);
    }

    private void smoothlyMoveCameraToCircle(final int radiusInKM) {
        // Only moves the camera when the radius is a multiple of the smooth factor
        if((radiusInKM % KILOMETERS_SMOOTH_FACTOR) == 0) {
            // Any running camera animation is stopped before a new one starts, so successive
            // re-framings do not pile up.
            map.stopCameraAnimation();
            moveCameraToCircle(radiusInKM);
        }
    }

    /**
     * This only stores the color. It is applied the next time setSolidFillColorToCircle runs.
     */
    public void setCircleFillColor(final int circleFillColor) {
        this.circleFillColor = circleFillColor;
    }

    public void setCircleStrokeColor(final int circleStrokeColor) {
        this.circleStrokeColor = circleStrokeColor;
    }

    public boolean isCircleDrawn() {
        return this.rangeCircle != null;
    }
}
