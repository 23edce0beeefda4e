/*
 * Binds hotel availabilities to card rows of a package search list, pairing every hotel with one
 * shared flight. createViewHolderFromConvertView caches each row's child views once.
 * fillHolderFromItem then fills them with the picture, name, stars, price or deal, rating badge,
 * payment note, flight line and amenity icons. The adapter keeps state across binds: lastPosition
 * drives a one-way entry animation, hotelFocused gives a single highlight to one hotel, and
 * hotelImageSize is worked out once in the constructor. setFlight must be called before any row is
 * bound.
 */
package com.ixnerex.packages.ui;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.util.ImageLoaderUtils;
import com.ixnerex.core.util.Utils;
import com.ixnerex.hotels.HotelsApi;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.flight.FlightAvailability;
import com.ixnerex.packages.domain.hotel.Amenity;
import com.ixnerex.packages.domain.hotel.HotelAvailability;
import com.ixnerex.packages.ui.util.CartUIUtils;
import com.ixnerex.shopping.ui.StarRatingView;
import com.ixnerex.shopping.util.ShoppingImageUtils;
import com.ixnerex.shopping.util.ShoppingStringsUtils;
import com.jdroid.java.collections.Lists;

import java.util.ArrayList;
import java.util.List;

public class PackagesHotelAvailabilityAdapter extends BaseHolderArrayAdapter<HotelAvailability, PackagesHotelAvailabilityAdapter.PackagesHotelAvailabilityHolder> {

    /**
     * Hotel to highlight on its next bind. Its focused flag is cleared once the highlight plays,
     * so the highlight happens only once per focus.
     */
    private HotelAvailability hotelFocused;
    /**
     * Flight shown on every row. fillHolderFromItem reads its outbound codes and stop text
     * directly, so it has to be set before rows are bound.
     */
    private FlightAvailability flight;

    /**
     * Highest position that has run the entry animation. Starting at 2 means rows 0 to 2 appear
     * without it.
     */
    private int lastPosition = 2;
    /**
     * Size token appended to each hotel picture URL, derived once from the item's maximum width
     * and height dimensions.
     */
    private String hotelImageSize;

    private CurrentConfiguration currentConfiguration;

    private final static int MAX_NUMBER_OF_AMENITIES_WITH_MEAL_PLAN = 3; // Breakfast must be one of others
    /**
     * Cap used when no breakfast icon takes the first slot, matching the four amenity image views
     * in the holder.
     */
    private final static int MAX_NUMBER_OF_AMENITIES_NO_MEAL_PLAN = 4;

    public PackagesHotelAvailabilityAdapter(Activity activity, CurrentConfiguration currentConfiguration) {
        super(activity, R.layout.pkg_cart_list_row);

        this.currentConfiguration = currentConfiguration;
        this.hotelImageSize = ImageLoaderUtils.getImageSizeWithLimitedWidthAndFixedHeight(activity.getResources().getDimension(R.dimen.pkgItemMaxWidth), activity.getResources().getDimension(R.dimen.pkgItemMaxHeight), activity);
    }

