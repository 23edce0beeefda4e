/*
 * Binds each hotel availability to a hotel_list_row view through a holder that caches the row's
 * child views. The image size string is worked out once in the constructor from the row dimensions
 * and reused to build every image URL. Because rows are recycled, each bind sets the text or
 * visibility of every optional view: distance, rating, best and base prices, discount tags and
 * padding. It then shows up to four amenity icons.
 */
package com.ixnerex.ui.hotel;

import com.ixnerex.core.ui.StarRatingView;
import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.core.util.CoreResourcesLocator;
import com.ixnerex.domain.commons.PriceMapi;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.hotels.domain.Amenity;
import com.ixnerex.domain.hotel.BaseHotelMapi;
import com.ixnerex.domain.hotel.HotelAvailabilityMapi;
import com.ixnerex.util.ScoreFormatter;
import com.ixnerex.util.Utils;
import com.gm.despegar.R;

import java.util.ArrayList;
import java.util.List;

public class HotelAvailabilityAdapter extends BaseHolderArrayAdapter<HotelAvailabilityMapi, HotelAvailabilityAdapter.HotelAvailabilityHolder> {

    /**
     * Matches the four amenity ImageViews in the holder; a larger value would index past the list
     * built in addAmenitites.
     */
    private static final int MAX_NUMBER_OF_AMENITIES = 4;

    private CoreResourcesLocator resourcesLocator;
    private CurrentConfiguration currentConfiguration;
    private String hotelImageSize;

    public HotelAvailabilityAdapter(Activity activity, CurrentConfiguration currentConfiguration) {
        super(activity, R.layout.hotel_list_row);
        this.currentConfiguration = currentConfiguration;
        // Maps amenity ids to drawable resource ids for the list icons.
        resourcesLocator = AndroidApplication.get().createResourceLocator();
        // Worked out once for all rows from the row width and height dimensions, then passed with
        // each picture to getHotelImageUrl.
        hotelImageSize = com.ixnerex.core.util.ImageLoaderUtils.getImageSizeWithLimitedWidthAndFixedHeight( getContext().getResources().getDimension( R.dimen.hotelListItemWidth ),  getContext().getResources().getDimension( R.dimen.hotelListItemHeight ), activity );
    }

