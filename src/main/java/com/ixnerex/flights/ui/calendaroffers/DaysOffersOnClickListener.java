/*
 * Callback that receives the clicked item view, from which its dates and price can be read.
 */
package com.ixnerex.flights.ui.calendaroffers;

public interface DaysOffersOnClickListener {

    void onDayOfferItemClick(DaysOffersItemView offer);
}
