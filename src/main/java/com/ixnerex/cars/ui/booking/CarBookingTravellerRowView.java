/*
 * Shows the driver row of a car booking form and checks the selected traveller against a
 * CarAgePolicy. The constructor stores the policy and adds a CarDriverAgeValidator, so base-class
 * validation rejects drivers the policy does not accept. Selecting a traveller passes the age and
 * the policy minimum to an optional listener. updateView then renders the name, a summary of
 * document and age, and an age legend. When the only error is an invalid driver age, showErrors
 * marks it with an error icon instead of the base error display.
 */
package com.ixnerex.cars.ui.booking;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.cars.R;
import com.ixnerex.cars.domain.CarAgePolicy;
import com.ixnerex.checkout.v1.domain.validation.ValidationErrorCode;
import com.ixnerex.checkout.v1.ui.AbstractBookingTravellerRowView;
import com.ixnerex.commons.utils.StringUtils;

import java.util.Date;

public class CarBookingTravellerRowView extends AbstractBookingTravellerRowView {

	/**
	 * This listener is optional. While it is null, age changes are not reported.
	 */
	private CarOnDriverAgeChange			listener;
	private CarAgePolicy		carAgePolicy;
	private ImageView	errorIcon;
	
	public CarBookingTravellerRowView(Context context, CarAgePolicy carAgePolicy) {
		super(context);
		// The policy must be non-null, because updateView and onTravellerSelected call it with no
		// null check.
		init(carAgePolicy);
	}


	private void init(CarAgePolicy carAgePolicy) {
		this.carAgePolicy = carAgePolicy;
		// The validator uses the same policy as the age legend, so the error icon and the legend
		// use the same age limits.
		addValidator(new CarDriverAgeValidator(carAgePolicy));
		errorIcon = (ImageView) findView(R.id.errorIcon);
	}

	@Override
	public void onTravellerSelected(ITraveller traveller) {
		super.onTravellerSelected(traveller);

		// The listener is only called when a traveller with a known age is selected. Clearing the
		// selection or leaving the age unknown sends no callback.
		if (listener != null && traveller != null && traveller.getAge() != null) {
			listener.onDriverAgeChange(traveller.getAge(), carAgePolicy.getMinimumAge());
		}
	}

	@Override
	protected void updateView() {
		super.updateView();

		TextView name = (TextView) findView(R.id.travellerName);
		TextView summary = (TextView) findView(R.id.travellerSummary);
		View ageContainer = findViewById(R.id.ageLegendContainer);
		ImageView addPassengerIcon = (ImageView) findView(R.id.addPassengerIcon);
		
		// A null traveller means no driver is chosen yet. The else branch then hides the name,
		// summary and age legend and shows the add-passenger icon.
		ITraveller traveller = getValidableObject();

		if (traveller != null) {
			((TextView)findView(R.id.title)).setText(R.string.carDriver);
			
			String documentSummary = getDocumentSummary(traveller.getDocument());
			String fullName = traveller.getFullName();
			String age = null;
			if (traveller.getAge() != null) {
				age = getContext().getString(R.string.carPassengerAge, traveller.getAge().toString());
			}

			name.setVisibility(View.VISIBLE);
			name.setText(fullName);

			// The summary view is null-checked, because the layout may not contain it.
			if (summary != null) {
				StringBuilder builder = new StringBuilder();
				if (StringUtils.isNotBlank(documentSummary)) {
					builder.append(documentSummary);
				}
				// The separator is only added when both parts are present. Document "X" with age
				// "30 years" gives "X", a dash, then the age, while an age alone gives just the
				// age text.
				if (StringUtils.isNotBlank(age)) {
					if (StringUtils.isNotBlank(documentSummary)) {
						appendDash(builder);
					}
					summary.setVisibility(View.VISIBLE);
					builder.append(age);
				}

				String summaryText = builder.toString();
				// A summary with neither a document nor an age is hidden rather than shown empty.
				if (StringUtils.isNotBlank(summaryText)) {
					summary.setVisibility(View.VISIBLE);
					summary.setText(summaryText);
				} else {
					summary.setVisibility(View.GONE);
				}
			}

			TextView ageLegend = (TextView) findView(R.id.ageLegend);
			Date birth = traveller.getBirthDate();
			// An invalid age is checked first, so the penalty message only appears for an age that
			// is allowed to rent. A missing birth date hides the legend.
			if (birth != null) {
				if (!carAgePolicy.isValidAgeToRent(birth)) {
					ageLegend.setText(getContext().getString(R.string.carInvalidDriverAge, carAgePolicy.getMinimumAge()));
					ageContainer.setVisibility(View.VISIBLE);
				} else if (carAgePolicy.isAgeWithPenalty(birth)) {
					ageLegend.setText(getContext().getString(R.string.carAgeOptionCharges, carAgePolicy.getMinimumAge(), carAgePolicy.getMaximumAge()));
					ageContainer.setVisibility(View.VISIBLE);
				} else {
					ageContainer.setVisibility(View.GONE);
				}
			} else {
				ageContainer.setVisibility(View.GONE);
			}
			addPassengerIcon.setImageResource(R.drawable.chk_passenger_selected);
		} else {
			name.setVisibility(View.GONE);
			addPassengerIcon.setImageResource(R.drawable.chk_add_passenger);
			if (summary != null) {
				summary.setVisibility(View.GONE);
			}
			ageContainer.setVisibility(View.GONE);
		}
	}

	@Override
	public void clearErrors() {
		// The icon is hidden before the base class clears its own errors.
		errorIcon.setVisibility(View.GONE);
		super.clearErrors();
	}

	@Override
	protected void showErrors() {
		// An invalid driver age is shown only through the icon, and the base error display is
		// skipped. Any other error hides the icon and uses the base display.
		if (getValidationStatus().contains(ValidationErrorCode.INVALID_DRIVER_AGE)) {
			errorIcon.setVisibility(View.VISIBLE);
		}else{
			errorIcon.setVisibility(View.GONE);
			super.showErrors();
		}
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.car_booking_traveller_car_row_view;
	}

	/**
	 * Passing null stops age-change notifications.
	 */
	public void setonDriverAgeChangeListener(CarOnDriverAgeChange listener) {
		this.listener = listener;
	}
}
