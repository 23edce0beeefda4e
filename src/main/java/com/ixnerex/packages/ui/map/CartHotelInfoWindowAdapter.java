/*
 * Builds the info window for a hotel marker by filling one reused layout. The marker title carries
 * the hotel id, which keys the map handed in by the caller. The snippet carries price text that is
 * already formatted. The photo loads asynchronously: the listener keeps a placeholder background
 * on start, failure or cancel, and after a load it redraws the window of the last rendered marker.
 */
package com.ixnerex.packages.ui.map;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.shapi.HotelMapItemDTO;
import com.ixnerex.packages.ui.util.CartUIUtils;
import com.ixnerex.shopping.ui.StarRatingView;
import com.ixnerex.shopping.util.ShoppingImageUtils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.Map;

public class CartHotelInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    /**
     * This one inflated view is reused for every marker. Each render overwrites its fields,
     * including the image, which is cleared to the placeholder when no URI exists.
     */
    private final View mHotelWindow;
    /**
     * This is the last marker rendered. renderHotel sets it as its final step, and the image
     * listener uses it to decide whether to redraw.
     */
    private Marker markerShowingInfoWindow;
    /**
     * This holds the caller's map reference, not a copy, so hotels the map fragment adds after
     * construction are found here.
     */
    private Map<Integer, HotelMapItemDTO> hotelAvailabilitiesMap;

    /**
     * The layout is inflated only once, here, so every call to getInfoWindow returns this same
     * View.
     */
    public CartHotelInfoWindowAdapter(final AbstractFragmentActivity context, Map<Integer, HotelMapItemDTO> hotelAvailabilitiesMap) {
        mHotelWindow = context.inflate(R.layout.pkg_info_window);
        this.hotelAvailabilitiesMap = hotelAvailabilitiesMap;
    }


    @Override
    public View getInfoWindow(Marker marker) {
        // Returning a view from getInfoWindow replaces the whole window frame, so the map does not
        // use getInfoContents.
        return renderHotel(marker, mHotelWindow);
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    private View renderHotel(Marker marker, View view) {
        String hotelID = marker.getTitle();

        // The title must be a decimal hotel id that has an entry in the map. Integer.valueOf
        // throws on anything else, for example an empty title.
        HotelMapItemDTO hotel = hotelAvailabilitiesMap.get(Integer.valueOf(hotelID));
        Resources resources = view.getContext().getResources();
        // The picture is requested at the pixel size of the layout's image slot. When the helper
        // returns null, the placeholder branch below runs instead.
        String imageUri = ShoppingImageUtils.getUrlWithSize(hotel.getMainPicture(), resources.getDimensionPixelSize(R.dimen.pkgInfoViewHotelImageWidth), resources.getDimensionPixelSize(R.dimen.pkgInfoViewHotelImageHeight));
        ImageView imageView = ((ImageView) view.findViewById(R.id.hotelImage));
        if (imageUri != null) {
            ImageLoaderUtils.displayImageWithManageDefaultImageAsBackground(imageUri, (ImageView) view.findViewById(R.id.hotelImage), true, true, getImageLoadingListener(imageView, R.drawable.shp_image_placeholder_tooltip));
        } else {
            // The view is shared across markers, so this clears the image and tag a previous
            // hotel's render left behind before showing the placeholder.
            imageView.setImageDrawable(null);
            imageView.setBackgroundResource(R.drawable.shp_image_placeholder_tooltip);
            imageView.setTag(null);
        }

        TextView titleUi = ((TextView) view.findViewById(R.id.title));
        titleUi.setText(hotel.getName());

        TextView points = ((TextView) view.findViewById(R.id.pkgHotelPointValue));
        // The badge colour comes from the rating value through CartUIUtils. Without a rating the
        // badge is GONE, so it takes no space in the layout.
        if(hotel.hasRating()) {
            points.setVisibility(View.VISIBLE);
            points.setBackgroundColor(resources.getColor(CartUIUtils.getRatingColorResId(hotel.getRating().floatValue())));
            points.setText(String.valueOf(hotel.getRating()));
        } else {
            points.setVisibility(View.GONE);
        }

        // The snippet was set by the map fragment when it added the marker, for example the
        // currency symbol followed by the formatted total. It is null when the hotel had no price.
        String snippetText = marker.getSnippet();
        TextView snippetUi = ((TextView) view.findViewById(R.id.price));
        snippetUi.setText(snippetText);
        ((StarRatingView) view.findViewById(R.id.rating)).setStars(hotel.getStars());

        // This is recorded after the view is filled, so a later image callback redraws the window
        // that was just built.
        this.markerShowingInfoWindow = marker;
        return view;
    }

    /**
     * renderHotel creates a new listener on each call. Its callbacks run after renderHotel has
     * returned, so the redraw goes through markerShowingInfoWindow and not through the marker
     * passed to renderHotel.
     */
    private ImageLoadingListener getImageLoadingListener(final ImageView imageView, final int defaultImage) {

        final ImageLoadingListener listener = new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                // The placeholder stays as the background until the bitmap arrives.
                view.setBackgroundResource(defaultImage);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                view.setBackgroundResource(defaultImage);
                imageView.setTag(null);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // A real bitmap removes the placeholder background. A null bitmap keeps the
                // placeholder.
                if (loadedImage != null) {
                    view.setBackgroundDrawable(null);
                } else {
                    view.setBackgroundResource(defaultImage);
                }
                // Re-show the open info window so the loaded image gets drawn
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

        return listener;

    }

}
