/*
 * Compound view that shows a package hotel's image, location, check-in and check-out dates, room
 * types, meal plan and cancellation conditions. Each constructor inflates the same layout into
 * this view and caches its children. build must be called afterwards to fill them from a
 * PackageHotelMapiDetail.
 */
package com.ixnerex.ui.hotel.booking;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.utils.DateUtils;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.hotel.PackageHotelMapiDetail;
import com.ixnerex.ui.packages.PackagesHotelImageView;
import com.ixnerex.core.ui.widgets.ExpandableTextView;
import com.gm.despegar.R;

import java.util.Date;

public class HotelDetailView extends LinearLayout {

    private PackagesHotelImageView packageImageView;
    private TextView locationTextView;
    private TextView checkinTextView;
    private TextView checkoutTextView;
    private TextView roomsTextView;
    private TextView extrasTextView;
    private ExpandableTextView conditionsTextView;

    public HotelDetailView(Context context) {
        super(context);
        init(context);
    }

    public HotelDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HotelDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Shared by all three constructors; the layout is attached to this view, so its children are
     * found through this view's own findViewById.
     */
    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.hotel_details_view, this, true);

        packageImageView = (PackagesHotelImageView) findViewById(R.id.hotelImageView);
        locationTextView = (TextView) findViewById(R.id.location);
        checkinTextView = (TextView) findViewById(R.id.checkin);
        checkoutTextView = (TextView) findViewById(R.id.checkout);
        roomsTextView = (TextView) findViewById(R.id.rooms);
        extrasTextView = (TextView) findViewById(R.id.extras);
        conditionsTextView = (ExpandableTextView) findViewById(R.id.conditions);
    }

    /**
     * The detail and its meal plan must be non-null. The location reads as the address, then a
     * comma and a space, then the city name.
     */
    public void build(CurrentConfiguration currentConfiguration, PackageHotelMapiDetail hotelDetail, Activity parentActivity) {
        packageImageView.build(currentConfiguration, hotelDetail, parentActivity);

        locationTextView.setText(hotelDetail.getAddress() + ", " + hotelDetail.getCityName());

        checkinTextView.setText(getDateFormatted(hotelDetail.getCheckin()));
        checkoutTextView.setText(getDateFormatted(hotelDetail.getCheckout()));
        roomsTextView.setText(hotelDetail.getRoomTypesDescription());
        extrasTextView.setText(hotelDetail.getMealPlan().getDescription(getContext()));
        conditionsTextView.setText(hotelDetail.getCancellationInfo());
    }

    /**
     * The pattern gives an abbreviated weekday, the day number, the full month name and a
     * four-digit year.
     */
    private String getDateFormatted(Date mapiDate) {
        return DateUtils.format(mapiDate, "EE d MMMM yyyy", true);
    }
}
