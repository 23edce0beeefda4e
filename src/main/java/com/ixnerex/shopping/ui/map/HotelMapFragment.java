/*
 * A map fragment that places one marker per geolocated hotel, frames the camera on them, and turns
 * marker and info-window taps into selection callbacks. Setup is ordered: onCreate reads the
 * arguments into fields. onMapReady then installs the info-window adapter, adds markers and builds
 * the bounds and the three id-keyed maps; onMapLoaded relies on those bounds to move the camera
 * and wire info-window clicks. The selected marker drives the options menu, showing the
 * street-view item only while a marker is selected. The marker-click listener comes from the
 * setter or from the host activity.
 */
package com.ixnerex.shopping.ui.map;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Menu;
import android.view.MenuItem;

import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.fragment.AbstractMapFragment;
import com.ixnerex.commons.android.ui.maps.StreetViewActivity;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.shopping.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.jdroid.java.collections.Lists;
import com.ixnerex.commons.java.exception.AbstractException;
import com.jdroid.java.utils.LoggerUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;

@SuppressWarnings("serial")
public class HotelMapFragment<T extends Serializable> extends AbstractMapFragment {

	public static final String HOTEL_SEARCH_EXTRA = "hotelSearchExtra";

	public static final String ITEMS_EXTRA = "items";

	public static final String CAN_SELECT_HOTELS_EXTRA = "canSelectHotelsExtra";

	public static final String SELECTED_HOTEL_EXTRA = "selectedHotelExtra";

	public static final String PRICE_DESCRIPTION_EXTRA = "priceDescriptionExtra";

	private static final Logger LOGGER = LoggerUtils.getLogger(HotelMapFragment.class);

	private List<HotelItem> hotelItems;
	private LatLngBounds.Builder boundsBuilder;
	private MapLoadingListener mapLoadingListener;

	/**
	 * All three maps share the hotel id as key, which is also each marker's snippet; only hotels
	 * with a valid geolocation are entered.
	 */
	private Map<String, HotelItem> hotelItemsMap = new HashMap<String, HotelItem>();
	private Map<String, HotelInfo> hotelInfoMap = new HashMap<String, HotelInfo>();
	private Map<String, Marker> hotelMarkers = new HashMap<String, Marker>();

	private OnHotelMarkerClickListener onHotelMarkerClickListener;

	private T hotelSearch;
	private HotelItem selectedHotel;
	/**
	 * The last marker picked by a tap or by onHotelSelected; null means none, which hides the
	 * street-view menu item.
	 */
	private Marker selectedMarker;

	private CurrentConfiguration currentConfiguration;

	/** If true, each hotel in the map can be selected to propagate the selection event */
	private boolean isHotelsSelectable;

	private String priceDescription;

	@Override
	protected GoogleMap.InfoWindowAdapter getInfoWindowAdapter() {
		// Passes the hotelInfoMap instance itself, so entries added later by addHotelItemsToMap
		// are visible to the adapter.
		return new HotelInfoWindowAdapter((AbstractFragmentActivity) getActivity(), hotelInfoMap, priceDescription);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A retained instance keeps the item list, maps and selection across activity recreation.
		setRetainInstance(true);

		this.currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");
		this.selectedHotel = (HotelItem) getArgument(SELECTED_HOTEL_EXTRA);
		this.hotelSearch = (T) getArgument(HOTEL_SEARCH_EXTRA);
		// Defaults to true when the argument is absent.
		this.isHotelsSelectable = getArgument(CAN_SELECT_HOTELS_EXTRA, true);
		this.priceDescription = (String) getArgument(PRICE_DESCRIPTION_EXTRA);

		this.hotelItems = Lists.newArrayList();
		List<HotelItem> items = (List) getArgument(ITEMS_EXTRA);
		// Copied into a list owned by this fragment so that onHotelsAdded can clear and refill it.
		hotelItems.addAll(items);
		
		if (onHotelMarkerClickListener == null && getActivity() instanceof OnHotelMarkerClickListener) {
			onHotelMarkerClickListener = (OnHotelMarkerClickListener) getActivity();
		}
	}

