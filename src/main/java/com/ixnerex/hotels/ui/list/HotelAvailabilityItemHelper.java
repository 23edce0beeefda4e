/*
 * Binds one hotel availability result into a recycled list row holder. It fills the name, stars,
 * tax and payment messages, image, rating score, price block, meal plan, promotion, distance,
 * driver chips and the featured or unavailable card styling. Most branches set visibility in both
 * directions because holders are reused, so a view hidden for one hotel must be shown again for
 * the next. The isNewRedesign flag decides whether amenity icons are filled and whether promotions
 * use the ribbon or the tag view. Driver chips get a fresh adapter here, and HotelDriversHelper
 * then sets their scroll behaviour. A tap on the payment row hands the matching Payment to the
 * caller's listener.
 */
package com.ixnerex.hotels.ui.list;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.Amenity;
import com.ixnerex.hotels.domain.HotelAvailabilityInfo;
import com.ixnerex.hotels.domain.HotelAvailabilityPrice;
import com.ixnerex.hotels.domain.list.HotelAvailabilityFapi;
import com.ixnerex.hotels.ui.HotelRibbonDiscountView;
import com.ixnerex.hotels.ui.PromotionTagView;
import com.ixnerex.hotels.util.HotelsResourcesLocator;
import com.ixnerex.shopping.domain.Payment;
import com.ixnerex.shopping.util.ScoreFormatter;
import com.ixnerex.shopping.util.ShoppingImageUtils;

import java.util.List;

public class HotelAvailabilityItemHelper {

    /**
     * Matched against the price's payment option list; only offers whose options contain this
     * value can make the payment row open the payment-methods link.
     */
    public static final String PREPAID = "prepaid";
    /**
     * Price tag that switches on the preferential flag icon.
     */
    private static final String PREFERENTIAL_HOTEL = "preferential";
    /**
     * Equals the number of amenity image slots in the holder; updateAmenities indexes a
     * four-element slot list, so a larger cap would run past it.
     */
    private static final int MAX_NUMBER_OF_AMENITIES = 4;

    /**
     * Receives the Payment looked up by the offer's payment id when the user taps the payment
     * description row.
     */
    interface OnPaymentMethodsClickListener {

        void onClickSeePaymentMethods(final Payment payment);
    }

    /**
     * firstItemScrollingDriversPosition is the list index of the first row whose drivers scroll,
     * and lastZoomAnimationPosition sets the lowest adapter position that still gets driver zoom.
     * The payments table may be null or empty, which leaves the payment row unclickable.
     */
    public static void fillHolderFromItem(
            final HotelAvailabilityFapi item,
            final HotelAvailabilityHolder holder,
            final HotelsResourcesLocator resourcesLocator,
            final String hotelImageSize,
            final Context context,
            boolean shoulShowAsUnavailable,
            final int firstItemScrollingDriversPosition,
            final int lastZoomAnimationPosition,
            final HotelListFragment.HotelAvailabilityViewType itemViewType,
            final boolean isNewRedesign,
            final OnPaymentMethodsClickListener onPaymentMethodsClickListener,
            final SparseArray<Payment> payments) {

        // Variable declaration
        final HotelAvailabilityInfo hotel = item.getInfo();

        TextView name = holder.getName();
        name.setText(hotel.getName());
        holder.getRating().setStars(hotel.getStars());

        TextView points = holder.getPoints();

        // Outside the redesign, the amenity views are not touched at all.
        if (isNewRedesign) {
            updateAmenities(holder, hotel, resourcesLocator);
        }

        if (item.hasTaxesMessage()) {
            holder.getHotelPriceTaxesMessage().setVisibility(View.VISIBLE);
            holder.getHotelPriceTaxesMessage().setText(item.getPrice().getMessages().getTaxes());
        } else {
            holder.getHotelPriceTaxesMessage().setVisibility(View.GONE);
        }

        if (item.hasPaymentMessage()) {

            holder.getHotelPaymentDescriptionContainer().setVisibility(View.VISIBLE);
            holder.getPaymentDescription().setText(item.getPrice().getMessages().getPayment());

            // The checks run left to right, so the size check and the null lookup come before the
            // second get. For example, with a table {7: P}, payment id 7 and options containing
            // "prepaid", the row becomes clickable and the link shows P's text; payment id 9 goes
            // to the else branch.
            if (item.getPrice().getPayment().getOptions().contains(PREPAID) && payments != null && payments.size() > 0
                    && payments.get(item.getPrice().getPayment().getPaymentId()) != null) {

                // Captured by the click listener below; a later bind that reaches this branch
                // replaces the listener with one holding its own Payment.
                final Payment payment = payments.get(item.getPrice().getPayment().getPaymentId());

                holder.getHotelPaymentDescriptionContainer().setClickable(true);
                holder.getHotelPaymentDescriptionContainer().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onPaymentMethodsClickListener.onClickSeePaymentMethods(payment);
                    }
                });

