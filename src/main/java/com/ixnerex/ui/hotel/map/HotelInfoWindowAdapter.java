/*
 * Supplies custom info windows for map markers, choosing between a hotel layout and a
 * point-of-interest layout. Each marker's title is used as a key: when the availability map
 * contains it, the marker is treated as a hotel and that hotel's data fills the hotel view.
 * Otherwise the marker's own title and snippet fill the simpler view. Both views are inflated once
 * in the constructor and reused for every marker, with their contents overwritten on each render.
 */
package com.ixnerex.ui.hotel.map;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.hotel.BaseHotelMapi;
import com.ixnerex.domain.hotel.HotelAvailabilityMapi;
import com.ixnerex.core.ui.StarRatingView;
import com.gm.despegar.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.util.Map;

public class HotelInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

	private final View mHotelWindow;
	private final View mPointOfInterestWindow;
	/**
	 * This map is keyed by marker title, so markers must carry exactly these keys to get the hotel
	 * window.
	 */
	private Map<String, HotelAvailabilityMapi> hotelAvailabilitiesMap;
	private CurrentConfiguration currentConfiguration;

	public HotelInfoWindowAdapter(AbstractFragmentActivity activity, CurrentConfiguration currentConfiguration, Map<String, HotelAvailabilityMapi> hotelAvailabilitiesMap) {
		this.currentConfiguration = currentConfiguration;
		mHotelWindow = activity.inflate(R.layout.hotel_info_window);
		mPointOfInterestWindow = activity.inflate(R.layout.point_of_interest_info_window);
		this.hotelAvailabilitiesMap = hotelAvailabilitiesMap;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		return render(marker);
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	/**
	 * A marker whose title is a key in hotelAvailabilitiesMap gets mHotelWindow. Any other title
	 * gets mPointOfInterestWindow, so the default set in the first line only stands for hotels.
	 */
	private View render(Marker marker) {
		View infoWindow = mHotelWindow;
		if (hotelAvailabilitiesMap.containsKey(marker.getTitle())) {
			renderHotel(marker, mHotelWindow);
		} else {
			renderPointOfInterest(marker, mPointOfInterestWindow);
			infoWindow = mPointOfInterestWindow;
		}
		return infoWindow;
	}

	private void renderPointOfInterest(Marker marker, View view) {
		TextView titleUi = ((TextView) view.findViewById(R.id.title));
		titleUi.setText(marker.getTitle());
		TextView snippet = ((TextView) view.findViewById(R.id.snippet));
		snippet.setText(marker.getSnippet());
	}

	/**
	 * The marker title serves only as the lookup key. The displayed name comes from the hotel
	 * object, while the snippet comes from the marker itself.
	 */
	private void renderHotel(Marker marker, View view) {
		String title = marker.getTitle();
		HotelAvailabilityMapi hotelAvailabilityMapi = hotelAvailabilitiesMap.get(title);
		BaseHotelMapi hotel = hotelAvailabilityMapi.getHotel();

		// The image is requested at a fixed 64x64 size. When no URI comes back, the badge image
		// view is not touched.
		Uri imageUri = currentConfiguration.getHotelImageUri(hotel.getMainPicture(), "64x64");
		if (imageUri != null) {
			ImageLoaderUtils.displayImageWithManageDefaultImageAsBackground(imageUri.toString(), (ImageView) view.findViewById(R.id.badge), R.drawable.img_hotel_loading);
		}

		TextView titleUi = ((TextView) view.findViewById(R.id.title));
		titleUi.setText(hotel.getName());

		String snippetText = marker.getSnippet();

		TextView snippet = ((TextView) view.findViewById(R.id.snippet));
		snippet.setText(snippetText);

		StarRatingView rating = (StarRatingView) view.findViewById(R.id.rating);
		rating.setStars(hotel.getStars());
	}
}
