/*
 * Fills the map face of a car reservation card from the pick-up location. populateBody stores the
 * coordinates and the marker title in fields, which the superclass reads through getLatLng and
 * getMarketTitle, so populateBody must run before those getters are used. It requires a pick-up
 * with a location, coordinates and a city. The default side shows its map button only when pick-up
 * coordinates exist.
 */
package com.ixnerex.account.ui.trips.viewstates.car;

import android.view.View;
import android.widget.TextView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.trips.ReservationItem;
import com.ixnerex.account.domain.trips.cars.CarReservation;
import com.ixnerex.account.ui.trips.AbstractFlipperRecyclerViewHolder;
import com.ixnerex.account.ui.trips.viewstates.AbstractMapCardSide;
import com.ixnerex.account.ui.trips.viewstates.ClickCardListener;
import com.ixnerex.account.ui.trips.viewstates.LocationHelper;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

public class CarMapCardSide extends AbstractMapCardSide {

    private TextView title;
    private TextView subtitle;
    /**
     * Copied from the header title, so the marker and the header show the same text.
     */
    private String marketTitle;
    /**
     * Null until populateBody has run.
     */
    private LatLng latLng;

    @Override
    public void findLayoutViews(View containerView) {
        super.findLayoutViews(containerView);
        title = (TextView) containerView.findViewById(R.id.Title);
        subtitle = (TextView) containerView.findViewById(R.id.SubTitle);
    }

    @Override
    protected MapView getMapView(View containerView) {
        return (MapView) containerView.findViewById(R.id.mapImageView);
    }

    @Override
    protected int getMarkerResId() {
        return R.drawable.acc_car_map_marker;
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
    public void populateBody(ReservationItem reservationItem, ClickCardListener clickCardListener,
            AbstractFlipperRecyclerViewHolder side) {
        // Each part of the chain must be non-null, or a NullPointerException is thrown.
        latLng = new LatLng(((CarReservation) reservationItem).getPickUp().getLocation().getCoordinates().getLatitude(),
                ((CarReservation) reservationItem).getPickUp().getLocation().getCoordinates().getLongitude());

        title.setText(context.getResources().getString(R.string.accTripMapCarTitle,
                ((CarReservation) reservationItem).getPickUp().getLocation().getCity().getDescription()));
        subtitle.setText(LocationHelper.formatLocationAddressCityAndCountry(((CarReservation) reservationItem).getPickUp().getLocation()));
        // This line must follow setText, because it reads back the formatted title text.
        marketTitle = title.getText().toString();
    }
}
