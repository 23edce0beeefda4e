/*
 * Provides the map face of a rental card. populateBody stores the rental's coordinates and name,
 * and the getLatLng and getMarketTitle overrides return those stored values. Both fields hold null
 * until populateBody has run, so anything reading them must wait for a bind. The same call fills
 * the title and the address subtitle.
 */
package com.ixnerex.account.ui.trips.viewstates.rental;

import android.view.View;
import android.widget.TextView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.trips.ReservationItem;
import com.ixnerex.account.domain.trips.rental.RentalDetail;
import com.ixnerex.account.domain.trips.rental.RentalReservation;
import com.ixnerex.account.ui.trips.AbstractFlipperRecyclerViewHolder;
import com.ixnerex.account.ui.trips.viewstates.AbstractMapCardSide;
import com.ixnerex.account.ui.trips.viewstates.ClickCardListener;
import com.ixnerex.account.ui.trips.viewstates.LocationHelper;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

public class RentalMapCardSide extends AbstractMapCardSide {

	/**
	 * Both fields are overwritten on each populateBody, so they always describe the last rental
	 * bound.
	 */
	private LatLng latLng;
	private String marketTitle;
	private TextView title;
	private TextView subtitle;

	@Override
	public void findLayoutViews(View rootView) {
		super.findLayoutViews(rootView);
		title = (TextView) rootView.findViewById(R.id.Title);
		subtitle = (TextView) rootView.findViewById(R.id.SubTitle);
	}

	@Override
	protected MapView getMapView(View rootView) {
		return (MapView) rootView.findViewById(R.id.mapImageView);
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
	public void populateBody(ReservationItem reservationItem, final ClickCardListener clickCardListener, final AbstractFlipperRecyclerViewHolder abstractViewHolderSide) {
		RentalReservation reservation = (RentalReservation) reservationItem;
		RentalDetail rentalDetail = reservation.getRentalDetail();
		// Rental detail, location and coordinates must all be non-null here, because each is
		// dereferenced without a check. The front side shows its map button only when coordinates
		// exist.
		latLng = new LatLng(rentalDetail.getLocation().getCoordinates().getLatitude(), rentalDetail.getLocation().getCoordinates().getLongitude());
		title.setText(rentalDetail.getName());
		subtitle.setText(LocationHelper.formatLocationAddressCityAndCountry(rentalDetail.getLocation()));
		// The marker title is the same property name as the card title.
		marketTitle = rentalDetail.getName();
	}
}
