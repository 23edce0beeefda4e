/*
 * Renders the custom info window for a hotel marker on a Google map. One inflated view is reused
 * for every marker. It looks up the hotel's data by the marker's snippet, which holds the hotel
 * id, in a map shared with the caller, then fills in the image, name, rating, price and stars.
 * Because the map draws the window as a snapshot, the adapter remembers the last rendered marker.
 * When an image finishes loading, it can then reshow that marker's window so the picture appears.
 */
package com.ixnerex.shopping.ui.map;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.shopping.R;
import com.ixnerex.shopping.ui.StarRatingView;
import com.ixnerex.shopping.util.ScoreFormatter;
import com.ixnerex.shopping.util.ShoppingImageUtils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.Map;

public class HotelInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

	private Marker markerShowingInfoWindow;
	/**
	 * Inflated once and refilled on each render, which is why the price fields are cleared before
	 * being set.
	 */
	private final View hotelWindow;
	/**
	 * Keyed by hotel id, which the map fragment also stores as each marker's snippet; the fragment
	 * fills this same map as it adds markers.
	 */
	private Map<String, HotelInfo> hotelInfoMap;
	private String priceDescription;

	public HotelInfoWindowAdapter(AbstractFragmentActivity context, Map<String, HotelInfo> hotelInfoMap,
			String priceDescription) {
		hotelWindow = context.inflate(R.layout.shp_info_window);
		this.hotelInfoMap = hotelInfoMap;
		this.priceDescription = priceDescription;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// Returning a full view from getInfoWindow replaces the default window frame, so
		// getInfoContents is not consulted.
		return renderHotel(marker, hotelWindow);
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	private View renderHotel(Marker marker, View view) {
		HotelInfo hotel = hotelInfoMap.get(marker.getSnippet());

		Resources resources = view.getContext().getResources();

		// Requests an image sized to the info window's dimension resources; a null URI skips image
		// loading entirely.
		String imageUri = ShoppingImageUtils.getUrlWithSize(hotel.getFullUrlPicture(),
				resources.getDimensionPixelSize(R.dimen.shpInfoViewHotelImageWidth),
				resources.getDimensionPixelSize(R.dimen.shpInfoViewHotelImageHeight));

		if (imageUri != null) {
			ImageView imageView = (ImageView) view.findViewById(R.id.hotelImage);
			ImageLoaderUtils.displayImageWithManageDefaultImageAsBackground(imageUri, imageView, true, true,
					getImageLoadingListener(imageView, R.drawable.shp_image_placeholder_tooltip));
		}

		TextView titleUi = ((TextView) view.findViewById(R.id.title));
		titleUi.setText(hotel.getName());

		TextView points = (TextView) view.findViewById(R.id.hotelPointValue);
		if (hotel.hasRating()) {
			points.setVisibility(View.VISIBLE);
			points.setBackgroundColor(resources.getColor(getRatingColorResId(hotel.getRating().floatValue())));
			points.setText(ScoreFormatter.format(hotel.getRating()));
		} else {
			points.setVisibility(View.GONE);
		}

		// Price and its description are cleared first and set only when a price exists. The hotel's own
		// description wins over the shared one.
		((TextView) view.findViewById(R.id.price)).setText("");
		((TextView) view.findViewById(R.id.priceDescription)).setText("");
		if (StringUtils.isNotBlank(hotel.getFormattedPrice())) {
			TextView priceUi = (TextView) view.findViewById(R.id.price);
			priceUi.setText(hotel.getFormattedPrice());

			TextView priceDescriptionUi = (TextView) view.findViewById(R.id.priceDescription);
			if (StringUtils.isNotBlank(hotel.getPriceDescription())) {
				priceDescriptionUi.setText(hotel.getPriceDescription());
			} else if (StringUtils.isNotBlank(priceDescription)) {
				priceDescriptionUi.setText(priceDescription);
			}
		}

		StarRatingView starsUi = ((StarRatingView) view.findViewById(R.id.rating));
		starsUi.setStars(hotel.getStars());

		// Kept so the image listener can reshow this marker's window once its picture arrives.
		markerShowingInfoWindow = marker;

		return view;
	}

	/**
	 * Maps a score to one of four colors: 9 and up gives color 1, 7 and up color 2, 5 and up color
	 * 3, and anything lower color 4. For example, 8.2 gets color 2 and 4.9 gets color 4.
	 */
	private int getRatingColorResId(float rating) {
		int colorId = R.color.shpRatingColor4;
		if (rating >= 9) {
			colorId = R.color.shpRatingColor1;
		} else if (rating >= 7) {
			colorId = R.color.shpRatingColor2;
		} else if (rating >= 5) {
			colorId = R.color.shpRatingColor3;
		}
		return colorId;
	}

	/**
	 * The placeholder is set as the background while loading, on failure and on cancel; failure
	 * and cancel also clear the image view's tag.
	 */
	private ImageLoadingListener getImageLoadingListener(final ImageView imageView, final int defaultImage) {
		return new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				view.setBackgroundResource(defaultImage);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				view.setBackgroundResource(defaultImage);
				imageView.setTag(null);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
				if (bitmap != null) {
					// A loaded bitmap removes the placeholder background; a null bitmap keeps it.
					view.setBackgroundDrawable(null);
				} else {
					view.setBackgroundResource(defaultImage);
				}
				// Calling showInfoWindow again makes the map request a fresh render through
				// getInfoWindow, so the loaded image shows up. This only happens while that
				// marker's window is still open.
				if (markerShowingInfoWindow != null && markerShowingInfoWindow.isInfoWindowShown()) {
					markerShowingInfoWindow.showInfoWindow();
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				view.setBackgroundResource(defaultImage);
				imageView.setTag(null);
			}
		};
	}

}
