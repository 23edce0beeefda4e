/*
 * Implements the hotels entry points that other modules call. These launch hotel screens, build
 * start intents and booking views, and forward hotel lookups. Most methods delegate straight to UI
 * helpers, activities or the module's API service. The search methods first fill a HotelSearch of
 * a specific type and then pass it to HotelListActivity or HotelSearchActivity. The class keeps no
 * state, so the methods can be called in any order.
 */
package com.ixnerex.hotels.api;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.hotels.HotelsApi;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.domain.Amenity;
import com.ixnerex.hotels.domain.HotelAvailabilityMapi;
import com.ixnerex.hotels.domain.HotelMapi;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.HotelSearchType;
import com.ixnerex.hotels.domain.IHotelAmenity;
import com.ixnerex.hotels.domain.IHotelBookingDetails;
import com.ixnerex.hotels.domain.IHotelInfo;
import com.ixnerex.hotels.ui.AmenitiesAlertDialogFragment;
import com.ixnerex.hotels.ui.HotelSearchActivity;
import com.ixnerex.hotels.ui.HotelsUIUtils;
import com.ixnerex.hotels.ui.TravellerDetailViewHelper;
import com.ixnerex.hotels.ui.booking.HotelBookingDetailsView;
import com.ixnerex.hotels.ui.list.HotelListActivity;
import com.ixnerex.hotels.ui.map.HotelDetailsMapActivity;
import com.ixnerex.hotels.ui.pricealerts.CreateHotelPriceAlertActivity;
import com.ixnerex.hotels.ui.pricealerts.HotelPriceAlertsGridFragment;
import com.ixnerex.hotels.ui.reviews.HotelReviewsActivity;
import com.ixnerex.hotels.ui.wishlist.HotelWishListRecyclerViewType;
import com.ixnerex.hotels.uri.DistributionHelper;
import com.google.android.gms.maps.model.BitmapDescriptor;

import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Has no fields, so each result depends only on the arguments and on static helpers and
 * singletons.
 */
public class HotelsApiImpl extends HotelsApi {

    @Override
    public void startHotelReviewsActivity(Context context, String hotelId) {
        HotelReviewsActivity.start(context, hotelId);
    }

    @Override
    public Drawable getAmenityDrawable(String amenityCode) {
        return HotelsUIUtils.getAmenityDrawable(amenityCode);
    }

    /**
     * Builds a landing-sales search for a single hotel and opens the hotel list flow with it. The
     * configuration, dates and optional traveller counts are copied into the search as they are
     * given.
     */
    @Override
    public void startLandingSalesHotelDetailsActivity(Fragment fragment, String hotelId, CurrentConfiguration currentConfiguration, Date checkInDate, Date checkOutDate,
            Integer adultCount, Integer minorCount) {

        HotelSearch hotelSearch = new HotelSearch(currentConfiguration, HotelSearchType.LANDING_SALES);
        // The hotel id must be a decimal number string; a null or non-numeric id makes
        // Long.parseLong throw NumberFormatException before any screen opens.
        hotelSearch.setHotelId(Long.parseLong(hotelId));
        hotelSearch.setCheckin(checkInDate);
        hotelSearch.setCheckout(checkOutDate);

        // A null count skips its setter, so the search keeps whatever count HotelSearch starts
        // with.
        if (adultCount != null) {
            hotelSearch.setAdultCount(adultCount);
        }

        if (minorCount != null) {
            hotelSearch.setMinorCount(minorCount);
        }

        HotelListActivity.start(fragment, hotelSearch, null);

    }

    /**
     * Kept for older callers: the configuration is ignored and the call goes to the two-argument
     * overload.
     */
    @Deprecated
    @Override
    public View getHotelBookingDetailsView(Context context, CurrentConfiguration currentConfiguration, IHotelBookingDetails hotelBookingDetails) {
        return getHotelBookingDetailsView(context, hotelBookingDetails);
    }

    @Override
    public View getHotelBookingDetailsView(Context context, IHotelBookingDetails hotelBookingDetails) {
        // Builds the view in three sections (room, hotel, stay dates); vertical orientation stacks
        // them top to bottom in that order.
        HotelBookingDetailsView hotelBookingDetailsView = new HotelBookingDetailsView(context);
        hotelBookingDetailsView.setOrientation(LinearLayout.VERTICAL);
        // The room section combines the room names with an availability summary built from the
        // meal plan, the refundable flag and the hours left before a penalty applies.
        hotelBookingDetailsView.setRoom(hotelBookingDetails.getRoomNames(context), TravellerDetailViewHelper.buildRoomAvailability(context,
                hotelBookingDetails.getMealPlanDescription(), hotelBookingDetails.isRefundable(), hotelBookingDetails.getTimeLimitBeforePenaltyInHours()));
        
        hotelBookingDetailsView.setHotel(TravellerDetailViewHelper.buildHotel(hotelBookingDetails.getAddress(), hotelBookingDetails.getPicture(),
                hotelBookingDetails.getHotelName(), hotelBookingDetails.getHotelStarRating()));
        
        // Only the check-in and check-out dates of the booking reach the search section.
        hotelBookingDetailsView.setHotelSearch(TravellerDetailViewHelper.buildHotelSearch(hotelBookingDetails.getCheckInDate(), hotelBookingDetails.getCheckOutDate()));

        return hotelBookingDetailsView;
    }

