/*
 * Fills the front face of a rental trip card: property name, type and address, check-in and
 * check-out dates and times, and the night count. It also wires the footer buttons so the card
 * flips to its map or detail side through ClickCardListener. The holder passed to populateBody
 * supplies the three sides involved: defaultSide, mapSide and detailSide. The map button appears
 * only when the rental has coordinates. A click first prepares the map side's map, then requests
 * the flip. findLayoutViews must run first, since populateBody writes to the fields it assigns.
 */
package com.ixnerex.account.ui.trips.viewstates.rental;

import android.view.View;
import android.widget.TextView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.trips.AbstractReservation;
import com.ixnerex.account.domain.trips.Location;
import com.ixnerex.account.domain.trips.ReservationItem;
import com.ixnerex.account.domain.trips.rental.RentalDetail;
import com.ixnerex.account.domain.trips.rental.RentalReservation;
import com.ixnerex.account.ui.trips.AbstractFlipperRecyclerViewHolder;
import com.ixnerex.account.ui.trips.RentalRecyclerViewType;
import com.ixnerex.account.ui.trips.viewstates.AbstractDefaultCardSide;
import com.ixnerex.account.ui.trips.viewstates.ClickCardListener;
import com.ixnerex.account.ui.trips.viewstates.LocationHelper;
import com.ixnerex.account.utils.AccountDateUtils;

public class RentalDefaultCardSide extends AbstractDefaultCardSide {

	private TextView nightsTitle;
	private TextView nights;
	private TextView rentalType;
	private TextView rentalName;
	private TextView rentalAddress;
	private TextView checkInDate;
	private TextView checkInHour;
	private TextView checkOutDate;
	private TextView checkOutHour;

	public RentalDefaultCardSide(DefaultCardOptionsListener defaultCardOptionsListener) {
		super(defaultCardOptionsListener);
	}

	@Override
	public void findLayoutViews(View rootView) {
		super.findLayoutViews(rootView);

		rentalName = (TextView) rootView.findViewById(R.id.rentalName);
		rentalType = (TextView) rootView.findViewById(R.id.rentalType);
		rentalAddress = (TextView) rootView.findViewById(R.id.rentalAddress);
		checkInDate = (TextView) rootView.findViewById(R.id.checkInDate);
		checkInHour = (TextView) rootView.findViewById(R.id.checkInHour);
		checkOutDate = (TextView) rootView.findViewById(R.id.checkOutDate);
		checkOutHour = (TextView) rootView.findViewById(R.id.checkOutHour);
		nightsTitle = (TextView) rootView.findViewById(R.id.nightsTitle);
		nights = (TextView) rootView.findViewById(R.id.nights);
		
		// The map button label is set once here. Its visibility and listener are decided per
		// reservation in populateBody.
		visaMapButton.setText(R.string.accTripFooterMap);
	}

