/*
 * Shared contract for the single-offer and multiple-offer item views, so DaysOffersView and click
 * listeners can treat both alike.
 */
package com.ixnerex.flights.ui.calendaroffers;

import com.ixnerex.flights.domain.calendaroffers.PriceOffer;

import java.util.Date;

public interface DaysOffersItemView {
    String YYYYMMDD = "yyyy-MM-dd";

    void setOnclickListener(DaysOffersOnClickListener listener);

    void populateView(PriceOffer priceOffer);

    Date getDepartureDate();

    Date getReturnDate();

    Long getPrice();
}
