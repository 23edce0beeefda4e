/*
 * Binds wishlist products to wishlist_item views, choosing a fallback image, an image URL and row
 * fields by product type. Hotels show name and stars, and flights show cities and dates. Every
 * row, whatever its type, gets the product type view, an image load and the added-on date. Image
 * sizes and the media domain are computed once in the constructor from the configuration and
 * dimension resources, then reused for every row.
 */
package com.ixnerex.ui.mydespegar.wishlist;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.flight.TripType;
import com.ixnerex.shopping.domain.wishlist.AbstractWishlistProduct;
import com.ixnerex.domain.mydespegar.flights.FlightWishlistProduct;
import com.ixnerex.domain.mydespegar.hotels.HotelWishlistProduct;
import com.ixnerex.ui.HotelImageSize;
import com.ixnerex.util.DateUtils;
import com.gm.despegar.R;

public class WishlistGridAdapter extends BaseHolderArrayAdapter<AbstractWishlistProduct, WishlistGridAdapter.WishlistViewHolder> {

    /**
     * Hotel images are requested at a size matched to the largeItemListImageSizeWidth dimension.
     */
    private final HotelImageSize hotelImageSize;
    private CurrentConfiguration currentConfiguration;
    /**
     * Pixel sizes passed to the destination city's image URL for flight rows.
     */
    private int cityImageHeight;
    private int cityImageWidth;
    /**
     * Media domain from the country configuration, needed to build city image URLs.
     */
    private String mediaContent;

    public WishlistGridAdapter(Activity activity, CurrentConfiguration currentConfiguration) {
        super(activity, R.layout.wishlist_item);
        this.currentConfiguration = currentConfiguration;
        hotelImageSize = HotelImageSize.getImageSizeForWidthDimen(activity, R.dimen.largeItemListImageSizeWidth);
        cityImageHeight = getContext().getResources().getDimensionPixelSize(R.dimen.largeItemListImageSizeHeight);
        cityImageWidth = getContext().getResources().getDimensionPixelSize(R.dimen.largeItemListImageSizeWidth);
        mediaContent = currentConfiguration.getCountryConfiguration().getConfiguration().getDomains().getMediaContent();
    }

    @Override
    protected void fillHolderFromItem(AbstractWishlistProduct item, WishlistViewHolder holder) {
        // For any type other than hotel or flight these stay null and 0, so the image loader gets
        // no URL and no fallback resource.
        String imageUrl = null;
        int defaultImageId = 0;
        switch (item.getProductType()) {
        case HOTEL:
            HotelWishlistProduct hotelWishlistProduct = (HotelWishlistProduct) item;
            defaultImageId = R.drawable.hotel_default;
            imageUrl = currentConfiguration.getHotelImageUrl(hotelWishlistProduct.getMediaKey(),
                    hotelImageSize.toString());
            holder.wishlistRowView.setHotelName(hotelWishlistProduct.getName());
            holder.wishlistRowView.setHotelRating(hotelWishlistProduct.getStars());
            break;
        case FLIGHT:
            FlightWishlistProduct flightWishlistProduct = (FlightWishlistProduct) item;
            defaultImageId = R.drawable.flight_default;
            imageUrl = flightWishlistProduct.getDestinationCity().getImageUrl(mediaContent, cityImageHeight, cityImageWidth);
            holder.wishlistRowView.setDepartureCityName(flightWishlistProduct.getDepartureCity().getName());
            holder.wishlistRowView.setDestinationCityName(flightWishlistProduct.getDestinationCity().getName());
            holder.wishlistRowView.setDepartureDate(getContext().getString(R.string.departureDate,
                    DateUtils.formatWishlistDate(flightWishlistProduct.getDepartureDate())));
            // One-way trips set the return date to an empty string, because a reused row may still
            // show a previous round trip's date.
            if (flightWishlistProduct.getTripType().equals(TripType.ROUND_TRIP)) {
                holder.wishlistRowView.setReturnDate(getContext().getString(R.string.returnDate,
                        DateUtils.formatWishlistDate(flightWishlistProduct.getReturnDate())));
            } else {
                holder.wishlistRowView.setReturnDate("");
            }
            break;
        default:
            break;
        }
        // Called for every type, letting the row view switch between hotel and flight layouts.
        holder.wishlistRowView.setProductView(item.getProductType());
        ImageLoaderUtils.displayImage(imageUrl, holder.productImageView, defaultImageId, null, true, true);
        String creationDateText = getContext().getString(R.string.dateAdded, DateUtils.formatWishlistDate(item.getCreationDate()));
        holder.creationDateTextView.setText(creationDateText);
    }

    @Override
    protected WishlistViewHolder createViewHolderFromConvertView(View convertView) {
        // Runs once per new row view; the holder's cached lookups are reused whenever the view is
        // recycled.
        WishlistViewHolder holder = new WishlistViewHolder();
        holder.productImageView = (ImageView) convertView.findViewById(R.id.productImage);
        holder.creationDateTextView = (TextView) convertView.findViewById(R.id.creationDate);
        holder.wishlistRowView = (WishlistRowView) convertView.findViewById(R.id.wishlistRow);
        return holder;
    }

    public static class WishlistViewHolder {

        private ImageView productImageView;
        private TextView creationDateTextView;
        private WishlistRowView wishlistRowView;
    }

}
