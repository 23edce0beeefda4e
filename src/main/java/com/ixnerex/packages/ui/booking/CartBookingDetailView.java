/*
 * Builds a vertical card that summarizes a booked package: the hotel, one row per room, an
 * optional flight and an optional insurance section. The constructors inflate the layout into this
 * view and cache its children. `setContent` then fills them in order: hotel info, rooms, flight
 * and insurance. The flight row exists only when the flights module was available at construction,
 * and `showFlight` skips it otherwise. Amenity icons appear only when the hotels module is
 * available and has a drawable for the amenity.
 */
package com.ixnerex.packages.ui.booking;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.util.ImageLoaderUtils;
import com.ixnerex.flights.api.FlightsApi;
import com.ixnerex.flights.api.ui.FlightClusterView;
import com.ixnerex.flights.api.ui.SelectableFlightClusterView;
import com.ixnerex.hotels.HotelsApi;
import com.ixnerex.insurance.InsuranceApi;
import com.ixnerex.insurance.domain.IInsurance;
import com.ixnerex.insurance.domain.IInsuranceDestinationSearch;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.booking.FlightDetail;
import com.ixnerex.packages.domain.booking.HotelBookingDetail;
import com.ixnerex.packages.domain.booking.hotel.Amenity;
import com.ixnerex.packages.domain.booking.hotel.Room;
import com.ixnerex.packages.domain.booking.hotel.RoomAvailability;
import com.ixnerex.packages.ui.util.CartUIUtils;
import com.ixnerex.shopping.ui.StarRatingView;
import com.ixnerex.shopping.util.ShoppingImageUtils;

import java.util.List;

public class CartBookingDetailView extends LinearLayout {

    private ImageView	  hotelImage;
    private TextView	  hotelName;
    private StarRatingView     stars;
    private TextView           pointValue;
    private TextView           hotelCheckIn;
    private TextView           hotelCheckOut;
    private TextView           hotelAddress;
    private TextView           hotelState;
    /**
     * Four fixed amenity slots, filled in this order by `loadListAmenities`, so at most four
     * amenities are ever shown.
     */
    private ImageView	       imageAmenityFirst;
    private ImageView	       imageAmenitySecond;
    private ImageView	       imageAmenityThird;
    private ImageView	       imageAmenityFourth;
    /**
     * Stays null when `FlightsApi` was unavailable during `init`; `showFlight` relies on that null
     * check.
     */
    private FlightClusterView  flightClusterView;
    /**
     * `showRooms` appends one `CartBookingRoomView` per room to this container.
     */
    private ViewGroup	       roomViewsContainer;
    private ViewGroup          insuranceDetail;
    private ViewGroup          insuranceTitleContainer;

    /**
     * All three constructors call `init`, so the view has the same children whether it is built in
     * code or inflated from XML.
     */
    public CartBookingDetailView(Context context) {
        super(context);
        init(context);
    }

    public CartBookingDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CartBookingDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With `attachToRoot` true, the layout's children are added to this `LinearLayout`, and
        // the returned view is this view itself. The `findViewById` calls below therefore search
        // the inflated children.
        View view = inflater.inflate(R.layout.pkg_cart_booking_detail, this, true);
        roomViewsContainer = (ViewGroup) view.findViewById(R.id.pkgRoomsContainer);

