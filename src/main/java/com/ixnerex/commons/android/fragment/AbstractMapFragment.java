package com.ixnerex.commons.android.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.ixnerex.android.commons.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;

/**
 * Fragment showing a Google map in the MapView with id map of its layout. The MapView follows the
 * fragment's lifecycle; {@link #onMapReady} runs when the map can be used and {@link #onMapLoaded}
 * when it finished rendering.
 */
public abstract class AbstractMapFragment extends AbstractFragment {

	private static final String MAP_VIEW_STATE = "mapViewState";

	private MapView mapView;
	private GoogleMap googleMap;

	@Override
	public Integer getContentFragmentLayout() {
		return R.layout.foundation_map_fragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mapView = (MapView)view.findViewById(R.id.map);
		mapView.onCreate(savedInstanceState != null ? savedInstanceState.getBundle(MAP_VIEW_STATE) : null);
		mapView.getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(final GoogleMap map) {
				googleMap = map;
				GoogleMap.InfoWindowAdapter infoWindowAdapter = getInfoWindowAdapter();
				if (infoWindowAdapter != null) {
					map.setInfoWindowAdapter(infoWindowAdapter);
				}
				map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
					@Override
					public void onMapLoaded() {
						AbstractMapFragment.this.onMapLoaded(map);
					}
				});
				AbstractMapFragment.this.onMapReady(map);
			}
		});
	}

	/**
	 * A saved map state (e.g. with the map toolbar shown) holds classes of the maps library, which
	 * the default class loader cannot unparcel. Call before the map view's onCreate with the saved
	 * state it will get.
	 */
	public static void doMapToolbarWorkaround(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			ClassLoader mapsClassLoader = MapView.class.getClassLoader();
			savedInstanceState.setClassLoader(mapsClassLoader);
			Bundle mapViewState = savedInstanceState.getBundle(MAP_VIEW_STATE);
			if (mapViewState != null) {
				mapViewState.setClassLoader(mapsClassLoader);
			}
		}
	}

	/**
	 * @return the adapter of the markers' info windows, or null for the default ones
	 */
	protected GoogleMap.InfoWindowAdapter getInfoWindowAdapter() {
		return null;
	}

	/**
	 * Called once the map can be used.
	 */
	protected void onMapReady(@NonNull GoogleMap googleMap) {
	}

	/**
	 * Called once the map finished rendering.
	 */
	protected void onMapLoaded(@NonNull GoogleMap googleMap) {
	}

	/**
	 * @return the map, or null until it is ready
	 */
	public GoogleMap getGoogleMap() {
		return googleMap;
	}

	@Override
	public void onStart() {
		super.onStart();
		if (mapView != null) {
			mapView.onStart();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mapView != null) {
			mapView.onResume();
		}
	}

	@Override
	public void onPause() {
		if (mapView != null) {
			mapView.onPause();
		}
		super.onPause();
	}

	@Override
	public void onStop() {
		if (mapView != null) {
			mapView.onStop();
		}
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		if (mapView != null) {
			mapView.onDestroy();
			mapView = null;
		}
		googleMap = null;
		super.onDestroyView();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mapView != null) {
			Bundle mapViewState = new Bundle();
			mapView.onSaveInstanceState(mapViewState);
			outState.putBundle(MAP_VIEW_STATE, mapViewState);
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		if (mapView != null) {
			mapView.onLowMemory();
		}
	}
}
