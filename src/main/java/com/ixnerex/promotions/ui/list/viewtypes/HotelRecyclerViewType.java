/*
 * Binds hotel promotions to a hotel-specific card and opens the hotel details screen on tap. After
 * the common fields, fillHolderFromItem adds a guest score with a colour band, a star widget built
 * by the shopping module, and up to four amenity icons from the hotels module. Each holder keeps
 * its four amenity ImageViews in an indexed list. On every bind, the icons are all hidden first
 * and then refilled by index for the current hotel.
 */
package com.ixnerex.promotions.ui.list.viewtypes;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.util.CoreDateUtils;
import com.ixnerex.hotels.HotelsApi;
import com.ixnerex.promotions.R;
import com.ixnerex.promotions.domain.hotel.HotelSalesCampaign;
import com.ixnerex.promotions.domain.hotel.HotelSalesItem;
import com.ixnerex.shopping.ShoppingApi;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HotelRecyclerViewType extends PromotionsListRecyclerViewType<HotelSalesCampaign, HotelRecyclerViewType.HotelViewHolder> {

    /**
     * Matches the four amenity ImageViews in HotelViewHolder. cleanOldAmenities indexes
     * holder.images up to this count, so raising it without adding views throws
     * IndexOutOfBoundsException.
     */
    private static final int MAX_NUMBER_OF_AMENITIES = 4;

    public HotelRecyclerViewType(AbstractRecyclerFragment recyclerFragment) {
        super(recyclerFragment);
    }

    @Override
    protected Class<HotelSalesCampaign> getItemClass() {
        return HotelSalesCampaign.class;
    }

    @Override
    protected Integer getLayoutResourceId() {
        // Hotels use their own row layout, which must contain every view that PromotionsViewHolder
        // and HotelViewHolder look up.
        return R.layout.prm_promotions_list_htl_row;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderFromView(View view) {
        HotelViewHolder viewHolder = new HotelViewHolder(view);
        viewHolder.productTypeImage.setImageResource(R.drawable.prm_hotel);
        return viewHolder;
    }

    @Override
    public void fillHolderFromItem(HotelSalesCampaign hotelLandingSalesCampaign, HotelViewHolder holder) {
        HotelSalesItem hotelProduct = hotelLandingSalesCampaign.getProduct();

        fillCommonFields(hotelLandingSalesCampaign, holder);

        float rating = hotelProduct.getRating();

        // A score of zero or less counts as absent and hides the score view.
        if (rating > 0) {
            holder.hotelPoint.setText(String.valueOf(rating));
            setRatingColor(holder.hotelPoint, rating);
            holder.hotelPoint.setVisibility(View.VISIBLE);
        } else {
            holder.hotelPoint.setVisibility(View.GONE);
        }

        int stars = hotelProduct.getStars();

        if (stars > 0) {

            if (ShoppingApi.isAvailable()) {
                // Any star view left from an earlier bind is removed before the new one is added,
                // because holders are reused across hotels.
                holder.starRatingView.removeAllViews();
                holder.starRatingView.addView(ShoppingApi.get().getStarRatingView(getContext(), stars, ShoppingApi.StarSize.SMALL));
                holder.starRatingView.setVisibility(View.VISIBLE);
            }

        } else {
            holder.starRatingView.setVisibility(View.GONE);
        }

        loadAmenities(hotelProduct, holder);

    }

    /**
     * Chooses the background by score band, tested from the top. 9 or more gives colour 1, 7 up to
     * 9 gives colour 2, 5 up to 7 gives colour 3, and anything lower gives colour 4. For example,
     * 8.5 fails the first test, passes the second and gets prmRatingColor2.
     */
    private void setRatingColor(TextView hotelPoint, float rating) {

        int colorId = R.color.prmRatingColor4;
        if (rating >= 9) {
            colorId = R.color.prmRatingColor1;
        } else if (rating >= 7) {
            colorId = R.color.prmRatingColor2;
        } else if (rating >= 5) {
            colorId = R.color.prmRatingColor3;
        }

        hotelPoint.setBackgroundResource(colorId);
    }

    private void loadAmenities(HotelSalesItem hotelSalesItem, HotelViewHolder holder) {

        cleanOldAmenities(holder);
        List<String> amenities = hotelSalesItem.getAmenities();

        int topLimit;

        // topLimit is the smaller of the list size and four. A list of 6 amenities shows the first
        // 4, and a list of 2 shows 2.
        if (amenities.size() < MAX_NUMBER_OF_AMENITIES) {
            topLimit = amenities.size();
        } else {
            topLimit = MAX_NUMBER_OF_AMENITIES;
        }

        if (HotelsApi.isAvailable() && topLimit > 0) {
            holder.mainAmenities.setVisibility(View.VISIBLE);
            for (int i = 0; i < topLimit; i++) {
                ImageView availableAmenityView = holder.images.get(i);

                // Names are lowercased before lookup. A name with no drawable leaves its slot
                // invisible from cleanOldAmenities, which leaves a gap instead of shifting later
                // icons left.
                Drawable amenityImageDrawable = HotelsApi.get().getAmenityDrawable(amenities.get(i).toLowerCase());
                if (amenityImageDrawable != null) {
                    availableAmenityView.setImageDrawable(amenityImageDrawable);
                    availableAmenityView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // INVISIBLE keeps the amenities row's space in the layout even when no icons are
            // shown.
            holder.mainAmenities.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Hides all four icons so a reused holder shows none of the previous hotel's amenities until
     * loadAmenities sets them again.
     */
    private void cleanOldAmenities(HotelViewHolder holder) {
        for (int i = 0; i < MAX_NUMBER_OF_AMENITIES; i++) {
            holder.images.get(i).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onItemSelected(HotelSalesCampaign hotelLandingSalesCampaign, View view) {

        if (hotelLandingSalesCampaign.isSoldOut() || !HotelsApi.isAvailable()){
            return;
        }

        // Check-in and check-out must be in yyyy-MM-dd form.
        Date checkInDate = CoreDateUtils.parse(hotelLandingSalesCampaign.getProduct().getCheckIn(), "yyyy-MM-dd");
        Date checkOutDate = CoreDateUtils.parse(hotelLandingSalesCampaign.getProduct().getCheckOut(), "yyyy-MM-dd");
        CurrentConfiguration currentConfiguration = CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration();

        // Unlike the car and flight rows, this launch goes through the fragment from
        // getAbstractRecyclerFragment rather than through the context.
        HotelsApi.get().startLandingSalesHotelDetailsActivity(getAbstractRecyclerFragment(),
                hotelLandingSalesCampaign.getProduct().getHotelId(),
                currentConfiguration,
                checkInDate,
                checkOutDate,
                hotelLandingSalesCampaign.getProduct().getDistribution(),
                null);

    }

    static class HotelViewHolder extends PromotionsViewHolder {

        final ImageView firstAmenity;
        final ImageView secondAmenity;
        final ImageView thirdAmenity;
        final ImageView fourthAmenity;
        final ArrayList<ImageView> images;
        final FrameLayout starRatingView;
        final TextView hotelPoint;
        final LinearLayout mainAmenities;

        HotelViewHolder(View view) {

            super(view);

            this.firstAmenity = (ImageView) view.findViewById(R.id.promoHotelImageAmenityFirst);
            this.secondAmenity = (ImageView) view.findViewById(R.id.promoHotelImageAmenitySecond);
            this.thirdAmenity = (ImageView) view.findViewById(R.id.promoHotelImageAmenityThird);
            this.fourthAmenity = (ImageView) view.findViewById(R.id.promoHotelImageAmenityFourth);
            // The order of this list fixes which slot each amenity index uses: index 0 is the
            // first amenity view, up to index 3 for the fourth.
            this.images = Lists.newArrayList(firstAmenity, secondAmenity, thirdAmenity, fourthAmenity);
            this.starRatingView = (FrameLayout) view.findViewById(R.id.promoHotelStarRating);
            this.hotelPoint = (TextView) view.findViewById(R.id.promoProductPointValue);
            this.mainAmenities = (LinearLayout) view.findViewById(R.id.promoHotelAmenities);
        }

    }

}