	/**
	 * Replaces only the list. Markers are not changed, because addHotelsItemsToMap runs only from
	 * onMapReady.
	 */
	public void onHotelsAdded(List<? extends HotelItem> items) {
		this.hotelItems.clear();
		this.hotelItems.addAll(items);
	}

	@Override
	protected void onMapLoaded(@NonNull GoogleMap map) {
		// We need to wait for the map to finish loading before setting the initial camera position after the map's layout has finished
		if (!hotelItems.isEmpty()) {
			LatLngBounds bounds = boundsBuilder.build();

			// Fits all markers with 50 px of padding only when there are several hotels and the
			// bounds are not a single point. Otherwise it zooms to level 15 on that point, as with
			// one hotel or two hotels at the same coordinates.
			if (isShowingMultipleHotels() && !bounds.northeast.equals(bounds.southwest)) {
				getGoogleMap().animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
			} else {
				getGoogleMap().animateCamera(CameraUpdateFactory.newLatLngZoom(bounds.northeast, 15));
			}
		}
		// Info-window taps reach the activity only when there is a search to pass and hotels are
		// selectable; the cast requires the activity to implement HotelMapSelectionListener.
		if (hotelSearch != null && isHotelsSelectable) {
			getGoogleMap().setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

				@Override
				public void onInfoWindowClick(Marker marker) {
					String hotelId = marker.getSnippet();
					if (hotelItemsMap.containsKey(hotelId)) {
						HotelItem hotelItem = hotelItemsMap.get(hotelId);
						((HotelMapSelectionListener<T>) getActivity()).onHotelSelected(hotelItem, true, hotelSearch, null);
					}
				}
			});
		}

		// An initial selection from the arguments is shown without notifying the click listener.
		if (selectedHotel != null) {
			onHotelSelected(selectedHotel, false);
		}

		if (mapLoadingListener != null) {
			mapLoadingListener.onFinishLoading(this);
		}
	}

	private void setSelectedMarkerAndInvalidateMenu(Marker selectedMarker) {
		// Avoid to expand/collapse the options menu when not necessary
		if (this.selectedMarker != null || selectedMarker != null) {
			
			// Invalidating the menu makes onPrepareAppBarOptionsMenu run again to toggle the
			// street-view item.
			this.selectedMarker = selectedMarker;
			getActivity().supportInvalidateOptionsMenu();
		}
	}

	private void onHotelSelected(HotelItem hotelItem, boolean notify) {
		// Nothing happens when selection is off or the hotel has no coordinates. The camera
		// centres on the hotel at zoom 15, and the window opens only if a marker was added for it.
		if (hotelItem.hasValidGeoLocation() && isHotelsSelectable) {
			LatLng position = new LatLng(hotelItem.getHotelLatitude(), hotelItem.getHotelLongitude());
			getGoogleMap().animateCamera(CameraUpdateFactory.newLatLngZoom(position, 15));

			Marker hotelMarker = hotelMarkers.get(hotelItem.getHotelId());
			if (hotelMarker != null) {
				hotelMarker.showInfoWindow();
				// notify is false for the initial selection and true for taps, so only taps reach
				// the click listener.
				if (notify && onHotelMarkerClickListener != null) {
					onHotelMarkerClickListener.onHotelMarkerClick(hotelItem);
				}
				setSelectedMarkerAndInvalidateMenu(hotelMarker);
			}
		}
	}

	boolean isShowingMultipleHotels() {
		// Counts every item in the list, whether or not it has a valid location.
		return hotelItems.size() > 1;
	}

	private void addHotelsItemsToMap() {

		// A fresh builder on each call, so the bounds cover only the current list.
		boundsBuilder = new LatLngBounds.Builder();
		for (HotelItem hotelItem : hotelItems) {
			addHotelItemsToMap(boundsBuilder, hotelItem);
		}

	}

	private void addHotelItemsToMap(LatLngBounds.Builder boundsBuilder, HotelItem hotelItem) {

		// Hotels without a valid location get no marker, no bounds point and no map entries, so
		// taps and selection never find them.
		if (hotelItem.hasValidGeoLocation()) {
			LatLng location = new LatLng(hotelItem.getHotelLatitude(), hotelItem.getHotelLongitude());
			boundsBuilder.include(location);

			String hotelId = hotelItem.getHotelId();

			HotelInfo hotelInfo = hotelItem.getHotelInfo(currentConfiguration);
			// The snippet carries the hotel id; marker clicks, info-window clicks and the
			// info-window adapter all map a marker back to its hotel through it.
			Marker hotelMarker = getGoogleMap().addMarker(
					new MarkerOptions().position(location).title(hotelInfo.getName()).snippet(hotelId)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.shp_pinhotel_blue)));

			hotelItemsMap.put(hotelId, hotelItem);
			hotelInfoMap.put(hotelId, hotelInfo);
			hotelMarkers.put(hotelId, hotelMarker);
		}
	}

	public void stopCameraAnimation() {
		GoogleMap googleMap = getGoogleMap();
		if (googleMap != null) {
			googleMap.stopAnimation();
		}
	}

	@Override
	public void onStartUseCase() {
		// DO Nothing
	}

	@Override
	public void onFinishUseCase() {
		// DO Nothing
	}

	@Override
	protected void onMapReady(@NonNull GoogleMap map) {
		getGoogleMap().setInfoWindowAdapter(getInfoWindowAdapter());
        getGoogleMap().getUiSettings().setMyLocationButtonEnabled(false);
		addHotelsItemsToMap();
		getGoogleMap().setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {

				// Resets the previous pin to blue and marks the tapped one deep blue, even for a
				// marker missing from the maps.
				if (selectedMarker != null) {
					selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.shp_pinhotel_blue));
				}

				marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.shp_pinhotel_deepblue));

				String hotelId = marker.getSnippet();
				if (hotelItemsMap.containsKey(hotelId)) {
					// Moving the camera and calling the listener need both selectable hotels and a
					// listener; the menu is updated either way.
					if (isHotelsSelectable && onHotelMarkerClickListener != null) {
						HotelItem hotelItem = hotelItemsMap.get(hotelId);
						onHotelSelected(hotelItem, true);
					}

					setSelectedMarkerAndInvalidateMenu(marker);
				} else {
					setSelectedMarkerAndInvalidateMenu(null);
				}
				
				// Returning false keeps the map's default behaviour, which centres on the marker
				// and opens its info window.
				return false;
			}
		});

	}

	@Override
	public void onFinishFailedUseCase(AbstractException e) {
		CoreAndroidApplication.get().getExceptionHandler().logHandledException(e);
	}

	public void setMapLoadingListener(MapLoadingListener mapLoadingListener) {
		this.mapLoadingListener = mapLoadingListener;
	}

	public void setOnHotelMarkerClickListener(OnHotelMarkerClickListener onHotelMarkerClickListener) {
		this.onHotelMarkerClickListener = onHotelMarkerClickListener;
	}

	public interface MapLoadingListener {
		public void onFinishLoading(HotelMapFragment hotelMapFragment);
	}

	public interface OnHotelMarkerClickListener {
		public void onHotelMarkerClick(HotelItem hotelItem);
	}

	@Override
	public void onPrepareAppBarOptionsMenu(Menu menu) {
		if (selectedMarker == null) {
			menu.findItem(R.id.streetViewMenu).setVisible(false);
		} else {
			menu.findItem(R.id.streetViewMenu).setVisible(true);
		}
	}

	@Override
	public Integer getMenuResourceId() {
		return R.menu.shp_map_menu;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean equals = false;
		if (item.getItemId() == R.id.streetViewMenu) {
			// Opens street view at the selected marker's coordinates; the item is only visible
			// while a marker is selected.
			StreetViewActivity.start(getActivity(), selectedMarker.getPosition().latitude, selectedMarker.getPosition().longitude);
			equals = true;
		} else {
			equals = super.onOptionsItemSelected(item);
		}
		return equals;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Takes the activity as the listener only when none was set through
		// setOnHotelMarkerClickListener; onCreate repeats the same check.
		if (onHotelMarkerClickListener == null && activity instanceof OnHotelMarkerClickListener) {
			onHotelMarkerClickListener = (OnHotelMarkerClickListener) activity;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so the retained fragment keeps no reference to the detached activity.
		onHotelMarkerClickListener = null;
	}
}
