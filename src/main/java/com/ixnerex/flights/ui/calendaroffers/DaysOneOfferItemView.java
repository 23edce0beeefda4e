/*
 * Item view used when there is only one offer. It shows a single line of the form "departure -
 * return / mask amount", where each date reads as a capitalized short weekday, day of month and
 * short month in the default locale. populateView also caches the parsed dates and the rounded-up
 * price for the getters, which return null until it runs. Clicks on the item are passed to the
 * registered listener together with this view.
 */
package com.ixnerex.flights.ui.calendaroffers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.util.Utils;
import com.ixnerex.flights.R;
import com.ixnerex.flights.domain.calendaroffers.PriceOffer;
import com.ixnerex.flights.util.FlightDateUtils;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DaysOneOfferItemView extends LinearLayout implements DaysOffersItemView {

    private DaysOffersOnClickListener owner;
    private TextView datesAndDiscount;
    private Long price;
    private Date departureDate;
    private Date returnDate;

    public DaysOneOfferItemView(Context context) {
        super(context);
        inflateView(context);
    }

    public DaysOneOfferItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView(context);
    }

    public DaysOneOfferItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateView(context);
    }

    @Override
    public void populateView(PriceOffer offer) {

        // A single Calendar serves both dates, because getStringDate sets its time anew on each
        // call.
        final Calendar calendar = Calendar.getInstance();
        final DateFormatSymbols dateFormatSymbols = new DateFormatSymbols(Locale.getDefault());

        String datesAndDiscountString;
        datesAndDiscountString = getStringDate(calendar, dateFormatSymbols, offer.getDepartureDate());
        datesAndDiscountString += " - " + getStringDate(calendar, dateFormatSymbols, offer.getReturnDate());
        // The mask is joined to the amount with no space between them.
        datesAndDiscountString += " / " + offer.getCurrencyMask() + Utils.formatPrice(offer.getAmount());
        datesAndDiscount.setText(datesAndDiscountString);
        returnDate = FlightDateUtils.parse(offer.getReturnDate(), YYYYMMDD);
        departureDate = FlightDateUtils.parse(offer.getDepartureDate(), YYYYMMDD);

        // The price is rounded up, so 99.2 gives 100.
        price = (long) Math.ceil(offer.getAmount());
    }

    @Override
    public Date getDepartureDate() {
        return departureDate;
    }

    @Override
    public Date getReturnDate() {
        return returnDate;
    }

    private void inflateView(Context context) {
        // Because the layout is attached to this view, the returned view is this view, and the
        // listener covers the whole item.
        View offerItemView = LayoutInflater.from(context).inflate(R.layout.flg_days_one_offer_item_view, this, true);
        datesAndDiscount = (TextView) offerItemView.findViewById(R.id.offerDatesAndDiscount);
        offerItemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (owner != null) {
                    owner.onDayOfferItemClick(DaysOneOfferItemView.this);
                }
            }
        });
    }

    @Override
    public void setOnclickListener(DaysOffersOnClickListener listener) {
        this.owner = listener;
    }

    @Override
    public Long getPrice() {
        return price;
    }

    /**
     * getShortWeekdays is indexed by DAY_OF_WEEK, which runs from 1 for Sunday to 7 (index 0 of
     * that array is empty). getShortMonths is indexed by MONTH, which starts at 0. For a Monday on
     * day 5 of the third month, the English result is "Mon 5 Mar", with the day not zero-padded.
     */
    private String getStringDate(Calendar calendar, DateFormatSymbols dateFormatSymbols, String date) {
        calendar.setTime(FlightDateUtils.parse(date, YYYYMMDD));

        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        return StringUtils.capitalize(
                dateFormatSymbols.getShortWeekdays()[dayOfWeek] + " " + calendar.get(Calendar.DAY_OF_MONTH) + " " + dateFormatSymbols.getShortMonths()[calendar
                        .get(Calendar.MONTH)]);
    }
}