                holder.getSeePaymentMethods().setVisibility(View.VISIBLE);
                holder.getSeePaymentMethods().setText(payment.getSeeBanksAndInstallments());

            } else {
                // Non-prepaid offers, an absent or empty payment table, or a payment id missing
                // from the table, make the row non-clickable and hide the link.
                holder.getHotelPaymentDescriptionContainer().setClickable(false);
                holder.getSeePaymentMethods().setVisibility(View.GONE);

            }

        } else {
            holder.getHotelPaymentDescriptionContainer().setVisibility(View.GONE);
        }

        // The main picture reference is turned into a URL for the requested size before loading,
        // with a placeholder shown until the image arrives.
        String tbUrl = ShoppingImageUtils.getUrlWithSize(hotel.getMainPicture(), hotelImageSize);
        ImageLoaderUtils.displayOpaqueImageWithTransition(tbUrl, holder.getImage(), R.drawable.shp_image_placeholder, context, true, true);

        if (item.shouldShowRating()) {
            points.setText(ScoreFormatter.format(item.getRating().getRating()));
            // The background band is picked from the raw rating, not from the formatted text.
            setRatingColor(points, item.getRating().getRating());
            points.setVisibility(View.VISIBLE);
        }


        else {
            points.setVisibility(View.GONE);
        }

        // A null price hides the whole price area, including the room message; the featured branch
        // below may show the container again for unavailable hotels.
        final HotelAvailabilityPrice hotelPrice = item.getPrice();
        final TextView discountPriceCurrency = holder.getDiscountPriceCurrency();
        final TextView discountPrice = holder.getDiscountPrice();
        final ImageView preferentialFlag = holder.getPreferentialFlag();
        final View hotelPriceContainer = holder.getHotelPriceContainer();
        final TextView hotelPriceDisplayedMessage = holder.getHotelPriceDisplayedMessage();
        if (hotelPrice != null) {
            hotelPriceDisplayedMessage.setText(hotelPrice.getMessages().getRoom());
            hotelPriceDisplayedMessage.setVisibility(View.VISIBLE);
            discountPriceCurrency.setText(hotelPrice.getMask());
            discountPrice.setText(hotelPrice.getPricePerNight());
            discountPriceCurrency.setVisibility(View.VISIBLE);
            discountPrice.setVisibility(View.VISIBLE);
            List<String> tags = hotelPrice.getTags();
            // A null or empty tag list hides the flag, just like a list without the tag.
            if (!Lists.isNullOrEmpty(tags) && tags.contains(PREFERENTIAL_HOTEL)) {
                preferentialFlag.setVisibility(View.VISIBLE);
            } else {
                preferentialFlag.setVisibility(View.GONE);
            }
            hotelPriceContainer.setVisibility(View.VISIBLE);
        } else {
            discountPriceCurrency.setVisibility(View.GONE);
            discountPrice.setVisibility(View.GONE);
            preferentialFlag.setVisibility(View.GONE);
            hotelPriceContainer.setVisibility(View.GONE);
            hotelPriceDisplayedMessage.setVisibility(View.GONE);
        }

        // A meal plan is only shown when a price exists, since it is read from the price.
        if (hotelPrice != null && hotelPrice.hasMealPlan()) {
            holder.getMealPlanView().setVisibility(View.VISIBLE);
            holder.getMealPlanView().fillMealPlanView(hotelPrice.getMealPlan().getId(), hotelPrice.getMealPlan().getFormattedDescription());
        } else {
            holder.getMealPlanView().setVisibility(View.GONE);
        }

        PromotionTagView promotionTag = holder.getPromotionTag();
        HotelRibbonDiscountView ribbonDiscount = holder.getRibbonDiscount();

        // Each layout resets only its own promotion view to hidden, so a recycled row without a
        // promo stays clean; the promo branch below fills that same view.
        if (isNewRedesign) {
            ribbonDiscount.setVisibility(View.GONE);
        } else {
            promotionTag.setVisibility(View.GONE);
        }

        View discountDivider = holder.getDiscountDivider();

        // The divider belongs to the old layout only; it is hidden here and shown again only when
        // a promo exists.
        if (!isNewRedesign) {
            discountDivider.setVisibility(View.GONE);
        }

        TextView fullPrice = holder.getFullPrice();
        TextView fullPriceCurrency = holder.getFullPriceCurrency();

        if (hotelPrice != null && hotelPrice.hasPromo()) {
            if (!isNewRedesign) {
                discountDivider.setVisibility(View.VISIBLE);
            }
            if (isNewRedesign) {
                ribbonDiscount.fillRibbonDiscount(hotelPrice.getPromo(), hotelPrice.getAlternativePromo());
            } else {
                promotionTag.fillPromotionTag(hotelPrice.getPromo(), hotelPrice.getAlternativePromo());
            }
            fullPrice.setVisibility(View.VISIBLE);
            fullPriceCurrency.setVisibility(View.VISIBLE);
            // The strike-through is added to the existing paint flags. In the no-promo branch
            // these views are hidden, and the flag is left in place.
            fullPriceCurrency.setPaintFlags(fullPriceCurrency.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            fullPrice.setText(hotelPrice.getPromo().getBasePrice());
            fullPriceCurrency.setText(hotelPrice.getMask());
            fullPrice.setPaintFlags(fullPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            fullPrice.setVisibility(View.GONE);
            fullPriceCurrency.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(item.getInfo().getDistance())) {
            holder.getDistanceText().setText(item.getInfo().getDistance());
            holder.getDistanceText().setVisibility(View.VISIBLE);
        } else {
            holder.getDistanceText().setVisibility(View.GONE);
        }

        // drivers
        if (item.hasDrivers()) {
            // Example: with lastZoomAnimationPosition 5, a row at adapter position 3 shows its
            // chips without zoom, while positions 5 and above animate.
            boolean shouldZoomDrivers = holder.getAdapterPosition() >= lastZoomAnimationPosition;
            View.OnClickListener onDriverClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemViewType.onItemSelected(item, v);
                }
            };
            // A new adapter for each bind resets that adapter's zoom progress to -1. Passing true
            // makes the RecyclerView remove and recycle the chip views bound for the previous
            // hotel.
            holder.getRecyclerViewDrivers().swapAdapter(new HotelDriversRecyclerViewAdapter(item.getDrivers(), shouldZoomDrivers, onDriverClickListener, isNewRedesign), true);
            holder.getRecyclerViewDrivers().setVisibility(View.VISIBLE);

        } else {
            holder.getRecyclerViewDrivers().setVisibility(View.GONE);
        }


        // Called for rows with and without drivers, so the overscroll mode and drag listener of a
        // recycled holder are reset for the new item.
        HotelDriversHelper.handleScrollActions(item, holder, itemViewType, firstItemScrollingDriversPosition);

        // featured
        if (item.isFeaturedHotel()) {
            // Featured cards get 16dp of bottom padding, a featured foreground and 12dp elevation;
            // the else branch restores zero padding and 2dp elevation.
            holder.getHotelCardViewContainer().setPadding(0, 0, 0, ScreenUtils.convertDpToPixel(16, context));
            holder.getFeaturedHotelText().setVisibility(View.VISIBLE);
            holder.getHotelCardView().setForeground(ContextCompat.getDrawable(context, R.drawable.htl_card_featured_selector));
            holder.getHotelCardView().setCardElevation(ScreenUtils.convertDpToPixel(12, context));

            // The unavailable notice needs three things: a featured card, no price, and the
            // caller's flag. It shows the price container hidden earlier, with the unavailable
            // background; in all other cases the yellow price box colour is restored.
            if (item.getPrice() == null && shoulShowAsUnavailable) {
                holder.getHotelUnavailableText().setVisibility(View.VISIBLE);
                holder.getHotelPriceContainer().setVisibility(View.VISIBLE);
                holder.getHotelPriceContainer().setBackgroundColor(ContextCompat.getColor(context, R.color.htlUnavailableBackgroundLight));
            } else {
                holder.getHotelUnavailableText().setVisibility(View.GONE);
                holder.getHotelPriceContainer().setBackgroundColor(ContextCompat.getColor(context, R.color.yellowPriceBox));
            }

        } else {
            holder.getFeaturedHotelText().setVisibility(View.GONE);
            holder.getHotelCardViewContainer().setPadding(0, 0, 0, 0);
            holder.getHotelCardView().setForeground(ContextCompat.getDrawable(context, R.drawable.card_border_selector));
            holder.getHotelCardView().setCardElevation(ScreenUtils.convertDpToPixel(2, context));
            holder.getHotelUnavailableText().setVisibility(View.GONE);
            holder.getHotelPriceContainer().setBackgroundColor(ContextCompat.getColor(context, R.color.yellowPriceBox));
        }
    }

    /**
     * Hides all four slots first, then shows the first min(size, 4) amenities in order. For
     * example, six amenities fill all four slots, while two fill only the first and second. Each
     * amenity id is lowercased before the resource lookup, and the returned Integer is unboxed
     * when set as the image.
     */
    private static void updateAmenities(HotelAvailabilityHolder holder, HotelAvailabilityInfo hotel, HotelsResourcesLocator resourcesLocator) {
        ImageView firstAmenity = holder.getFirstAmenity();
        ImageView secondAmenity = holder.getSecondAmenity();
        ImageView thirdAmenity = holder.getThirdAmenity();
        ImageView fourthAmenity = holder.getFourthAmenity();

        firstAmenity.setVisibility(View.GONE);
        secondAmenity.setVisibility(View.GONE);
        thirdAmenity.setVisibility(View.GONE);
        fourthAmenity.setVisibility(View.GONE);

        List<Amenity> mainAmenities = hotel.getAmenities();
        if (!Lists.isNullOrEmpty(mainAmenities)) {

            List<ImageView> imageAmenities = Lists.newArrayList(firstAmenity, secondAmenity, thirdAmenity, fourthAmenity);

            int amenitiesLimit = MAX_NUMBER_OF_AMENITIES;

            if (mainAmenities.size() < amenitiesLimit) {
                amenitiesLimit = mainAmenities.size();
            }

            holder.getAmenityRow().setVisibility(View.VISIBLE);

            for (int i = 0; i < amenitiesLimit; i++) {
                ImageView availableAmenityView = imageAmenities.get(i);
                Integer amenityImageDrawableResId = resourcesLocator.getAmenityResourceId(mainAmenities.get(i).getId().toLowerCase());
                availableAmenityView.setImageResource(amenityImageDrawableResId);
                availableAmenityView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Maps the rating to one of four background colours, using inclusive lower bounds of 9, 7 and
     * 5. For example, 9.0 gives colour 1, 8.6 gives colour 2, 5.0 gives colour 3 and 4.9 gives
     * colour 4.
     */
    public static void setRatingColor(TextView hotelPoint, float rating) {
        int ratingColor;
        if (rating >= 9) {
            ratingColor = R.color.shpRatingColor1;
        } else if (rating >= 7) {
            ratingColor = R.color.shpRatingColor2;
        } else if (rating >= 5) {
            ratingColor = R.color.shpRatingColor3;
        } else
            ratingColor = R.color.shpRatingColor4;

        hotelPoint.setBackgroundResource(ratingColor);
    }

}
