/*
 * Wraps a Google Maps MapView, a view that takes clicks and an ImageView for a still snapshot, all
 * inflated together from one layout. The host must forward its lifecycle calls (onCreate,
 * onResume, onPause, onDestroy, onLowMemory, onSaveInstanceState) to the inner MapView. onCreate
 * also registers the callback that stores the GoogleMap returned by getMap, so getMap returns null
 * until after it. useSnapshot can swap the live map for a bitmap once the map has loaded.
 */
package com.ixnerex.core.ui.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.gm.despegar.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;

public class ClickeableMapView extends FrameLayout {

    private MapView mapView;
    private View    clickableView;
    private ImageView snapshotView;
    private GoogleMap googleMap;
    
    public ClickeableMapView(Context context) {
        super(context);
        init(context);
    }

    public ClickeableMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ClickeableMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * All three constructors call this. Inflating with attachToRoot set to true adds the layout as
     * a child of this frame, so the three lookups below search that inflated tree.
     */
    private void init(Context context) {
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.clickeable_map,
                this, true);
        
        mapView = (MapView) view.findViewById(R.id.map);
        clickableView = view.findViewById(R.id.mapClickable);
        snapshotView = (ImageView) view.findViewById(R.id.mapSnapshot);
    }

    /**
     * The listener is attached to the click view, not to this frame, so clicks are reported from
     * that child view.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        clickableView.setOnClickListener(l);
    }

    /**
     * The map once it is ready (after onCreate); null until then.
     */
    public GoogleMap getMap() {
        return googleMap;
    }

    /**
     * This hands the callback straight to the inner MapView. It works apart from getMap, which
     * stays null until the callback registered in onCreate has run.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        mapView.getMapAsync(callback);
    }

    /**
     * There are three nested callbacks: wait for the GoogleMap, then for its content to finish
     * loading, then for the bitmap. Only then is the image shown and the MapView set to GONE, so
     * the snapshot takes the map's place in the layout.
     */
    public void useSnapshot(){
    	mapView.getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(final GoogleMap map) {
    	map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
			@Override
			public void onMapLoaded() {
				map.snapshot(new GoogleMap.SnapshotReadyCallback() {
					@Override
					public void onSnapshotReady(Bitmap snapshot) {
						snapshotView.setImageBitmap(snapshot);
						snapshotView.setVisibility(View.VISIBLE);
						mapView.setVisibility(View.GONE);
					}
				});
			}
		});
			}
		});
    }

    public void onSaveInstanceState(Bundle savedInstance) {
    	mapView.onSaveInstanceState(savedInstance);
    }
    
    /**
     * The inner MapView must receive onCreate before its other lifecycle calls. The googleMap
     * field is filled in asynchronously here, not at once.
     */
    public void onCreate(Bundle savedInstance) {
        mapView.onCreate(savedInstance);
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
                googleMap = map;
            }
        });
    }
    
    public void onResume(){
    	mapView.onResume();
    }
    
    public void onPause() {
    	mapView.onPause();
    }
    
    public void onDestroy() {
    	mapView.onDestroy();
    }
    
    public void onLowMemory() {
    	mapView.onLowMemory();
    }

}
