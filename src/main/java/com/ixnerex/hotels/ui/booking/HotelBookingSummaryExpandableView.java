/*
 * An expandable summary card for a hotel booking. It inflates its layout into itself and keeps
 * references to four text views. setSummaryDetails fills the hotel name, the room and night
 * counts, and a bulleted list built from the search dates, guest count, room pack, meal plan and
 * short penalty text. The text views must be found before setSummaryDetails is called, or it
 * throws on null.
 */
package com.ixnerex.hotels.ui.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.util.ResourceUtils;
import com.ixnerex.eva.widget.ExpandableView;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.HotelAvailabilityDetailMapi;
import com.ixnerex.hotels.domain.HotelMapi;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.booking.HotelBookingPriceCalculator;
import com.ixnerex.hotels.util.HotelDateUtils;

import java.util.ArrayList;
import java.util.List;

public class HotelBookingSummaryExpandableView extends ExpandableView {

    private TextView hotelNameText;
    private TextView nightsCountText;
    private TextView roomCountText;
    private TextView bookingDetailsText;

    public HotelBookingSummaryExpandableView(Context context) {
        super(context);
    }

    public HotelBookingSummaryExpandableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        super.init();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set to true, the layout's children are added to this view, so
        // findViewById can find them directly.
        inflater.inflate(R.layout.htl_booking_summary_expandable_view, this, true);
        findTextViews();
    }

    private void findTextViews() {
        hotelNameText = (TextView) findViewById(R.id.name);
        roomCountText = (TextView) findViewById(R.id.detail_rooms);
        nightsCountText = (TextView) findViewById(R.id.detail_nights);
        bookingDetailsText = (TextView) findViewById(R.id.booking_details);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The text fields are looked up after inflating in init and again here, which Android calls
        // only when the view is inflated from XML. setSummaryDetails needs them set.
        findTextViews();
    }

    public void setSummaryDetails(HotelMapi hotel, HotelBookingPriceCalculator priceCalculator, HotelSearch hotelSearch,
            HotelAvailabilityDetailMapi hotelAvailability) {
        hotelNameText.setText(hotel.getName());
        // The room and night labels each pass a count together with a singular and a plural string
        // id.
        roomCountText.setText(ResourceUtils.getPluralString(getContext(), priceCalculator.getRoomCount(), R.string.htlRoom,
                R.string.htlRooms));
        nightsCountText.setText(ResourceUtils.getPluralString(getContext(), priceCalculator.getNights(), R.string.htlNight,
                R.string.htlNights));

        List<String> bookingDetails = new ArrayList<String>();
        // The details format string takes three values: the room text, the check-in date and the
        // check-out date. Check-in is formatted with HotelDateUtils and check-out with DateUtils,
        // both using the "dd MMM yyyy" pattern.
        bookingDetails.add(String.format(getContext().getString(R.string.htlBookingCheckinDateDetails),
                ResourceUtils.getPluralString(getContext(), priceCalculator.getRoomCount(), R.string.htlRoom, R.string.htlRooms),
                HotelDateUtils.format(hotelSearch.getCheckin(), "dd MMM yyyy"),
                DateUtils.format(hotelSearch.getCheckout(), "dd MMM yyyy")));
        // The travellers count is unboxed with intValue, so a null count throws a
        // NullPointerException here.
        bookingDetails.add(ResourceUtils.getPluralString(getContext(), hotelSearch.getTravellersCount().intValue(), R.string.htlGuest,
                R.string.htlGuests));
        // The bullets appear in the order they are added: dates, guests, room pack name, meal
        // plan, then the short cancellation penalty.
        bookingDetails.add(hotelAvailability.getSelectedRoomPack().getName());

        bookingDetails.add(hotelAvailability.getSelectedRoomAvailability().getMealPlanDescription());
        bookingDetails.add(hotelAvailability.getSelectedRoomAvailability().getCancellationPolicy().getPenaltyShortDescription());

        // The five entries are joined into a single bulleted text by
        // StringUtils.formatBulletedList.
        bookingDetailsText.setText(StringUtils.formatBulletedList(bookingDetails));

    }
}
