/*
 * Supplies the map face of a hotel card: a title and address, plus the marker position and marker
 * title. populateBody stores the coordinates and the hotel name in fields, and getLatLng and
 * getMarketTitle return those fields. Before populateBody has run, both return null. populateBody
 * reads detail, location and coordinates without null checks. HotelDefaultCardSide shows its map
 * button only when all three are present.
 */
package com.ixnerex.account.ui.trips.viewstates.hotel;

import android.view.View;
import android.widget.TextView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.trips.ReservationItem;
import com.ixnerex.account.domain.trips.hotels.HotelReservation;
import com.ixnerex.account.ui.trips.AbstractFlipperRecyclerViewHolder;
import com.ixnerex.account.ui.trips.viewstates.AbstractMapCardSide;
import com.ixnerex.account.ui.trips.viewstates.ClickCardListener;
import com.ixnerex.account.ui.trips.viewstates.LocationHelper;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

public class HotelMapCardSide extends AbstractMapCardSide {

    private TextView title;
    private TextView subtitle;
    private String   marketTitle;
    private LatLng   latLng;

    @Override
    public void findLayoutViews(View view) {
        super.findLayoutViews(view);
        title = (TextView) view.findViewById(R.id.Title);
        subtitle = (TextView) view.findViewById(R.id.SubTitle);
    }

    @Override
    protected MapView getMapView(View convertView) {
        return (MapView) convertView.findViewById(R.id.mapImageView);
    }

    @Override
    protected int getMarkerResId() {
        return R.drawable.acc_hotel_map_marker;
    }

    @Override
    protected String getMarketTitle() {
        return marketTitle;
    }

    @Override
    protected LatLng getLatLng() {
        return latLng;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.acc_trip_map_layout;
    }

    @Override
    public void populateBody(ReservationItem card, ClickCardListener flipListener, AbstractFlipperRecyclerViewHolder viewHolder) {
       // The fields are built from the reservation's latitude and longitude on each bind,
       // replacing the previous card's position.
       latLng = new LatLng(((HotelReservation) card).getHotelDetail().getLocation().getCoordinates().getLatitude(),
                                           ((HotelReservation) card).getHotelDetail().getLocation().getCoordinates().getLongitude());

        title.setText(((HotelReservation) card).getHotelDetail().getHotelName());
        subtitle.setText(LocationHelper.formatLocationAddressCityAndCountry(((HotelReservation) card).getHotelDetail().getLocation()));

        // The marker title is the same hotel name shown as the card title.
        marketTitle = ((HotelReservation) card).getHotelDetail().getHotelName();
    }

}
