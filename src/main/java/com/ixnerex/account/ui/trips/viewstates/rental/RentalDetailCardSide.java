/*
 * Fills the detail face of a rental card with the property type and the property manager's name,
 * email and phone. populateBody gets the rental through reservationItem.getReservation(), unlike
 * the front side, which casts the item itself. Missing data hides views with INVISIBLE, so the
 * layout keeps its shape. Every branch sets the visibility of each view it covers.
 */
package com.ixnerex.account.ui.trips.viewstates.rental;

import android.view.View;
import android.widget.TextView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.trips.ReservationItem;
import com.ixnerex.account.domain.trips.rental.PropertyManager;
import com.ixnerex.account.domain.trips.rental.RentalDetail;
import com.ixnerex.account.domain.trips.rental.RentalReservation;
import com.ixnerex.account.ui.trips.AbstractFlipperRecyclerViewHolder;
import com.ixnerex.account.ui.trips.viewstates.AbstractDetailCardSide;
import com.ixnerex.account.ui.trips.viewstates.ClickCardListener;

public class RentalDetailCardSide extends AbstractDetailCardSide {
	private TextView rentalPropertyType;
	private TextView rentalPropertyManagerName;
	private TextView rentalPropertyManagerEmail;
	private TextView rentalPropertyManagerPhone;

	@Override
	protected void findLayoutViews(View rootView) {
		super.findLayoutViews(rootView);
		rentalPropertyType = (TextView) rootView.findViewById(R.id.tripRentalPropertyType);
		rentalPropertyManagerName = (TextView) rootView.findViewById(R.id.tripRentalPropertyManagerName);
		rentalPropertyManagerEmail = (TextView) rootView.findViewById(R.id.tripRentalPropertyManagerMail);
		rentalPropertyManagerPhone = (TextView) rootView.findViewById(R.id.tripRentalPropertyManagerPhone);

	}

	@Override
	protected int getLayoutResId() {
		return R.layout.acc_trip_rental_detail_layout;
	}

	@Override
	public void populateBody(ReservationItem reservationItem, final ClickCardListener clickCardListener, final AbstractFlipperRecyclerViewHolder abstractViewHolderSide) {

		// The object returned by getReservation must be a RentalReservation, or this cast throws.
		RentalReservation reservation = (RentalReservation) reservationItem.getReservation();

		RentalDetail rentalDetail = reservation.getRentalDetail();
		if (rentalDetail != null) {
			rentalPropertyType.setVisibility(View.VISIBLE);
			// The type view is made visible first, then hidden again when there is no property
			// type. The final state therefore follows only the property type check.
			if (rentalDetail.getPropertyType() != null) {
				rentalPropertyType.setText(reservation.getRentalDetail().getPropertyType().getDescription());
			} else {
				rentalPropertyType.setVisibility(View.INVISIBLE);
			}
			PropertyManager propertyManager = rentalDetail.getPropertyManager();
			if (propertyManager != null) {
				rentalPropertyManagerName.setVisibility(View.VISIBLE);
				rentalPropertyManagerEmail.setVisibility(View.VISIBLE);
				// The name is shown as last name, comma, first name, so last name L and first name
				// F render as "L, F". Name and email are made visible whenever a manager exists,
				// whatever their values.
				String lastName = propertyManager.getLastName();
				String firstName = rentalDetail.getPropertyManager().getFirstName();
				rentalPropertyManagerName.setText(lastName + ", " + firstName);
				rentalPropertyManagerEmail.setText(propertyManager.getEmail());
				// The phone row appears only when a phone object exists, and its text comes from
				// getLocalExterior.
				if (propertyManager.getPhone() != null) {
					rentalPropertyManagerPhone.setVisibility(View.VISIBLE);
					rentalPropertyManagerPhone.setText(propertyManager.getPhone().getLocalExterior());
				}else{
					rentalPropertyManagerPhone.setVisibility(View.INVISIBLE);
				}

			} else {
				rentalPropertyManagerName.setVisibility(View.INVISIBLE);
				rentalPropertyManagerEmail.setVisibility(View.INVISIBLE);
				rentalPropertyManagerPhone.setVisibility(View.INVISIBLE);
			}

		} else {
			// With no rental detail at all, every view on this side is hidden, including the type.
			rentalPropertyType.setVisibility(View.INVISIBLE);
			rentalPropertyManagerName.setVisibility(View.INVISIBLE);
			rentalPropertyManagerEmail.setVisibility(View.INVISIBLE);
			rentalPropertyManagerPhone.setVisibility(View.INVISIBLE);
		}
	}
}