    /**
     * Animates only rows further down than any row animated so far. Example: the first request for
     * position 3 slides up and sets lastPosition to 3, so scrolling back to 1 or redrawing 3 does
     * not animate, but 4 does.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        if (position > this.lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.up_from_bottom);
            view.startAnimation(animation);
            this.lastPosition = position;
        }
        return view;
    }

    /**
     * Rows are recycled, so each optional view is made visible in one branch and gone in the
     * other; otherwise a reused holder would keep the previous hotel's labels.
     */
    @Override
    protected void fillHolderFromItem(HotelAvailability item, PackagesHotelAvailabilityHolder holder) {

        String tbUrl = ShoppingImageUtils.getUrlWithSize(item.getHotel().getMainPicture(), this.hotelImageSize);
        ImageLoaderUtils.displayOpaqueImageWithTransition(tbUrl, holder.hotelImage, R.drawable.shp_image_placeholder, getContext(), true, true);

        holder.hotelTitle.setText(item.getHotel().getName());
        holder.starRating.setStars(item.getHotel().getStars());
        holder.displayedPriceMessage.setText(item.getPrice().getDisplayedPriceMessage());

        // A non-blank deal shows the deal label, the best price and the base price struck through
        // with the currency mask in front, inside the taller price container. Without a deal only
        // the best price shows, inside the smaller container.
        if (StringUtils.isNotBlank(item.getPrice().getDealDescription())) {
            holder.discountPriceContainer.setVisibility(View.VISIBLE);
            holder.priceOther.setVisibility(View.VISIBLE);
            holder.discountPrice.setText(item.getPrice().getDealDescription());
            holder.priceFinal.setText(Utils.formatPrice(item.getPrice().getBest()));
            holder.priceMaskFinal.setText(item.getPrice().getCurrency().getMask());
            holder.priceOther.setText(item.getPrice().getCurrency().getMask() + Utils.formatPrice(item.getPrice().getBase()));
            // The strike flag is ORed into the existing paint flags so the other flags stay set.
            holder.priceOther.setPaintFlags(holder.priceOther.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.priceContainer.getLayoutParams().height = (int) getContext().getResources().getDimension(R.dimen.pkgSearchResultPriceContainerLarge);
        } else {
            holder.discountPriceContainer.setVisibility(View.GONE);
            holder.priceOther.setVisibility(View.GONE);
            holder.priceFinal.setText(Utils.formatPrice(item.getPrice().getBest()));
            holder.priceMaskFinal.setText(item.getPrice().getCurrency().getMask());
            holder.priceContainer.getLayoutParams().height = (int) getContext().getResources().getDimension(R.dimen.pkgSearchResultPriceContainerSmall);
        }

        // Built from the shared flight's outbound origin and destination codes, so this line reads
        // the same on every row.
        holder.flightTitle.setText(getContext().getString(R.string.pkgFlightFromAndTo, flight.getOutbound().getFrom().getCode(), flight.getOutbound().getTo().getCode()));
        holder.flightStops.setText(flight.getStopsDescription());

        if (item.getHotel().hasRating()) {
            holder.hotelPoint.setVisibility(View.VISIBLE);
            // CartUIUtils chooses the badge colour from the rating, and the text shows the
            // formatted score.
            holder.hotelPoint.setBackgroundColor(getContext().getResources().getColor(CartUIUtils.getRatingColorResId(item.getHotel().getRating())));
            holder.hotelPoint.setText(String.valueOf(ShoppingStringsUtils.formatRatingScore(item.getHotel().getRating())));
        } else {
            holder.hotelPoint.setVisibility(View.GONE);
        }

        if (StringUtils.isNotBlank(item.getPrice().getPaymentDescription())) {
            holder.paymentDescriptionContainer.setVisibility(View.VISIBLE);
            holder.paymentDescription.setText(item.getPrice().getPaymentDescription());
        } else {
            holder.paymentDescriptionContainer.setVisibility(View.GONE);
        }

        updateAmenities(holder, item);

        // The match is by hotel id, not object identity. Clearing the focused flag means a later
        // rebind of the same row falls to the else branch and gets the default elevation again.
        if (this.hotelFocused != null && this.hotelFocused.isFocused() && this.hotelFocused.getHotel().getId().equals(item.getHotel().getId())) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.pkg_cardview_scale);
            holder.cardView.startAnimation(animation);
            this.hotelFocused.setFocused(false);

            holder.cardView.setCardElevation(getContext().getResources().getDimension(R.dimen.pkgCardViewElevationFocused));
        } else {
            holder.cardView.setCardElevation(getContext().getResources().getDimension(R.dimen.pkgCardViewElevationDefault));
        }
    }

    @Override
    protected PackagesHotelAvailabilityHolder createViewHolderFromConvertView(View convertView) {
        PackagesHotelAvailabilityHolder holder = new PackagesHotelAvailabilityHolder();
        holder.cardView = (CardView) convertView.findViewById(R.id.pkgCardView);
        holder.hotelImage = (ImageView) convertView.findViewById(R.id.pkgHotelImage);
        holder.hotelTitle = (TextView) convertView.findViewById(R.id.pkgHotelTitle);
        holder.starRating = (StarRatingView) convertView.findViewById(R.id.pkgHotelRating);
        holder.hotelPoint = (TextView) convertView.findViewById(R.id.pkgHotelPointValue);
        holder.flightTitle = (TextView) convertView.findViewById(R.id.pkgFlightTitle);
        holder.flightStops = (TextView) convertView.findViewById(R.id.pkgFlightStops);
        holder.priceFinal = (TextView) convertView.findViewById(R.id.pkgPriceFinal);
        holder.priceMaskFinal = (TextView) convertView.findViewById(R.id.pkgPriceMaskFinal);
        holder.discountPrice = (TextView) convertView.findViewById(R.id.pkgDiscountPrice);
        holder.priceOther = (TextView) convertView.findViewById(R.id.pkgPriceOther);
        holder.discountPriceContainer = (FrameLayout) convertView.findViewById(R.id.pkgDiscountPriceContainer);
        holder.paymentDescriptionContainer = (LinearLayout) convertView.findViewById(R.id.pkgPaymentDescriptionContainer);
        holder.paymentDescription = (TextView) convertView.findViewById(R.id.pkgPaymentDescription);
        holder.priceContainer = (RelativeLayout) convertView.findViewById(R.id.pkgPriceContainer);

        holder.amenityImageFirst = (ImageView) convertView.findViewById(R.id.pkgHotelImageAmenityFirst);
        holder.amenityImageSecond = (ImageView) convertView.findViewById(R.id.pkgHotelImageAmenitySecond);
        holder.amenityImageThird = (ImageView) convertView.findViewById(R.id.pkgHotelImageAmenityThird);
        holder.amenityImageFourth = (ImageView) convertView.findViewById(R.id.pkgHotelImageAmenityFourth);
        holder.displayedPriceMessage = (TextView) convertView.findViewById(R.id.pkgPriceTitleSecond);
        return holder;
    }

    public FlightAvailability getFlight() {
        return flight;
    }

    public void setFlight(FlightAvailability flight) {
        this.flight = flight;
    }

    /**
     * All four icon slots are hidden first because the holder may come from another hotel. If the
     * hotel has a meal plan and the "breakfst" key gives a drawable, the first slot shows it and
     * up to three amenities fill slots two to four. Otherwise up to four amenities fill all slots.
     * Example: five amenities with a meal plan give topLimit 3, so amenities 0 to 2 go into slots
     * two to four.
     */
    private void updateAmenities(PackagesHotelAvailabilityHolder holder, HotelAvailability item) {

        List<Amenity> amenities = item.getHotel().getAmenities();
        Drawable amenityImageDrawable = null;
        int topLimit;
        ArrayList<ImageView> availableAmenityWievs;

        // When HotelsApi is unavailable the drawable stays null, so the meal plan branch is
        // skipped and loadListAmenities draws nothing. All icons then stay hidden.
        if (HotelsApi.isAvailable()) {
            amenityImageDrawable = HotelsApi.get().getAmenityDrawable("breakfst");
        }

        holder.amenityImageFirst.setVisibility(View.GONE);
        holder.amenityImageSecond.setVisibility(View.GONE);
        holder.amenityImageThird.setVisibility(View.GONE);
        holder.amenityImageFourth.setVisibility(View.GONE);

        if (item.getHotel().getMealPlan() != null && amenityImageDrawable != null) {
            holder.amenityImageFirst.setImageDrawable(amenityImageDrawable);
            holder.amenityImageFirst.setVisibility(View.VISIBLE);

            // topLimit is the smaller of the list size and the cap. Example: two amenities give 2,
            // so neither the amenity list nor the view list is read past its end.
            topLimit = amenities.size() < MAX_NUMBER_OF_AMENITIES_WITH_MEAL_PLAN ? amenities.size() : MAX_NUMBER_OF_AMENITIES_WITH_MEAL_PLAN;
            availableAmenityWievs = Lists.newArrayList(holder.amenityImageSecond, holder.amenityImageThird, holder.amenityImageFourth);

        } else {
            topLimit = amenities.size() < MAX_NUMBER_OF_AMENITIES_NO_MEAL_PLAN ? amenities.size() : MAX_NUMBER_OF_AMENITIES_NO_MEAL_PLAN;
            availableAmenityWievs = Lists.newArrayList(holder.amenityImageFirst, holder.amenityImageSecond, holder.amenityImageThird, holder.amenityImageFourth);
        }

        loadListAmenities(topLimit, availableAmenityWievs, amenities);
    }

    /**
     * Amenity i goes into view i, looked up by its lowercased id. An amenity with no drawable
     * leaves its slot hidden, and later amenities keep their own slots rather than moving into it.
     */
    private static void loadListAmenities(int topLimit, ArrayList<ImageView> availableAmenityWievs, List<Amenity> amenities) {

        if (HotelsApi.isAvailable()) {
            for (int i = 0; i < topLimit; i++) {
                ImageView availableAmenityView = availableAmenityWievs.get(i);
                Drawable amenityImageDrawable = HotelsApi.get().getAmenityDrawable(amenities.get(i).getId().toLowerCase());
                if (amenityImageDrawable != null) {
                    availableAmenityView.setImageDrawable(amenityImageDrawable);
                    availableAmenityView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Takes effect on the next bind of the row with the same hotel id, and only while the object's
     * isFocused is true.
     */
    public void setHotelFocused(HotelAvailability hotelSelected) {
        this.hotelFocused = hotelSelected;
    }

    /**
     * Caches one row's child views. The fields are private, but the outer adapter can still reach
     * them because the class is nested.
     */
    public static class PackagesHotelAvailabilityHolder {

        private CardView cardView;
        private ImageView hotelImage;
        private TextView hotelTitle;
        private StarRatingView starRating;
        private TextView hotelPoint;
        private TextView flightTitle;
        private TextView flightStops;
        private TextView priceFinal;
        private TextView priceMaskFinal;
        private TextView discountPrice;
        private TextView priceOther;
        private FrameLayout discountPriceContainer;
        private LinearLayout paymentDescriptionContainer;
        private TextView paymentDescription;
        private RelativeLayout priceContainer;
        private ImageView amenityImageFirst;
        private ImageView amenityImageSecond;
        private ImageView amenityImageThird;
        private ImageView amenityImageFourth;
        private TextView displayedPriceMessage;
    }
}
