/*
 * Draws a single radius circle on the Google map held by the fragment, frames the camera on it,
 * and lets callers resize it and switch between a filled style and an outline-only style.
 * addRangeCircle must run first: it stores the center and creates the Circle that the style and
 * update methods then change, and isCircleDrawn reports whether that has happened. Camera framing
 * builds bounds from two points north and south of the center at the radius distance, converted to
 * latitude degrees. Resizing re-frames the camera only at radii that are multiples of 20 km.
 */
package com.ixnerex.shopping.ui.map;

import android.content.Context;
import android.graphics.Color;

import com.ixnerex.commons.android.utils.ScreenUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class RangeCircleComponent {

    /**
     * Approximate kilometres per degree of latitude, used to turn the radius into a latitude
     * offset; 55 km gives 55 / 110.54 ≈ 0.498 degrees.
     */
    private static final float KILOMETERS_PER_LATITUDE_DEGREE = 110.54f;
    private static final int METERS_PER_KILOMETER = 1000;
    /**
     * On resize the camera re-frames only when the radius in km divides evenly by this value.
     */
    private static final int KILOMETERS_SMOOTH_FACTOR = 20;
    /**
     * Padding in dp around the circle bounds; moveCameraToCircle scales it by screen density.
     */
    private static final int CIRCLE_FOCUS_PADDING = 50;
    private static final int ANIMATION_LENGTH = 700;
    private static final int FILLED_CIRCLE_STROKE_WIDTH = 2;
    private static final int EMPTY_CIRCLE_STROKE_WITH = 3;

    private HotelMapFragment map;
    private Circle rangeCircle;
    private LatLng circleCenter;
    private Context context;
    private int circleFillColor;
    private int circleStrokeColor;

    public RangeCircleComponent(HotelMapFragment map, int circleFillColor, int circleStrokeColor) {
        this.map = map;
        this.circleFillColor = circleFillColor;
        this.circleStrokeColor = circleStrokeColor;
        // Needs the fragment attached to its activity at construction, since getActivity() is
        // called here; the context is only used to read display density.
        context = map.getActivity().getApplicationContext();
    }

    public void addRangeCircle(int circleRadiusInKm, LatLng circleCenter) {
        this.circleCenter = circleCenter;
        // Radius is converted with int arithmetic, so 5 km becomes 5000 m.
        rangeCircle = drawRangeCircleInMap(circleRadiusInKm * METERS_PER_KILOMETER);
        setSolidFillColorToCircle();
        moveCameraToCircle(circleRadiusInKm);
    }

    private Circle drawRangeCircleInMap(int circleRadiusInMeters) {
        CircleOptions rangeCircleOptions = new CircleOptions();
        rangeCircleOptions.center(circleCenter);
        rangeCircleOptions.radius(circleRadiusInMeters);
        rangeCircleOptions.visible(true);
        return map.getGoogleMap().addCircle(rangeCircleOptions);
    }

    public void setSolidFillColorToCircle() {
        rangeCircle.setFillColor(circleFillColor);
        rangeCircle.setStrokeColor(circleStrokeColor);
        rangeCircle.setStrokeWidth(FILLED_CIRCLE_STROKE_WIDTH);
    }

    private void moveCameraToCircle(int radiusInKm) {
        LatLngBounds.Builder circleBoundsBuilder = createCircleBoundsBuilder(radiusInKm);
        LatLngBounds circleBounds = circleBoundsBuilder.build();
        // The 50 dp padding is converted to pixels before use. The animation runs for 700 ms,
        // and the null callback means nothing is notified when it ends.
        map.getGoogleMap().animateCamera(
                CameraUpdateFactory.newLatLngBounds(circleBounds, (int) (CIRCLE_FOCUS_PADDING * context.getResources().getDisplayMetrics().density)),
                ANIMATION_LENGTH, null);
    }

    /**
     * Both points share the center's longitude, so the bounds have no east–west width and the zoom
     * is set by the north–south extent alone.
     */
    private LatLngBounds.Builder createCircleBoundsBuilder(int radiusInKm) {
        LatLngBounds.Builder circleBoundsBuilder = new LatLngBounds.Builder();
        circleBoundsBuilder.include(calculateLatLngForCircleTop(radiusInKm));
        circleBoundsBuilder.include(calculateLatLngForCicleBottom(radiusInKm));
        return circleBoundsBuilder;
    }

    private LatLng calculateLatLngForCircleTop(int radius) {
        // The int radius is divided by a float, so the offset keeps its fraction; 10 km adds about
        // 0.0905 degrees.
        double circleTopLat = circleCenter.latitude + radius / KILOMETERS_PER_LATITUDE_DEGREE;
        return new LatLng(circleTopLat, circleCenter.longitude);
    }

    private LatLng calculateLatLngForCicleBottom(int radius) {
        double circleTopLat = circleCenter.latitude - radius / KILOMETERS_PER_LATITUDE_DEGREE;
        return new LatLng(circleTopLat, circleCenter.longitude);
    }

    public void setTransparentFillColorToCircle() {
        rangeCircle.setFillColor(Color.TRANSPARENT);
        rangeCircle.setStrokeColor(circleStrokeColor);
        rangeCircle.setStrokeWidth(EMPTY_CIRCLE_STROKE_WITH);
    }

    /**
     * Requires addRangeCircle to have run, since rangeCircle is used directly.
     */
    public void updateRangeCircle(int circleRadiusInKm) {
        rangeCircle.setRadius(circleRadiusInKm * METERS_PER_KILOMETER);
        smoothlyMoveCameraToCircle(circleRadiusInKm);
    }

    private void smoothlyMoveCameraToCircle(int radiusInKm) {
        // With a factor of 20, radii 20 and 40 re-frame the camera while 45 does not; any running
        // camera animation is stopped first so the new one replaces it.
        if (radiusInKm % KILOMETERS_SMOOTH_FACTOR == 0) {
            map.stopCameraAnimation();
            moveCameraToCircle(radiusInKm);
        }
    }

    /**
     * The new color is only stored; it shows once setSolidFillColorToCircle or
     * setTransparentFillColorToCircle runs again.
     */
    public void setCircleFillColor(int circleFillColor) {
        this.circleFillColor = circleFillColor;
    }

    public void setCircleStrokeColor(int circleStrokeColor) {
        this.circleStrokeColor = circleStrokeColor;
    }

    public boolean isCircleDrawn() {
        return rangeCircle != null;
    }
}
