/*
 * Supplies the custom window drawn above a hotel marker. One inflated view is reused for every
 * marker and refilled from the HotelInfo stored under the marker's snippet. The rating, base
 * price, price description, total price and promotion tag are each shown or hidden depending on
 * their value. The hotel image loads asynchronously, and when it completes, the marker last
 * rendered is told to show its window again so the map redraws it with the picture.
 */
package com.ixnerex.hotels.ui.map;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.ui.PromotionTagView;
import com.ixnerex.shopping.ui.StarRatingView;
import com.ixnerex.shopping.util.ScoreFormatter;
import com.ixnerex.shopping.util.ShoppingImageUtils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.Map;

public class HotelInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    /**
     * Inflated once and shared by all markers. Every render must set the visibility of each
     * optional part, or values from the previously shown hotel would remain.
     */
    private final View      hotelWindow;
    private Map<String, HotelInfo> hotelInfoMap;
    /**
     * Set on each render so the image listener knows which marker's window to refresh once the
     * picture arrives.
     */
    private Marker markerShowingInfoWindow;

    public HotelInfoWindowAdapter(AbstractFragmentActivity context, Map<String, HotelInfo> hotelInfoMap) {
        hotelWindow = context.inflate(R.layout.htl_info_window);
        this.hotelInfoMap = hotelInfoMap;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null for markers the helper rejects makes the map fall back to
        // getInfoContents. That also returns null, so the map draws its default window.
        return HotelMarkerHelper.shouldShowInfoWindow(marker) ? renderHotel(marker, hotelWindow) : null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    private View renderHotel(Marker marker, View infoWindowView) {

        PromotionTagView promotionTagUi = (PromotionTagView) infoWindowView.findViewById(R.id.promotionTag);

        // A snippet with no entry in the map yields null, and the first getter call below then
        // throws NullPointerException.
        HotelInfo hotel = hotelInfoMap.get(marker.getSnippet());

        Resources resources = infoWindowView.getContext().getResources();
        // Asks for the picture sized to the info window's image dimensions. A null result takes
        // the else branch, which clears the image and shows the placeholder as background.
        String imageUri = ShoppingImageUtils.getUrlWithSize(hotel.getFullUrlPicture(), resources.getDimensionPixelSize(R.dimen.shpInfoViewHotelImageWidth), resources.getDimensionPixelSize(R.dimen.shpInfoViewHotelImageHeight));
        ImageView imageView = (ImageView) infoWindowView.findViewById(R.id.hotelImage);
        if (imageUri != null) {
            ImageLoaderUtils.displayImageWithManageDefaultImageAsBackground(imageUri, imageView, true, true, getImageLoadingListener(imageView, R.drawable.shp_image_placeholder_tooltip));
        } else {
            imageView.setImageDrawable(null);
            imageView.setBackgroundResource(R.drawable.shp_image_placeholder_tooltip);
        }

        TextView titleUi = (TextView) infoWindowView.findViewById(R.id.title);
        titleUi.setText(hotel.getName());

        TextView pointsUi = (TextView) infoWindowView.findViewById(R.id.hotelPointValue);
        if (hotel.hasRating()) {
            pointsUi.setVisibility(View.VISIBLE);
            pointsUi.setBackgroundColor(resources.getColor(getRatingColorResId(hotel.getRating())));
            pointsUi.setText(ScoreFormatter.format(hotel.getRating()));

        } else {
            pointsUi.setVisibility(View.GONE);
        }

        TextView basePriceUi = (TextView) infoWindowView.findViewById(R.id.basePrice);
        TextView basePriceCurrencyUi = (TextView) infoWindowView.findViewById(R.id.basePriceCurrency);
        if (StringUtils.isNotBlank(hotel.getFormattedBasePrice())) {
            basePriceUi.setVisibility(View.VISIBLE);
            basePriceCurrencyUi.setVisibility(View.VISIBLE);
            basePriceUi.setText(hotel.getFormattedBasePrice());
            // The strike-through flag is OR-ed into the existing paint flags, so the other flags
            // are kept and the base price appears crossed out.
            basePriceUi.setPaintFlags(basePriceUi.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            basePriceUi.setVisibility(View.GONE);
            basePriceCurrencyUi.setVisibility(View.GONE);
        }

        TextView priceDescriptionUi = (TextView) infoWindowView.findViewById(R.id.priceDescription);
        if (StringUtils.isNotBlank(hotel.getPriceDescription())) {
            priceDescriptionUi.setVisibility(View.VISIBLE);
            priceDescriptionUi.setText(hotel.getPriceDescription());
        } else {
            priceDescriptionUi.setVisibility(View.GONE);
        }

        TextView priceUi = (TextView) infoWindowView.findViewById(R.id.price);
        if (StringUtils.isNotBlank(hotel.getFormattedTotalPrice())) {
            priceUi.setVisibility(View.VISIBLE);
            priceUi.setText(hotel.getFormattedTotalPrice());
        } else {
            priceUi.setVisibility(View.GONE);
        }

        if (hotel.hasPromo()) {
            promotionTagUi.fillPromotionTag(hotel.getPromo(), hotel.getAlternativePromo());
            promotionTagUi.setVisibility(View.VISIBLE);
        } else {
            promotionTagUi.setVisibility(View.GONE);
        }

        final StarRatingView startRatingUi = (StarRatingView) infoWindowView.findViewById(R.id.rating);
        startRatingUi.setStars(hotel.getStars());

        markerShowingInfoWindow = marker;

        return infoWindowView;
    }

    /**
     * Maps a rating to one of four color buckets: 9 and above gives color 1, 7 up to 9 gives color
     * 2, 5 up to 7 gives color 3, and anything lower keeps the default color 4. For example, 8.4
     * gives shpRatingColor2 and 4.9 gives shpRatingColor4.
     */
    private int getRatingColorResId(float rating) {
        int colorResId = R.color.shpRatingColor4;

        if (rating >= 9f) {
            colorResId = R.color.shpRatingColor1;
        } else if (rating >= 7f) {
            colorResId = R.color.shpRatingColor2;
        } else if (rating >= 5f) {
            colorResId = R.color.shpRatingColor3;
        }
        return colorResId;
    }

    private ImageLoadingListener getImageLoadingListener(final ImageView imageView, final int defaultImage) {
        return new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                // The placeholder shows as background while the image is loading, and again on
                // failure or cancel.
                view.setBackgroundResource(defaultImage);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                view.setBackgroundResource(defaultImage);
                imageView.setTag(null);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    view.setBackgroundDrawable(null);
                } else {
                    view.setBackgroundResource(defaultImage);
                }

                // Calling showInfoWindow again makes the map redraw the window, which now includes
                // the loaded image. The isInfoWindowShown check keeps a window the user already
                // closed from reopening.
                if(markerShowingInfoWindow != null && markerShowingInfoWindow.isInfoWindowShown()) {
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
