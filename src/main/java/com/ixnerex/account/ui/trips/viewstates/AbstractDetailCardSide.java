/*
 * Renders the detail face of a trip card. It reuses the shared footer by hiding its contact and
 * map buttons and turning the detail button into the return control. populateView skips partial
 * reservations, applies an optional minimum height, wires the detail button to flip back to the
 * holder's default side, and then leaves the content to populateBody.
 */
package com.ixnerex.account.ui.trips.viewstates;

import android.view.View;
import android.widget.Button;

import com.ixnerex.account.R;
import com.ixnerex.account.analytics.DashboardClusterActions;
import com.ixnerex.account.domain.trips.ReservationItem;
import com.ixnerex.account.ui.trips.AbstractFlipperRecyclerViewHolder;
import com.ixnerex.account.ui.trips.SideType;

public abstract class AbstractDetailCardSide extends CardSide {


	protected Button detailButton;
	protected Button contactButton;
	protected Button mapButton;

	@Override
	protected void findLayoutViews(View containerView) {
		this.contactButton = (Button) containerView.findViewById(R.id.contactButton);
		// Hidden here once, at view lookup, rather than on each bind.
		this.contactButton.setVisibility(View.GONE);

		this.detailButton = (Button) containerView.findViewById(R.id.detailButton);
		this.detailButton.setText(R.string.accTripFooterReady);

		this.mapButton = (Button) containerView.findViewById(R.id.visaMapButton);
		this.mapButton.setVisibility(View.GONE);
	}

	@Override
	public SideType getSideType() {
		return SideType.DETAIL;
	}

	@Override
	public DashboardClusterActions getActionType() {
		return DashboardClusterActions.DETAIL;
	}

	@Override
	public void populateView(final ReservationItem reservationItem, final ClickCardListener clickCardListener, final AbstractFlipperRecyclerViewHolder abstractViewHolderSide, Integer minHeight) {
		// Returns before any wiring, so a partial reservation keeps whatever listener and body an
		// earlier bind left.
		if(reservationItem.getReservation().isPartial()){
			return;
		}

		// A null value keeps the layout's own minimum height.
		if(minHeight != null){
			this.containerView.setMinimumHeight(minHeight);
		}

		detailButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips back to the default side without collapsing.
				clickCardListener.onCardClicked(AbstractDetailCardSide.this, abstractViewHolderSide.defaultSide, false, abstractViewHolderSide.itemView);
			}
		});

		detailButton.setClickable(true);
		populateBody(reservationItem, clickCardListener,abstractViewHolderSide);
	}

	public abstract void populateBody(final ReservationItem reservationItem,ClickCardListener clickCardListener,	AbstractFlipperRecyclerViewHolder abstractViewHolderSide);
}
