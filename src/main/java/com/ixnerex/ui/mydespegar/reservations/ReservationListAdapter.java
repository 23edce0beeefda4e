/*
 * Binds reservations to list rows through a holder that caches three views per row. Flights and
 * hotels fill the same row differently: flights show departure and arrival cities and a departure
 * date, while hotels put the hotel name in the first city slot, hide the flight-only views and
 * show the check-in date. The adapter can also find a loaded reservation by its transaction code.
 */
package com.ixnerex.ui.mydespegar.reservations;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.domain.mydespegar.AbstractReservation;
import com.ixnerex.domain.mydespegar.flights.FlightReservation;
import com.ixnerex.domain.mydespegar.hotels.HotelReservation;
import com.ixnerex.util.DateUtils;
import com.gm.despegar.R;

public class ReservationListAdapter extends BaseHolderArrayAdapter<AbstractReservation, ReservationListAdapter.ReservationHolder> {

    public ReservationListAdapter(Activity activity) {
        super(activity, R.layout.reservation_item);
    }

    @Override
    protected void fillHolderFromItem(AbstractReservation reservation, ReservationHolder holder) {
        // Both branches set the flight-only views' visibility explicitly, so the row's look
        // depends on the current item; reservations of any other type get only the arrow image.
        if (reservation instanceof FlightReservation) {
            FlightReservation flightReservation = (FlightReservation) reservation;
            holder.flightReservationRowView.setCityFrom(flightReservation.getFirstRouteDepartureCityDescription());
            holder.flightReservationRowView.setCityTo(flightReservation.getFirstRouteArrivalCityDescription());
            holder.flightReservationRowView.showFlightSpecificViews();
            // Flight dates use the app's DateUtils formatter, while hotel dates below use the
            // commons DateUtils with a pattern of full weekday, day, full month name and year.
            holder.output.setText(getContext().getString(R.string.departure_date, DateUtils.formatMyDespegarShow(flightReservation.getDepartureDate())));
            holder.productTypeImage.setImageResource(R.drawable.my_despegar_flights_selector);
        } else if (reservation instanceof HotelReservation) {
        	HotelReservation hotelReservation = (HotelReservation) reservation;
        	holder.flightReservationRowView.setCityFrom(hotelReservation.getHotelName());
        	holder.flightReservationRowView.hideFlightSpecificViews();
            holder.output.setText(getContext().getString(R.string.checkinDate, com.ixnerex.commons.utils.DateUtils.format(hotelReservation.getCheckinDate(), "EEEE dd MMMM yyyy")));
            holder.productTypeImage.setImageResource(R.drawable.my_despegar_hotels_selector);
        }
        holder.flightReservationRowView.setArrowImageSource(R.drawable.arrow_travel_selector);
    }

    @Override
    protected ReservationHolder createViewHolderFromConvertView(View convertView) {
        ReservationHolder holder = new ReservationHolder();
        holder.flightReservationRowView = (ReservationRowView) convertView.findViewById(R.id.citiesContainer);
        holder.productTypeImage = (ImageView) convertView.findViewById(R.id.productTypeImage);
        holder.output = (TextView) convertView.findViewById(R.id.output);
        return holder;
    }
    
    public AbstractReservation getItemByTransactionId(String transactionId) {
    	// Linear scan that returns the first reservation with a matching code, or null if none
    	// matches; transactionId must be non-null, though a reservation's code may be null.
    	for (int i = 0; i < this.getCount(); i++) {
    		AbstractReservation currentReservation = getItem(i);
    		if (transactionId.equals(currentReservation.getTransactionCode())) {
    			return currentReservation;
    		}
    	}
    	return null;
    }

    /**
     * Holds a row's views so binding does not repeat the findViewById lookups.
     */
    public static class ReservationHolder {
        private ReservationRowView flightReservationRowView;
        private ImageView productTypeImage;
        private TextView output;
    }

}