	@Override
	protected void populateBody(ReservationItem reservationItem, final ClickCardListener clickCardListener, final AbstractFlipperRecyclerViewHolder abstractViewHolderSide) {
		// The holder must be a RentalRecyclerViewType.RentalViewHolder or this cast throws. Its
		// side fields are the targets the click listeners flip between.
		final RentalRecyclerViewType.RentalViewHolder rentalViewHolder = (RentalRecyclerViewType.RentalViewHolder) abstractViewHolderSide;
		RentalReservation reservation = (RentalReservation) reservationItem;
		
		if (reservation != null) {
			RentalDetail rentalDetail = reservation.getRentalDetail();
			// Without rental detail, the name is cleared and address and type become INVISIBLE.
			// These views keep their space when hidden, unlike the date, hour and night views
			// below, which use GONE.
			if (rentalDetail != null) {
				rentalName.setText(rentalDetail.getName());

				if(rentalDetail.getLocation() != null){
					rentalAddress.setText(LocationHelper.formatLocationAddressCityAndCountry(rentalDetail.getLocation()));
					rentalAddress.setVisibility(View.VISIBLE);
				} else {
					rentalAddress.setVisibility(View.INVISIBLE);
				}

				// The type is shown only when both the property type and its description are
				// non-null. An empty description still counts as present and shows as blank text.
				if (rentalDetail.getPropertyType() != null && rentalDetail.getPropertyType().getDescription() != null) {
					rentalType.setText(rentalDetail.getPropertyType().getDescription());
					rentalType.setVisibility(View.VISIBLE);
				} else {
					rentalType.setVisibility(View.INVISIBLE);
				}
			} else {
				rentalName.setText("");
				rentalAddress.setVisibility(View.INVISIBLE);
				rentalType.setVisibility(View.INVISIBLE);
			}

			// Check-in date and check-in hour both follow hasCheckin, so they are always shown or
			// hidden as a pair. The same holds for the two check-out views.
			if (reservation.hasCheckin()) {
				checkInDate.setVisibility(View.VISIBLE);
				checkInDate.setText(AccountDateUtils.formatDashboardDate(reservation.getCheckin()));
			} else {
				checkInDate.setVisibility(View.GONE);
			}

			if (reservation.hasCheckout()) {
				checkOutDate.setVisibility(View.VISIBLE);
				checkOutDate.setText(AccountDateUtils.formatDashboardDate(reservation.getCheckout()));
			} else {
				checkOutDate.setVisibility(View.GONE);
			}

			if (reservation.hasCheckin()) {
				checkInHour.setVisibility(View.VISIBLE);
				checkInHour.setText(AccountDateUtils.formatTripTime(reservation.getCheckin()));
			} else {
				checkInHour.setVisibility(View.GONE);
			}

			if (reservation.hasCheckout()) {
				checkOutHour.setVisibility(View.VISIBLE);
				checkOutHour.setText(AccountDateUtils.formatTripTime(reservation.getCheckout()));
			} else {
				checkOutHour.setVisibility(View.GONE);
			}

			// Nights are shown only for a positive count. For example, 3 is rendered as the text
			// "3". Zero or a negative value hides both the label and the number.
			int nightCount = reservation.getNights();
			if (nightCount > 0) {
				nightsTitle.setVisibility(View.VISIBLE);
				nights.setText(String.valueOf(nightCount));
				nights.setVisibility(View.VISIBLE);
			} else {
				nightsTitle.setVisibility(View.GONE);
				nights.setVisibility(View.GONE);
			}
			
			// A new listener replaces the previous one on every bind, so the click always uses
			// this call's holder and listener.
			visaMapButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					rentalViewHolder.mapSide.instantiateMap();
					clickCardListener.onCardClicked(rentalViewHolder.defaultSide, rentalViewHolder.mapSide, false, rentalViewHolder.itemView);
				}
			});
			visaMapButton.setClickable(true);
			
			// The map button is only shown when the rental has coordinates
			visaMapButton.setVisibility(View.INVISIBLE);
			// The button is first reset to INVISIBLE, then made visible only if rental detail,
			// location and coordinates are all non-null. The result therefore never carries over
			// from a previously bound reservation.
			if(reservation.getRentalDetail() != null){
				Location location = reservation.getRentalDetail().getLocation();
				if(location != null && location.getCoordinates() != null){
					visaMapButton.setVisibility(View.VISIBLE);
				}
			}

			// The detail button is wired and made clickable for every rental. Its visibility is
			// not changed here, so it keeps whatever the base class or layout gives it.
			detailButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clickCardListener.onCardClicked(rentalViewHolder.defaultSide, rentalViewHolder.detailSide, false, rentalViewHolder.itemView);
				}
			});
			detailButton.setClickable(true);
		}
	}

	/**
	 * The icon is fixed for all rentals, whatever reservation is passed in.
	 */
	@Override
	protected int getIconResourceId(AbstractReservation reservation) {
		return R.drawable.acc_ic_rental_empty;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.acc_trip_rental_default_layout;
	}
}
