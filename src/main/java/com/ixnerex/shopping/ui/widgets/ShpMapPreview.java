/*
 * Wraps a map view in a card-style widget that shows a content panel supplied by a subclass next
 * to a single marker. Construction inflates the shared layout and adds the subclass's content
 * view, sized from its dimension resources. The host must forward its lifecycle calls, call setUp
 * with a position and icon, and then call displayMap. The map is fetched once, asynchronously, and
 * cached. On each setup pass the marker is redrawn and the camera is shifted so the marker is not
 * hidden behind the content panel. If Google Play services are unavailable, the whole widget is
 * hidden.
 */
package com.ixnerex.shopping.ui.widgets;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ixnerex.commons.android.utils.GooglePlayUtils;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.core.ui.map.ClickeableMapView;
import com.ixnerex.shopping.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

@SuppressWarnings("PMD.AccessorClassGeneration")
public abstract class ShpMapPreview extends FrameLayout {

    /**
     * Zoom applied before the offset is computed, so the projection used for the offset is the
     * final one.
     */
    private static final int MAP_ZOOM_LEVEL = 14;

    private ClickeableMapView clickeableMapView;
    private ViewGroup contentContainer;
    private View clickeableContainer;
    private LatLng position;
    /**
     * Boxed so that null means no icon has been set; showMarker relies on that.
     */
    @DrawableRes
    private Integer markerIcon;
    private GoogleMap map;
    /**
     * Non-null only after setUpMarker, which runs only once a map exists, so a non-null value also
     * means map is set.
     */
    private MarkerOptions markerOptions;

    public ShpMapPreview(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ShpMapPreview(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Runs from the constructor, so the abstract getters and initContentView run before any
     * subclass field initializers and must not depend on subclass fields. The content layout's
     * root must be a LinearLayout, or the cast throws.
     */
    private void init(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.shp_map_preview, this, true);
        contentContainer = (ViewGroup) this.findViewById(R.id.contentContainer);
        clickeableMapView = (ClickeableMapView) findViewById(R.id.mapView);
        clickeableContainer = findViewById(R.id.clickeableContainer);

        LinearLayout contentView = (LinearLayout) layoutInflater.inflate(getContentLayout(), null, false);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                ScreenUtils.convertDimenToPixel(getContentWidth()), ScreenUtils.convertDimenToPixel(getContentHeight()));
        contentView.setLayoutParams(linearLayoutParams);
        contentContainer.addView(contentView);
        initContentView();
        // Each relayout of the content container changes its width, so the camera offset is
        // recomputed to keep the marker placed.
        getContentContainer().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v,
                    int left,
                    int top,
                    int right,
                    int bottom,
                    int oldLeft,
                    int oldTop,
                    int oldRight,
                    int oldBottom) {
                ShpMapPreview.this.setMarkerPosition();
            }
        });
    }

    @DimenRes
    protected abstract int getContentHeight();

    @DimenRes
    protected abstract int getContentWidth();

    @LayoutRes
    protected abstract int getContentLayout();

    protected abstract void initContentView();

    /**
     * The map view needs these lifecycle calls from the host; onCreate must come first.
     */
    public void onCreate(Bundle savedInstanceState) {
        clickeableMapView.onCreate(savedInstanceState);
    }

    public void onResume() {
        clickeableMapView.onResume();
        // Resuming also re-applies map settings and the marker, using the cached map when it
        // exists.
        setUpMapIfNeeded();
    }

    public void onPause() {
        clickeableMapView.onPause();
    }

    public void onDestroy() {
        clickeableMapView.onDestroy();
    }

    public void onLowMemory() {
        clickeableMapView.onLowMemory();
    }

    private boolean showMarker() {
        return position != null && markerIcon != null;
    }

    /**
     * Metodo a utilizar para mostrar el mapa.
     */
    public void displayMap() {
        // Posted to the view's message queue instead of running at once, so setup happens after
        // the calling code returns.
        post(new Runnable() {
            @Override
            public void run() {
                ShpMapPreview.this.setUpMapIfNeeded();
                ShpMapPreview.this.show();
            }
        });
    }

    /**
     * The first call requests the map asynchronously and sets it up in the callback. Later calls
     * reuse the cached map directly.
     */
    private void setUpMapIfNeeded() {
        if (GooglePlayUtils.isGooglePlayServicesAvailable(getContext())) {
            if (map == null) {
                clickeableMapView.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        map = googleMap;
                        if (map != null) {
                            setUpMap();
                        }
                    }
                });
            } else {
                setUpMap();
            }
        } else {
            hide();
        }
    }

    /**
     * Metodo para setear la locacion del mapa y el icono del marker.
     *
     * @param position
     *            - Posicion a Setear
     * @param originIconRes
     *            - Icono
     */
    public void setUp(LatLng position, @DrawableRes int originIconRes) {
        this.position = position;
        markerIcon = originIconRes;
    }

    /**
     * Metodo utilizado para setear opciones en el mapa propiamente dicho.
     */
    private void setUpMap() {
        if (GooglePlayUtils.isGooglePlayServicesAvailable(getContext())) {
            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            map.getUiSettings().setMapToolbarEnabled(false);
            clickeableMapView.setVisibility(VISIBLE);
            if (showMarker()) {
                setUpMarker();
            }
        } else {
            hide();
        }
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    private void setUpMarker() {
        // An anchor of 0.5, 0.5 centres the icon image on the position instead of placing its
        // bottom edge there.
        markerOptions = new MarkerOptions().position(position).anchor(0.5f, 0.5f).icon(getMarkerIcon());

        // Clearing first means repeated setup passes leave exactly one marker.
        map.clear();
        map.addMarker(markerOptions);
        setMarkerPosition();
    }

    private void setMarkerPosition() {
        if (markerOptions != null) {
            // The first move centres the marker at the fixed zoom so the projection below matches.
            // The second move re-centres on the offset point.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(markerOptions.getPosition(), MAP_ZOOM_LEVEL));
            map.moveCamera(CameraUpdateFactory.newLatLng(getPositionWithOffset(markerOptions.getPosition())));
        }
    }

    /**
     * Returns the coordinate at the marker's screen row and at x = (mapWidth - contentWidth) / 2.
     * For example, with a 1000 px map and a 400 px content container, x becomes 300. Centring the
     * camera there moves the marker from 500 to 700, the middle of the 600 px of map beyond the
     * content's width.
     */
    private LatLng getPositionWithOffset(LatLng originalPosition) {
        Projection projection = map.getProjection();
        Point screenLocation = projection.toScreenLocation(originalPosition);
        int containerCenter = (clickeableMapView.getWidth() - getContentContainer().getWidth()) / 2;
        int offset = screenLocation.x - containerCenter;
        screenLocation.set(screenLocation.x - offset, screenLocation.y);
        return projection.fromScreenLocation(screenLocation);
    }

    /**
     * Metodo para obtener la imagen del marker dado un id de recurso
     *
     * @return BitmapDescriptor - Imagen del marker
     */
    private BitmapDescriptor getMarkerIcon() {
        return BitmapDescriptorFactory.fromResource(markerIcon);
    }

    protected abstract View getContentContainer();

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        clickeableContainer.setOnClickListener(l);
    }
}
