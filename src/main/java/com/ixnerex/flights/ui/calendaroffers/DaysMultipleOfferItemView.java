/*
 * One item in the horizontal row of date offers. It shows the departure and return day and short
 * month, plus the price, which is drawn white on green when the offer is flagged as a better
 * price. populateView both fills the text views and caches the parsed dates and the rounded-up
 * price, which the getters return to a click listener. Before populateView runs, those getters
 * return null. Clicks on the item are passed to the registered listener together with this view.
 */
package com.ixnerex.flights.ui.calendaroffers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.core.util.Utils;
import com.ixnerex.flights.R;
import com.ixnerex.flights.domain.calendaroffers.PriceOffer;
import com.ixnerex.flights.util.FlightDateUtils;

import java.text.DateFormatSymbols;
import java.util.Date;
import java.util.Locale;

public class DaysMultipleOfferItemView extends LinearLayout implements DaysOffersItemView {

    /**
     * Stays null until setOnclickListener is called, and clicks are ignored while it is null.
     */
    private DaysOffersOnClickListener owner;
    private TextView departureDay;
    private TextView departureMonth;
    private TextView returnDay;
    private TextView returnMonth;
    private TextView price;
    /**
     * Set only by populateView, as the offer amount rounded up to a whole number.
     */
    private Long dayOfferPrice;
    private Date departureDate;
    private Date returnDate;

    public DaysMultipleOfferItemView(Context context) {
        super(context);
        inflateView(context);
    }

    public DaysMultipleOfferItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView(context);
    }

    public DaysMultipleOfferItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateView(context);
    }

    private void inflateView(Context context) {
        // Because the layout is attached to this view, inflate returns this view itself, so the
        // click listener below covers the whole item.
        final View mainContainer = LayoutInflater.from(context).inflate(R.layout.flg_days_multiple_offers_item_view, this, true);
        departureDay = (TextView) mainContainer.findViewById(R.id.offerDepartureDay);
        departureMonth = (TextView) mainContainer.findViewById(R.id.offerDepartureMonth);
        returnDay = (TextView) mainContainer.findViewById(R.id.offerReturnDay);
        returnMonth = (TextView) mainContainer.findViewById(R.id.offerReturnMonth);
        price = (TextView) mainContainer.findViewById(R.id.offerPrice);


        mainContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (owner != null) {
                    owner.onDayOfferItemClick(DaysMultipleOfferItemView.this);
                }
            }
        });
    }

    @Override
    public void populateView(PriceOffer offer) {
        departureDay.setText(getDay(offer.getDepartureDate()));
        departureMonth.setText(getMonth(offer.getDepartureDate()));
        returnDay.setText(getDay(offer.getReturnDate()));
        returnMonth.setText(getMonth(offer.getReturnDate()));
        price.setText(offer.getCurrencyMask() + " " + Utils.formatPrice(offer.getAmount()));
        // A better-price offer is shown as white text on green, and any other offer as black text
        // on white.
        price.setTextColor(getResources().getColor(offer.isBetterPrice() ? R.color.white : R.color.black));
        price.setBackgroundColor(getResources().getColor(offer.isBetterPrice() ? R.color.evaPaletteGreen3 : R.color.white));
        // Offer dates must use the yyyy-MM-dd pattern, both for this parsing and for the splitting
        // in getDay and getMonth.
        returnDate = FlightDateUtils.parse(offer.getReturnDate(), YYYYMMDD);
        departureDate = FlightDateUtils.parse(offer.getDepartureDate(), YYYYMMDD);
        // Math.ceil rounds up, so an amount of 99.2 gives a price of 100.
        dayOfferPrice = (long) Math.ceil(offer.getAmount());
    }

    @Override
    public void setOnclickListener(DaysOffersOnClickListener listener) {
        this.owner = listener;
    }

    @Override
    public Long getPrice() {
        return dayOfferPrice;
    }

    @Override
    public Date getDepartureDate() {
        return departureDate;
    }

    @Override
    public Date getReturnDate() {
        return returnDate;
    }

    private String getMonth(String date) {
        String[] v = date.split("-");
        // A month part of "03" parses to 3, and the index 2 selects the third short month name in
        // the default locale, which is then upper-cased.
        return new DateFormatSymbols(Locale.getDefault()).getShortMonths()[Integer.parseInt(v[1]) - 1].toUpperCase();
    }

    private String getDay(String date) {
        // The day part is returned as written, so a leading zero such as "05" is kept.
        return date.split("-")[2];
    }
}