        if (FlightsApi.isAvailable()) {
            // The returned view is cast to `SelectableFlightClusterView`, so any other type fails
            // with a `ClassCastException`. It is then added to the flight row as a plain `View`.
            this.flightClusterView = (SelectableFlightClusterView) FlightsApi.get().getFlightClusterSmallNoSelectableView(getContext());
            LinearLayout pkgFlightRowContainer = (LinearLayout) view.findViewById(R.id.pkgFlightRowContainer);
            pkgFlightRowContainer.addView((View) this.flightClusterView);
        }
        hotelImage = (ImageView) view.findViewById(R.id.pkgHotelImage);
        hotelName = (TextView) view.findViewById(R.id.pkgHotelTitle);
        stars = (StarRatingView) view.findViewById(R.id.pkgHotelStars);
        pointValue = (TextView) view.findViewById(R.id.pkgHotelPointValue);
        imageAmenityFirst = (ImageView) view.findViewById(R.id.pkgHotelImageAmenityFirst);
        imageAmenitySecond = (ImageView) view.findViewById(R.id.pkgHotelImageAmenitySecond);
        imageAmenityThird = (ImageView) view.findViewById(R.id.pkgHotelImageAmenityThird);
        imageAmenityFourth = (ImageView) view.findViewById(R.id.pkgHotelImageAmenityFourth);
        hotelCheckIn = (TextView) view.findViewById(R.id.pkgHotelCheckIn);
        hotelCheckOut = (TextView) view.findViewById(R.id.pkgHotelCheckOut);
        hotelAddress = (TextView) view.findViewById(R.id.pkgHotelAddress);
        hotelState = (TextView) view.findViewById(R.id.pkgHotelState);
        insuranceTitleContainer = (ViewGroup) view.findViewById(R.id.insuranceTitleContainer);
        insuranceDetail = (ViewGroup) view.findViewById(R.id.pkgOptInAssistanceDetail);
    }

    /**
     * `hotel` and its roompack must be non-null. `fragment` must be attached, because
     * `showHotelInfo` reads `fragment.getActivity()` for image sizing. A null `insurance` hides
     * the insurance title.
     */
    public void setContent(Fragment fragment, HotelBookingDetail hotel, FlightDetail flight, IInsurance insurance, IInsuranceDestinationSearch insuranceSearch) {
        showHotelInfo(hotel, fragment);
        showRooms(hotel.getRoompack(), roomViewsContainer, getContext());
        showFlight(fragment, flight);
        showInsuranceIfNeeded(fragment, insurance, insuranceSearch);
    }

    private void showInsuranceIfNeeded(Fragment fragment, IInsurance insurance, IInsuranceDestinationSearch insuranceSearch) {
        // Clearing first means a repeated call replaces the insurance view rather than stacking a
        // second one.
        insuranceDetail.removeAllViews();
        if (insurance != null) {
            View insuranceDetailView = InsuranceApi.get().getInsuranceAvailabilityDetailView(getContext(), fragment, insurance, insuranceSearch);

            insuranceDetail.addView(insuranceDetailView);
            insuranceTitleContainer.setVisibility(View.VISIBLE);
        } else {
            // With no insurance, the title is hidden so the empty section shows no header.
            insuranceTitleContainer.setVisibility(View.GONE);
        }
    }

    private void showHotelInfo(HotelBookingDetail hotel, Fragment fragment) {
        // The size string comes from the item's maximum width and height dimensions. It is then
        // applied to the hotel's main picture URL, and the placeholder shows until the image
        // loads.
        String hotelImageSize = ImageLoaderUtils.getImageSizeWithLimitedWidthAndFixedHeight(getResources().getDimension(R.dimen.pkgItemMaxWidth), getResources().getDimension(R.dimen.pkgItemMaxHeight), fragment.getActivity());
        String tbUrl = ShoppingImageUtils.getUrlWithSize(hotel.getMainPicture(), hotelImageSize);
        ImageLoaderUtils.displayOpaqueImageWithTransition(tbUrl, hotelImage, R.drawable.shp_image_placeholder, this.getContext(), true, true);

        hotelName.setText(hotel.getName());
        stars.setStars(hotel.getStars());
        // The rating badge appears only when the hotel has a rating. Its background colour is
        // looked up from the rating value by `CartUIUtils`.
        if(hotel.hasRating()) {
            pointValue.setVisibility(VISIBLE);
            pointValue.setBackgroundColor(getResources().getColor(CartUIUtils.getRatingColorResId(hotel.getRating())));
            pointValue.setText(String.valueOf(hotel.getRating()));    
        } else {
            pointValue.setVisibility(GONE);
        }
        
        hotelCheckIn.setText(hotel.getCheckInTime());
        hotelCheckOut.setText(hotel.getCheckOutTime());
        hotelAddress.setText(hotel.getAddress());
        // Formats the `pkgState` string with the city's state name and country name.
        hotelState.setText(getResources().getString(R.string.pkgState, hotel.getCity().getStateName(), hotel.getCity().getCountryName()));
        updateAmenities(hotel);
    }

    private void showRooms(RoomAvailability roompack, ViewGroup roomsContainer, Context context) {
        List<Room> rooms = roompack.getRooms();
        // A null or empty room list adds nothing.
        if (!Lists.isNullOrEmpty(rooms)) {
            for (int i = 0; i < roompack.getRooms().size(); i++) {
                CartBookingRoomView roomView = new CartBookingRoomView(context);
                roomsContainer.addView(roomView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Rooms are numbered from 1, so index 0 is shown as room 1. Meal plan and
                // cancellation policy come from the roompack, so every room row repeats them,
                // while the name and bed options are per room.
                roomView.setContent((i + 1), rooms.get(i).getName(), roompack.getMealPlan().getDescription(), roompack.getCancellationPolicy().getPenaltyShortDescription(), rooms.get(i).getBedOptionsDescription());
            }
        }
    }

    private void showFlight(Fragment fragment, FlightDetail flight) {
        if (flightClusterView != null) {
            flightClusterView.initViewData(fragment, flight);
        }
    }

    private void updateAmenities(HotelBookingDetail hotelDetail) {
        List<Amenity> mainAmenities = hotelDetail.getMainAmenities();
        // The order of this list decides which slot receives which amenity: amenity 0 goes to the
        // first slot, and so on.
        List<ImageView> images = Lists.newArrayList(imageAmenityFirst, imageAmenitySecond, imageAmenityThird, imageAmenityFourth);
        loadListAmenities(images, mainAmenities);
    }

    private static void loadListAmenities(List<ImageView> images, List<Amenity> mainAmenities) {
        if (HotelsApi.isAvailable()) {
            // The loop stops at the shorter list. With 6 amenities, only the first 4 are shown;
            // with 2, slots three and four are left untouched. Each amenity id is lowercased
            // before the drawable lookup.
            for (int i = 0; i < images.size() && i < mainAmenities.size(); i++) {
                ImageView availableAmenityView = images.get(i);
                Drawable amenityImageDrawable = HotelsApi.get().getAmenityDrawable(mainAmenities.get(i).getId().toLowerCase());

                // When no drawable is found, the slot keeps whatever image and visibility it
                // already had.
                if (amenityImageDrawable != null) {
                    availableAmenityView.setImageDrawable(amenityImageDrawable);
                    availableAmenityView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
