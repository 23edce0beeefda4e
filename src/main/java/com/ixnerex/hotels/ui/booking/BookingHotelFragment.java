/*
 * Hotel booking screen that extends the base booking fragment with two expandable sections, one
 * for the price breakdown and one for the summary, plus a header box showing an amount payable at
 * the destination. The base class drives it through hooks. onViewCreated finds the two expandable
 * views. buildView fills the summary, buildPrices refreshes the header and the price list, and
 * updatePrices rebuilds the prices after a payment change. The expandable-view fields are set only
 * in onViewCreated, so every other hook needs it to have run first.
 */
package com.ixnerex.hotels.ui.booking;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.core.util.Utils;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.booking.DestinationPrice;

public class BookingHotelFragment extends BookingHotelBaseFragment {
	
	private HotelBookingPriceDetailsExpandableView bookingPricesExpandableView;
	private HotelBookingSummaryExpandableView bookingSummaryExpandableView;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// These fields stay null until this point, so onExpandedSectionChange, buildView and
		// buildPrices must not run before onViewCreated.
		bookingPricesExpandableView = findView(R.id.hotel_details_expandable_view);
		bookingSummaryExpandableView = findView(R.id.hotel_summary_expandable_view);
	}
	
	@Override
	protected void onExpandedSectionChange() {
		// The base class reacts first, and then both hotel sections are collapsed no matter which
		// section was expanded.
		super.onExpandedSectionChange();
		// collapse the other two menu items
		bookingSummaryExpandableView.setCollapsed(true);
		bookingPricesExpandableView.setCollapsed(true);
	}
	
	@Override
	protected void buildView() {
		super.buildView(); // call the super view building
		// hotel summary 
		bookingSummaryExpandableView.setSummaryDetails(hotel, priceCalculator, hotelSearch, hotelBookingLoaderUseCase.getHotelAvailability());
	}
	
	@Override
	protected void buildPrices() {
		super.buildPrices(); // call the super prices building
		// The header is refreshed on every price build so it follows the currently selected room
		// pack. The price object is only dereferenced when the use case reports that one exists.
		updateHeaderDestinationPrice(hotelBookingLoaderUseCase.getSelectedRoomPackDestinationPrice());
		// prices
		bookingPricesExpandableView.setPrices(priceCalculator);
	}
	
	@Override
	protected void updatePrices(NormalizedPayment newPayment) {
		super.updatePrices(newPayment);
		// Runs after super so that buildPrices sees whatever state the base class changed for the
		// new payment. It rebuilds both the header and the expandable price list.
		buildPrices();
	}
	
	/**
	 * Visibility depends on hasSelectedRoomPackDestinationPrice, not on whether the argument is
	 * null. When shown, the container gets a label, the amount formatted with its currency, and a
	 * tap handler.
	 */
	protected void updateHeaderDestinationPrice(final DestinationPrice destinationPrice) {
		View destinationPriceLayout = findView(R.id.destinationPriceContainer);
		if (hotelBookingLoaderUseCase.hasSelectedRoomPackDestinationPrice()) {
			TextView destinationPriceCorrespondTextView = findView(R.id.destinationPriceCorrespond);
			TextView destinationPriceAmountTextView = findView(R.id.destinationPriceAmount);
			View destinationPriceContainerLayout = findView(R.id.destinationPriceContainer);
			destinationPriceCorrespondTextView.setText(getResources().getString(R.string.htlAloneCorrespondsTo));
			destinationPriceAmountTextView.setText(Utils.formatPrice(destinationPrice.getCurrency(), destinationPrice.getTotal()));
			// The listener is replaced on each call and captures the final destinationPrice, so
			// the dialog shows the message from the latest call.
			destinationPriceContainerLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The dialog is attached to this fragment, with the destination-payment title,
					// the price's message as body and an accept button.
					AlertDialogFragment.show(BookingHotelFragment.this, getContext().getString(R.string.htlBookingPaymentAtDestination), destinationPrice.getMessage(), getResources().getString(R.string.accept), null, Boolean.TRUE, true);
				}
			});
			destinationPriceLayout.setVisibility(View.VISIBLE);
		} else {
			destinationPriceLayout.setVisibility(View.GONE);
		}
	}
}