    @Override
    protected void fillHolderFromItem(HotelAvailabilityMapi item, HotelAvailabilityHolder holder) {
        BaseHotelMapi hotel = item.getHotel();

        holder.name.setText(hotel.getName());
        
        holder.paymentDescription.setText(item.getPaymentDescription());
        
        // The address view shows the formatted distance; with no distance it is GONE and frees its
        // space.
        Integer distance = item.getDistance();
        if (distance != null) {
            holder.address.setText(Utils.formatDistance(distance.intValue()));
            holder.address.setVisibility(View.VISIBLE);
        } else {
            holder.address.setVisibility(View.GONE);
        }

        holder.rating.setStars(hotel.getStars());
        // INVISIBLE rather than GONE keeps the score's space, so the row layout does not shift
        // between hotels with and without a rating.
        if (hotel.shouldShowRating()) {
            holder.points.setText(ScoreFormatter.formatReviewTag(Float.valueOf(hotel.getRating()), getContext()));
            holder.points.setVisibility(View.VISIBLE);
        } else {
            holder.points.setVisibility(View.INVISIBLE);
        }
        
        String tbUrl = getCurrentConfiguration().getHotelImageUrl( hotel.getMainPicture(), hotelImageSize );
        // Shows the hotel_tomorrow_default drawable as the placeholder for this URL.
        ImageLoaderUtils.displayOpaqueImage( tbUrl, holder.image, R.drawable.hotel_tomorrow_default, null, true, true);
        
        PriceMapi hotelPrice = item.getPrice();
        // The best price needs a price object that has a best value; intValue drops any fraction,
        // so a best of 120.9 is shown as 120.
        if (hotelPrice != null && hotelPrice.hasBest()) {
            holder.discountPriceCurrency.setText(hotelPrice.getCurrency().getMask());
            holder.discountPrice.setText(Utils.formatPrice(hotelPrice.getBest().intValue()));
            holder.discountPriceCurrency.setVisibility(View.VISIBLE);
            holder.discountPrice.setVisibility(View.VISIBLE);
        } else {
            holder.discountPriceCurrency.setVisibility(View.INVISIBLE);
            holder.discountPrice.setVisibility(View.INVISIBLE);
        }
        
        // A discount shows the tag row and percentage and uses the wider right padding on the name
        // to leave room for the tag; the mobile-only text and icon appear only for a mobile
        // discount.
        if (hotelPrice != null && hotelPrice.hasDiscount()) {
            holder.discountLabelRowView.setVisibility(View.VISIBLE);
            
            holder.percentage.setText(Utils.formatDiscountPercentage(hotelPrice.getDiscountPercentage()));
            
            if (hotelPrice.hasMobileDiscount()) {
                holder.discountMobileOnly.setVisibility(View.VISIBLE);
                holder.mobileOnlyIcon.setVisibility(View.VISIBLE);
            } else {
                // The mobile-only icon is GONE but the text only INVISIBLE, so the text's space in
                // the tag is kept.
                holder.discountMobileOnly.setVisibility(View.INVISIBLE);
                holder.mobileOnlyIcon.setVisibility(View.GONE);
            }
            
            holder.name.setPadding(holder.name.getPaddingLeft(), holder.name.getPaddingTop(), getContext().getResources().getDimensionPixelSize(R.dimen.nameWithTagPaddingRight), holder.name.getPaddingBottom());
        } else {
            holder.name.setPadding(holder.name.getPaddingLeft(), holder.name.getPaddingTop(), getContext().getResources().getDimensionPixelSize(R.dimen.nameNoTagPaddingRight), holder.name.getPaddingBottom());            
             
            // Clears any animation left on the percentage view from an earlier bind of this
            // recycled row.
            holder.percentage.clearAnimation();
            holder.discountLabelRowView.setVisibility(View.INVISIBLE);
        }
        
        if (hotelPrice != null && hotelPrice.hasBase()) {
            holder.fullPrice.setVisibility(View.VISIBLE);
            holder.fullPriceCurrency.setVisibility(View.VISIBLE);
            holder.fullPrice.setText(Utils.formatPrice(hotelPrice.getBase().intValue()));
            holder.fullPriceCurrency.setText(hotelPrice.getCurrency().getMask());

            // Adds the strike-through flag to the existing paint flags so the base price reads as
            // the crossed-out full price next to the best price.
            holder.fullPrice.setPaintFlags(holder.fullPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.fullPrice.setVisibility(View.INVISIBLE);
            holder.fullPriceCurrency.setVisibility(View.INVISIBLE);
        }

        // All four icons are hidden first because addAmenitites only turns on the slots it fills,
        // so icons from a previous bind of this row do not linger.
        holder.firstAmenity.setVisibility(View.GONE);
        holder.secondAmenity.setVisibility(View.GONE);
        holder.thirdAmenity.setVisibility(View.GONE);
        holder.fourthAmenity.setVisibility(View.GONE);
        
        addAmenitites(holder, hotel);
    }

    /**
     * Shows the first min(4, amenity count) amenities: 6 amenities fill all four slots, 2 fill the
     * first two, and 0 hides the whole row. getMainAmenities must not return null.
     */
    private void addAmenitites(HotelAvailabilityHolder holder, BaseHotelMapi hotel) {

        int topLimit = MAX_NUMBER_OF_AMENITIES;
        List<Amenity> mainAmenities = hotel.getMainAmenities();
        ArrayList<ImageView> images = Lists.newArrayList(new ImageView[]{holder.firstAmenity, holder.secondAmenity, holder.thirdAmenity, holder.fourthAmenity});

        if (mainAmenities.size() < MAX_NUMBER_OF_AMENITIES) {
            topLimit = mainAmenities.size();
        }

        if (topLimit > 0) {
            holder.amenityRow.setVisibility(View.VISIBLE);
        } else {
            holder.amenityRow.setVisibility(View.GONE);
        }

        for (int i = 0; i < topLimit; i++) {
            ImageView availableAmenityView = images.get(i);
            // Ids are lowercased before lookup; an id with no drawable leaves its slot hidden, so
            // the row can show fewer icons than topLimit while still visible.
            Integer amenityImageDrawableResId = resourcesLocator.getAmenityForListResourceId(mainAmenities.get(i).getId().toLowerCase());
            if (amenityImageDrawableResId != null) {
                availableAmenityView.setImageResource(amenityImageDrawableResId);
                availableAmenityView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected HotelAvailabilityHolder createViewHolderFromConvertView(View convertView) {
        HotelAvailabilityHolder holder = new HotelAvailabilityHolder();

        holder.image = (ImageView) convertView.findViewById(R.id.image);

        holder.name = (TextView) convertView.findViewById(R.id.name);
        holder.address = (TextView) convertView.findViewById(R.id.address);
        holder.rating = (StarRatingView) convertView.findViewById(R.id.rating);
        holder.discountPrice = (TextView) convertView.findViewById(R.id.discountPrice);

        holder.amenityRow = convertView.findViewById(R.id.amenityRow);

        holder.firstAmenity = (ImageView) convertView.findViewById(R.id.firstAmenity);
        holder.secondAmenity = (ImageView) convertView.findViewById(R.id.secondAmenity);
        holder.thirdAmenity = (ImageView) convertView.findViewById(R.id.thirdAmenity);
        holder.fourthAmenity = (ImageView) convertView.findViewById(R.id.fourthAmenity);

        holder.discountPriceCurrency = (TextView) convertView.findViewById(R.id.discountPriceCurrency);
        holder.discountMobileOnly = (TextView) convertView.findViewById(R.id.discountMobileOnly);
        holder.mobileOnlyIcon = (ImageView) convertView.findViewById(R.id.mobileOnlyIcon);
        holder.discountLabelRowView = convertView.findViewById(R.id.discountLabelRow);
        holder.fullPrice = (TextView) convertView.findViewById(R.id.fullPrice);
        holder.fullPriceCurrency = (TextView) convertView.findViewById(R.id.fullPriceCurrency);

        holder.points = (TextView) convertView.findViewById(R.id.points);
        holder.percentage = (TextView) convertView.findViewById(R.id.percentage);
        holder.paymentDescription = (TextView) convertView.findViewById(R.id.paymentDescription);
        
        return holder;
    }

    public CurrentConfiguration getCurrentConfiguration() {
        return currentConfiguration;
    }

    /**
     * Its fields are private but the outer adapter reads and writes them directly, which Java
     * allows for a nested class.
     */
    public static class HotelAvailabilityHolder {

        private ImageView image;
        private TextView name;
        private TextView address;
        private StarRatingView rating;
        private TextView points;
        private TextView discountPrice;
        private View amenityRow;
        private ImageView firstAmenity;
        private ImageView secondAmenity;
        private ImageView thirdAmenity;
        private ImageView fourthAmenity;

        private TextView discountPriceCurrency;
        private TextView discountMobileOnly;
        private ImageView mobileOnlyIcon;
        private View discountLabelRowView;
        private TextView fullPrice;
        private TextView fullPriceCurrency;
        private TextView percentage;
        private TextView paymentDescription;

    }

}
