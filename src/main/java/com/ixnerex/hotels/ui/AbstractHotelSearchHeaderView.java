/*
 * Base compound view for the hotel search header. Each subclass names a layout, which is inflated
 * into this vertical LinearLayout; the nights and guests sections and the dates and guest-count
 * labels are then looked up by id. updateView fills the labels from a HotelSearch, and the two
 * listener setters wire clicks on the sections. All of these depend on the subclass layout
 * containing those ids.
 */
package com.ixnerex.hotels.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.core.util.CoreDateUtils;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.HotelSearch;

public abstract class AbstractHotelSearchHeaderView extends LinearLayout {

    protected LinearLayout nightsLayout;

    protected LinearLayout guestsLayout;

    protected TextView datesTitle;

    protected TextView dates;

    protected TextView guestsCount;

    public AbstractHotelSearchHeaderView(final Context context) {
        super(context);
        init(context);
    }

    public AbstractHotelSearchHeaderView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.htlHotelSearchHeaderView);
        attributes.recycle();

        init(context);
    }

    private void init(final Context context) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflating with attachToRoot set to true adds the layout's views as children of this
        // view. getLayoutResourceId() runs during construction, so a subclass implementation must
        // not read its own fields, which are not yet initialized at that point.
        inflater.inflate(getLayoutResourceId(), this, true);

        setOrientation(LinearLayout.VERTICAL);

        // A background set in XML is kept; only a view without one gets the grey default.
        if (getBackground() == null) {
            setBackgroundResource(R.color.backgroundGrey);
        }

        // If the layout lacks any of these ids, the field stays null and the later updates or
        // listener setters throw NullPointerException.
        nightsLayout = (LinearLayout) findViewById(R.id.hotelReSearchNights);
        guestsLayout = (LinearLayout) findViewById(R.id.reSearchPassengers);
        dates = (TextView) findViewById(R.id.dates);
        guestsCount = (TextView) findViewById(R.id.guestsCount);
    }

    /**
     * A null search leaves the current labels unchanged.
     */
    protected void updateView(final HotelSearch hotelSearch) {
        if (hotelSearch != null) {
            updateDates(hotelSearch);
            updateGuests(hotelSearch.getTravellersCount());
        }
    }

    /**
     * Formats checkin and checkout each with CoreDateUtils.formatShortFormLabel and passes them as
     * the two arguments of the htlFromToDates string resource.
     */
    protected void updateDates(final HotelSearch hotelSearch) {
        dates.setText(getContext().getString(R.string.htlFromToDates, CoreDateUtils.formatShortFormLabel(hotelSearch.getCheckin()),
                CoreDateUtils.formatShortFormLabel(hotelSearch.getCheckout())));
    }

    /**
     * The count must be non-null because toString() is called on it; a count of 2 shows "2".
     */
    protected void updateGuests(final Integer guestCount) {
        guestsCount.setText(guestCount.toString());
    }

    public abstract int getLayoutResourceId();

    // Nights Methods
    public void setOnNightsClickListener(final View.OnClickListener onClickListener) {
        nightsLayout.setOnClickListener(onClickListener);
    }

    // Guests Methods
    public void setOnPassengersClickListener(final View.OnClickListener onClickListener) {
        guestsLayout.setOnClickListener(onClickListener);
    }
}
