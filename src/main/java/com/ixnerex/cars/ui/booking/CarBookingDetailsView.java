/*
 * Inflates a layout into this vertical LinearLayout, caches its child views, then lets callers
 * fill each section through separate setters in any order. setRentableCar and showSpecifications
 * empty their containers before adding one plain TextView per line, so a later call replaces the
 * lines instead of appending. The pick-up and drop-off section is handed whole to the nested
 * CarOfficeDetailsView. Subclasses choose the layout through getLayoutResourceId, which must hold
 * a view for each id that init looks up, because the setters use the cached fields without null
 * checks.
 */
package com.ixnerex.cars.ui.booking;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.cars.R;
import com.ixnerex.cars.domain.CarAdditional;
import com.ixnerex.cars.domain.CarCategoryGroup;
import com.ixnerex.cars.domain.CarOffice;
import com.ixnerex.cars.domain.CarProvider;
import com.ixnerex.cars.domain.CarRentable;
import com.ixnerex.cars.domain.CarSpecifications;
import com.ixnerex.cars.ui.CarAdditionalsDescriptionActivity;
import com.ixnerex.commons.android.utils.ImageLoaderUtils;

import java.util.Date;
import java.util.List;

/**
 * The booked car as checkout and the thanks screen show it: category, model and picture, its
 * specifications, the extras included and the pick-up and drop-off offices.
 */
public class CarBookingDetailsView extends LinearLayout {

	private TextView carCategoryGroupDescription;
	private TextView carModel;
	private ImageView carPicture;
	private LinearLayout carSpecificationsContainer;
	private LinearLayout carAdditionalsContainer;
	private TextView cancelWithoutChargesView;
	private CarOfficeDetailsView carOfficeDetailsView;

	public CarBookingDetailsView(Context context) {
		super(context);
		init(context);
	}

	public CarBookingDetailsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Inflating with attachToRoot true puts the layout's views straight into this LinearLayout,
	 * and the lookups must follow it or they find nothing.
	 */
	private void init(Context context) {
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(getLayoutResourceId(), this, true);
		carCategoryGroupDescription = (TextView) findViewById(R.id.carCategoryGroupDescription);
		carModel = (TextView) findViewById(R.id.carModel);
		carPicture = (ImageView) findViewById(R.id.carPicture);
		carSpecificationsContainer = (LinearLayout) findViewById(R.id.carSpecificationsContainer);
		carAdditionalsContainer = (LinearLayout) findViewById(R.id.carAdditionalContainerView);
		cancelWithoutChargesView = (TextView) findViewById(R.id.cancelWithoutChargesTextView);
		carOfficeDetailsView = (CarOfficeDetailsView) findViewById(R.id.carOfficeDetailsView);
	}

	/**
	 * Runs during construction, so an override must return a constant.
	 */
	protected int getLayoutResourceId() {
		return R.layout.car_booking_details;
	}

	/**
	 * categoryGroup must be non-null.
	 */
	public void setCategoryGroup(CarCategoryGroup categoryGroup) {
		carCategoryGroupDescription.setText(categoryGroup.getDescription());
	}

	/**
	 * Shows the car and its extras; tapping the extras opens their descriptions.
	 */
	public void setRentableCar(final Fragment fragment, CarRentable rentableCar) {
		// rentableCar, its car and the car's specifications must be non-null, since they are
		// dereferenced without checks here and in showSpecifications.
		carModel.setText(rentableCar.getCar().getModel());
		ImageLoaderUtils.displayImageWithManageDefaultImageAsBackground(rentableCar.getCar().getPicture(), carPicture, R.drawable.car_default,
				true, true);
		showSpecifications(rentableCar.getCar().getSpecifications());
		// Emptying first keeps a second call from doubling the extras. A click listener from an
		// earlier call stays set, but the container is hidden whenever the new list is null or
		// empty, so it cannot be tapped.
		carAdditionalsContainer.removeAllViews();
		// Final so the listener keeps this call's list and opens the descriptions of exactly the
		// extras shown.
		final List<CarAdditional> additionals = rentableCar.getCarAdditionals();
		if (additionals != null && !additionals.isEmpty()) {
			for (CarAdditional additional : additionals) {
				addLine(carAdditionalsContainer, additional.getTitle());
			}
			// The whole container takes the tap, not each line, and the fragment's activity is
			// read at tap time.
			carAdditionalsContainer.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					CarAdditionalsDescriptionActivity.start(fragment.getActivity(), additionals);
				}
			});
			carAdditionalsContainer.setVisibility(VISIBLE);
		} else {
			carAdditionalsContainer.setVisibility(GONE);
		}
	}

	public void showCancelWithoutChargesMessage(boolean shallShow) {
		cancelWithoutChargesView.setVisibility(shallShow ? VISIBLE : GONE);
	}

	/**
	 * Office, provider and dates go unchanged to the embedded office view; this class keeps none
	 * of them.
	 */
	public void updateView(CarProvider carProvider, CarOffice carOffice, Date pickupDate, Date dropoffDate) {
		carOfficeDetailsView.updateView(carProvider, carOffice, pickupDate, dropoffDate);
	}

	/**
	 * Each count adds a line only when above zero, so 0 passengers adds nothing. getQuantityString
	 * picks the plural form from the same count it formats, e.g. 1 gives the singular text and 5
	 * the plural. getCarDistance must be non-null; only its unit is checked.
	 */
	private void showSpecifications(CarSpecifications specifications) {
		carSpecificationsContainer.removeAllViews();
		if (specifications.getTotalPassengers() > 0) {
			addLine(carSpecificationsContainer, getResources().getQuantityString(R.plurals.carNumberOfPeople, specifications.getTotalPassengers(),
					specifications.getTotalPassengers()));
		}
		if (specifications.getBigBaggage() > 0) {
			addLine(carSpecificationsContainer, getResources().getQuantityString(R.plurals.carNumberOfBigBaggage, specifications.getBigBaggage(),
					specifications.getBigBaggage()));
		}
		if (specifications.getSmallBaggage() > 0) {
			addLine(carSpecificationsContainer, getResources().getQuantityString(R.plurals.carNumberOfSmallBaggage,
					specifications.getSmallBaggage(), specifications.getSmallBaggage()));
		}
		if (specifications.getTransmission() != null) {
			addLine(carSpecificationsContainer, specifications.getTransmission().getDescription(getContext()));
		}
		if (specifications.getCarDistance().getUnit() != null) {
			addLine(carSpecificationsContainer, specifications.getCarDistance().getUnit().getDescription(getContext()));
		}
	}

	/**
	 * Each call appends a default-styled TextView at the end of the container, so lines appear in
	 * call order.
	 */
	private void addLine(LinearLayout container, String text) {
		TextView line = new TextView(getContext());
		line.setText(text);
		container.addView(line);
	}
}
