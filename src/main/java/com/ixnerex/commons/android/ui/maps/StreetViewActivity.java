/*
 * Shows a Street View panorama at a latitude and longitude passed in through intent extras,
 * started with the static start helper. onCreate picks the position (and, after recreation, the
 * camera) from the extras or the saved bundle, then sets up the panorama asynchronously. Two
 * panorama listeners keep latLng and the three camera fields current as the user moves or turns,
 * and onSaveInstanceState writes them back so a rotation restores the same view. The activity
 * forwards its lifecycle calls to the panorama view.
 */
package com.ixnerex.commons.android.ui.maps;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixnerex.android.annotations.Internal;
import com.ixnerex.android.commons.R;
import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.activity.ActivityHelper;
import com.ixnerex.commons.android.exception.ErrorDialogFragment;
import com.ixnerex.commons.android.utils.LocalizationUtils;
import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.StreetViewPanoramaView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;

@Internal
public class StreetViewActivity extends AbstractFragmentActivity {

    /**
     * Public keys, used both for the intent extras written by start and for the saved instance
     * state read back in onCreate.
     */
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    /**
     * Used only in the saved instance state, never in the launching intent.
     */
    private static final String ZOOM = "zoom";
    private static final String TILT = "tilt";
    private static final String BEARING = "bearing";
    /**
     * Starts at the requested point but follows the panorama's position as the user walks, so
     * saved state keeps the latest spot rather than the original one.
     */
    private LatLng latLng;
    /**
     * The three camera fields stay null until a camera change or a restore fills them, and the
     * camera is only restored when all three are non-null.
     */
    private Float cameraZoom;
    private Float cameraTilt;
    private Float cameraBearing;
    // The served Maps SDK's panorama fragment is an androidx fragment, which this support-library activity can't host;
    // its view form shows the same panorama and gets the activity's lifecycle.
    private StreetViewPanoramaView streetViewPanoramaView;

    /**
     * putExtra with a double stores a boxed Double, which is what the (Double) casts in onCreate
     * expect.
     */
    public static void start(Context context, double latitude, double longitude) {
        Intent intent = new Intent(context, StreetViewActivity.class);
        intent.putExtra(LATITUDE, latitude);
        intent.putExtra(LONGITUDE, longitude);
        context.startActivity(intent);
    }

    @Override
    protected ActivityHelper createBaseActivity() {
        return new ActivityHelper(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setup is skipped when the activity is already finishing, which leaves
        // streetViewPanoramaView null; that is why onResume, onPause and onDestroy check it for
        // null.
        if (!this.isFinishing()) {
            setContentView(R.layout.street_view_activity);

            // On first launch only the position comes from the extras. On recreation the camera
            // values come from the bundle and may be null if the camera never changed before
            // saving.
            if (savedInstanceState == null) {
                latLng = new LatLng((Double) this.getExtra(LATITUDE), (Double) this.getExtra(LONGITUDE));
            } else {
                latLng = new LatLng((Double) savedInstanceState.get(LATITUDE), (Double) savedInstanceState.get(LONGITUDE));
                cameraZoom = (Float) savedInstanceState.get(ZOOM);
                cameraTilt = (Float) savedInstanceState.get(TILT);
                cameraBearing = (Float) savedInstanceState.get(BEARING);
            }

            streetViewPanoramaView = (StreetViewPanoramaView) findViewById(R.id.streetviewpanorama);
            // The view's own onCreate must get the saved state before the panorama is requested,
            // as the Maps SDK requires for its view classes.
            streetViewPanoramaView.onCreate(savedInstanceState);
            streetViewPanoramaView.getStreetViewPanoramaAsync(new OnStreetViewPanoramaReadyCallback() {
                @Override
                public void onStreetViewPanoramaReady(StreetViewPanorama panorama) {
                    panorama.setPosition(latLng);

                    // Only a recreated activity with a recorded camera gets here; the 500 ms
                    // animation moves from the default camera to the saved zoom, tilt and bearing.
                    if (cameraZoom != null && cameraTilt != null && cameraBearing != null) {
                        StreetViewPanoramaCamera camera = new StreetViewPanoramaCamera.Builder()
                                .zoom(cameraZoom)
                                .tilt(cameraTilt)
                                .bearing(cameraBearing)
                                .build();
                        panorama.animateTo(camera, 500);
                    }

                    panorama.setOnStreetViewPanoramaChangeListener(new StreetViewPanorama.OnStreetViewPanoramaChangeListener() {
                        @Override
                        public void onStreetViewPanoramaChange(StreetViewPanoramaLocation location) {
                            // A null location means no panorama was found for the position, so an
                            // error dialog with the localized message is shown instead.
                            if (location == null) {
                                ErrorDialogFragment.show(StreetViewActivity.this, null, LocalizationUtils.getString(R.string.streetViewNotAvailable), true);
                            } else {
                                // The position is tracked on every move so onSaveInstanceState
                                // saves where the user went.
                                latLng = location.position;
                            }
                        }
                    });

                    panorama.setOnStreetViewPanoramaCameraChangeListener(
                            new StreetViewPanorama.OnStreetViewPanoramaCameraChangeListener() {
                                @Override
                                public void onStreetViewPanoramaCameraChange(StreetViewPanoramaCamera streetViewPanoramaCamera) {
                                    // Each camera change overwrites all three fields together, so
                                    // after the first change they are either all set or, after a
                                    // restore, all unchanged.
                                    if (streetViewPanoramaCamera != null) {
                                        cameraBearing = streetViewPanoramaCamera.bearing;
                                        cameraTilt = streetViewPanoramaCamera.tilt;
                                        cameraZoom = streetViewPanoramaCamera.zoom;
                                    }
                                }
                            });
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (streetViewPanoramaView != null) {
            streetViewPanoramaView.onResume();
        }
    }

    @Override
    protected void onPause() {
        // Pause and destroy go to the view before super, the mirror of onResume, which calls super
        // first.
        if (streetViewPanoramaView != null) {
            streetViewPanoramaView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (streetViewPanoramaView != null) {
            streetViewPanoramaView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys match the ones onCreate reads back. Camera values that are still null are
        // stored as null and come back null, so no camera is restored.
        outState.putSerializable(LATITUDE, latLng.latitude);
        outState.putSerializable(LONGITUDE, latLng.longitude);
        outState.putSerializable(BEARING, cameraBearing);
        outState.putSerializable(TILT, cameraTilt);
        outState.putSerializable(ZOOM, cameraZoom);
    }

    @Override
    protected int getRootViewId() {
        return R.id.streetViewContainer;
    }

}