    @Override
    public void startHotelMapActivity(Context context, CurrentConfiguration currentConfiguration, IHotelBookingDetails hotelBookingDetails) {
        // Builds a minimal availability that holds only a hotel with stars, location, picture,
        // name and id, which is enough for the map screen. The configuration argument is not used.
        HotelAvailabilityMapi hotelAvailability = new HotelAvailabilityMapi();
        HotelMapi hotelInfo = new HotelMapi();
        hotelInfo.setStars(hotelBookingDetails.getHotelStarRating());
        hotelInfo.setGeoLocation(hotelBookingDetails.getGeoLocation());
        hotelInfo.setMainPicture(hotelBookingDetails.getPicture());
        hotelInfo.setName(hotelBookingDetails.getHotelName());
        hotelInfo.setId(hotelBookingDetails.getHotelId());
        hotelAvailability.setHotel(hotelInfo);
        HotelDetailsMapActivity.start(context, hotelAvailability);
    }

    @Override
    public void showAmenityDialog(Fragment fragment, List<IHotelAmenity> iamenities) {
        List<Amenity> amenities = Lists.newArrayList();
        // A null list opens the dialog with an empty amenity list instead of failing.
        if (iamenities != null) {
            for (IHotelAmenity iamenity : iamenities) {
                // Each element must really be an Amenity; any other IHotelAmenity implementation
                // throws ClassCastException here.
                amenities.add((Amenity) iamenity);
            }
        }

        AmenitiesAlertDialogFragment.show(fragment, amenities);
    }

    @Override
    public List<IHotelInfo> getHotelsByIDs(Set<String> hotelsIds) {
        // Forwards to the module's hotels API service on every call; nothing is cached here.
        return HotelsAppModule.get().getHotelsApiService().getHotelsByIDs(hotelsIds);
    }

    @Override
    public BitmapDescriptor getHotelMarker(boolean isHotelSelected) {
        return HotelsUIUtils.getHotelMarker(isHotelSelected);
    }

    @Override
    public Intent createHotelSearchIntent(Context context, String distribution, String departureDate, String returnDate, String hotelId) {
        // Builds a price-alert search by hotel id from string arguments.
        HotelSearch hotelSearch = new HotelSearch(HotelSearchType.ID_SEARCH_PRICE_ALERT);
        hotelSearch.setDistribution(distribution);
        // The distribution string is also read as the adult count, so it must be a plain integer:
        // "2" gives 2 adults and no minor count is set, while a value such as "2-1" throws
        // NumberFormatException.
        hotelSearch.setAdultCount(Integer.parseInt(distribution));
        // Both dates must use day-month-year with dashes, as the "dd-MM-yyyy" pattern requires.
        hotelSearch.setCheckin(DateUtils.parse(departureDate, "dd-MM-yyyy"));
        hotelSearch.setCheckout(DateUtils.parse(returnDate, "dd-MM-yyyy"));
        hotelSearch.setHotelId(Long.parseLong(hotelId));
        return HotelListActivity.getStartIntentWithDetails(context, hotelSearch);
    }

    @Override
    public Intent createHotelSearchIntent(Context context, String distribution, Date departureDate, Date returnDate, double latitude, double longitude) {
        HotelSearch hotelSearch = new HotelSearch(HotelSearchType.NEARBY);
        // Unlike the id search above, the distribution string is not parsed here;
        // DistributionHelper fills the search from it.
        DistributionHelper.fillDistribution(hotelSearch, distribution);
        hotelSearch.setCheckin(departureDate);
        hotelSearch.setCheckout(returnDate);
        Location location = new Location("");
        // The coordinates go into a Location that serves both as the search's geo point and as the
        // extra argument to the list screen.
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        hotelSearch.setGeoLocation(location);
        return HotelListActivity.getStartIntent(context, hotelSearch, location);
    }

    @Override
    public Intent createHotelSearchIntent(Context context) {
        // Opens the plain search form with no search prefilled.
        return HotelSearchActivity.getStartIntent(context);
    }

    @Override
    public RecyclerViewType getHotelRecyclerViewType(AbstractRecyclerFragment fragment, Context context) {
        return new HotelWishListRecyclerViewType(fragment, context);
    }

    @Override
    public Class getPriceAlertGridFragment() {
        return HotelPriceAlertsGridFragment.class;
    }
    
    @Override
    public void startHotelPriceAlertActivity(Fragment fragment){
    	// Starts creation for a result with request code 200, so the fragment's onActivityResult
    	// must check that same code.
    	CreateHotelPriceAlertActivity.startForResult(fragment, 200);
    }

}
