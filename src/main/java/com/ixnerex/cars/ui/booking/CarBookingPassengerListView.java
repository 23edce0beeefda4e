package com.ixnerex.cars.ui.booking;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.cars.R;
import com.ixnerex.cars.domain.CarAgePolicy;
import com.ixnerex.checkout.v1.domain.AbstractPassengerDefinitionMetadata;
import com.ixnerex.checkout.v1.ui.AbstractBookingTravellerRowView;
import com.ixnerex.checkout.v1.ui.AbstractBookingTravellersListView;

import java.util.List;

/**
 * The drivers of a car booking. Every row is a driver checked against the rental's age policy.
 */
public class CarBookingPassengerListView extends AbstractBookingTravellersListView {

	private CarAgePolicy carAgePolicy;

	public CarBookingPassengerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CarBookingPassengerListView(Context context) {
		super(context);
	}

	/**
	 * The policy is kept before the rows are built, because every row gets it.
	 */
	public void setPassengerDefinitions(List<AbstractPassengerDefinitionMetadata> passengerDefinitions, List<? extends ITraveller> travellers,
			CarAgePolicy carAgePolicy) {
		this.carAgePolicy = carAgePolicy;
		super.setPassengerDefinitions(passengerDefinitions, travellers);
	}

	@Override
	protected void addTravellersViews(List<AbstractPassengerDefinitionMetadata> passengerDefinitions) {
		for (AbstractPassengerDefinitionMetadata passengerDefinition : passengerDefinitions) {
			addTravellerView(passengerDefinition, getContext().getString(R.string.carSelectDriver));
		}
	}

	@Override
	protected void addExtraValidation() {
	}

	@Override
	protected AbstractBookingTravellerRowView createTravellerRowInstance() {
		return new CarBookingTravellerRowView(getContext(), carAgePolicy);
	}

	/**
	 * Reaches the rows that exist now, so call it after the passenger definitions are set.
	 */
	public void setOnDriverAgeChangeListener(CarOnDriverAgeChange listener) {
		for (AbstractBookingTravellerRowView rowView : getTravellersRowViews()) {
			((CarBookingTravellerRowView) rowView).setonDriverAgeChangeListener(listener);
		}
	}
}
