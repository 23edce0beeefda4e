/*
 * Renders a rental car's detail cards from one search result: the free-inclusions list, passenger
 * and baggage capacity, characteristics (air conditioning, distance unit, transmission) and the
 * pick-up and drop-off dates. All three constructors inflate the same layout and cache its child
 * views in fields, which setUpInfo then fills. Each row is shown or hidden from its data, and a
 * whole card is hidden when none of its rows are left, so each card check must run after the rows
 * it inspects have been set. Tapping the inclusions card opens a dialog with the full details of
 * the same item.
 */
package com.ixnerex.cars.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.cars.R;
import com.ixnerex.cars.domain.Additional;
import com.ixnerex.cars.domain.Car;
import com.ixnerex.cars.domain.CarCategorySubItem;
import com.ixnerex.cars.domain.CarSearch;
import com.ixnerex.cars.ui.detail.CarAdditionalInfoDialogFragment;
import com.ixnerex.cars.util.CarDateUtils;
import com.ixnerex.commons.utils.StringUtils;

public class CarCardsDetailInfoView extends LinearLayout {

	private CardView capacityCard;
	private CardView characteristicsCard;
	private CardView includeCard;

	private ImageView transmissionIcon;
	private ImageView kmIcon;

	private TextView txtPassenger;
	private TextView txtBigBag;
	private TextView txtSmallBag;

	private TextView transmissionText;
	private TextView kmText;
	private TextView txtDropOffInfo;
	private TextView txtPickUpInfo;
	private ImageView freeInfo;
	private CardView reserveDateCard;
	private LinearLayout carPassengerContainer;
	private LinearLayout carBigBagContainer;
	private LinearLayout carSmallBagContainer;
	private LinearLayout carAAContainer;
	private LinearLayout carKmContainer;
	private LinearLayout transmissionContainer;
	private ViewGroup freeContainer;
	private HorizontalScrollView horizontalScrollView;

	public CarCardsDetailInfoView(Context context) {
		super(context);
		init(context);
	}

	public CarCardsDetailInfoView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CarCardsDetailInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	/**
	 * Inflating with attachToRoot set to true makes the layout's views children of this
	 * LinearLayout, which is why the findViewById calls below find them; each constructor calls
	 * this so the fields are set whichever one the framework uses.
	 */
	private void init(Context context) {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.car_cards_detail, this, true);
		includeCard = (CardView) findViewById(R.id.carIncludeCard);
		capacityCard = (CardView) findViewById(R.id.carCapacityCard);
		characteristicsCard = (CardView) findViewById(R.id.carCharacteristicsCard);
		reserveDateCard = (CardView) findViewById(R.id.carreserveDateCard);
		freeInfo = (ImageView) findViewById(R.id.freeInfo);
		freeContainer = (ViewGroup) findViewById(R.id.freeContainer);
		carPassengerContainer = (LinearLayout) findViewById(R.id.carPassangerContainer);
		carBigBagContainer = (LinearLayout) findViewById(R.id.carBigBagContainer);
		carSmallBagContainer = (LinearLayout) findViewById(R.id.carSmallBagContainer);
		carAAContainer = (LinearLayout) findViewById(R.id.carAAContainer);
		carKmContainer = (LinearLayout) findViewById(R.id.carKmContainer);
		transmissionContainer = (LinearLayout) findViewById(R.id.carTransmissionContainer);
		transmissionIcon = (ImageView) findViewById(R.id.transmissionIcon);
		transmissionText = (TextView) findViewById(R.id.transmissionText);
		kmIcon = (ImageView) findViewById(R.id.kmIcon);
		kmText = (TextView) findViewById(R.id.kmText);

		txtPassenger = (TextView) findViewById(R.id.txtPassanger);
		txtBigBag = (TextView) findViewById(R.id.txtBigBag);
		txtSmallBag = (TextView) findViewById(R.id.txtSmallBag);

		txtPickUpInfo = (TextView) findViewById(R.id.txtPickUpInfo);
		txtDropOffInfo = (TextView) findViewById(R.id.txtDropOffInfo);
		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.scrollView);
		// Ultra Importante para que no se muestre la barra
		horizontalScrollView.setVerticalScrollBarEnabled(false);
		horizontalScrollView.setHorizontalScrollBarEnabled(false);
	}

	/**
	 * Counts the rows setFreeItems added, so it is only meaningful after setFreeItems has rebuilt
	 * the container.
	 */
	private boolean haveFreeItemsVisible() {
		return freeContainer.getChildCount() > 0;
	}

	/**
	 * True if at least one characteristic row is VISIBLE; setUpInfo uses it to hide the whole
	 * characteristics card once the three rows have been set.
	 */
	private boolean haveCharacteristicsVisible() {
		return carAAContainer.getVisibility() == VISIBLE || carKmContainer.getVisibility() == VISIBLE
				|| transmissionContainer.getVisibility() == VISIBLE;
	}

	/**
	 * Fills every card from the item's car and from the search's dates. Calling it again for
	 * another item replaces the click listener and rebuilds the inclusions list, and each row's
	 * visibility is set on both branches, so nothing left over from an earlier item stays shown.
	 */
	public void setUpInfo(final CarCategorySubItem carCategorySubItem, CarSearch carSearch, final Fragment targetFragment) {
		Car car = carCategorySubItem.getCar();

		includeCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dialog reads the item's cancellation, insurance, additional, kiosk, upgrade,
				// remittance fee and pick-up info when the card is tapped, which is the same data
				// setFreeItems turned into rows.
				CarAdditionalInfoDialogFragment.show(targetFragment, carCategorySubItem.getCarCancelInfo(),
						carCategorySubItem.getFullCancellationInfo(), carCategorySubItem.getInsurances(),
						carCategorySubItem.getAdditionals(), carCategorySubItem.getKiosKInformation(),
						carCategorySubItem.getUpgrade(), carCategorySubItem.getRemittanceFee(), carCategorySubItem.getPickUpOffice().getPickUpInfo());
			}
		});

		// Must run before the visibility check on the next line, which counts the rows added here.
		setFreeItems(carCategorySubItem);

		includeCard.setVisibility(haveFreeItemsVisible() ? VISIBLE : GONE);

		// capacitysItem
		if (car.getSpecifications().getTotalPassengers() != 0) {

			// The count is passed twice: first to pick the plural form, then as the format
			// argument, so 1 gives the singular text and 4 gives the plural text with "4". A count
			// of 0 hides the row instead.
			txtPassenger.setText(getResources().getQuantityString(R.plurals.carNumberOfPeople,
					car.getSpecifications().getTotalPassengers(), car.getSpecifications().getTotalPassengers()));
			carPassengerContainer.setVisibility(VISIBLE);
		} else {
			carPassengerContainer.setVisibility(GONE);
		}

		// Same rule as passengers: a zero count hides the row, any other count picks the plural
		// form and is formatted into it.
		if (car.getSpecifications().getBigBaggage() != 0) {

			txtBigBag.setText(getResources().getQuantityString(R.plurals.carNumberOfBigBaggage, car.getSpecifications()
					.getBigBaggage(), car.getSpecifications().getBigBaggage()));
			carBigBagContainer.setVisibility(VISIBLE);
		} else {
			carBigBagContainer.setVisibility(GONE);
		}

		// Same zero-hides rule for small bags.
		if (car.getSpecifications().getSmallBaggage() != 0) {
			txtSmallBag.setText(getResources().getQuantityString(R.plurals.carNumberOfSmallBaggage, car
					.getSpecifications().getSmallBaggage(), car.getSpecifications().getSmallBaggage()));
			carSmallBagContainer.setVisibility(VISIBLE);
		} else {
			carSmallBagContainer.setVisibility(GONE);
		}

		// characteristicsCard
		carAAContainer.setVisibility(car.getSpecifications().hasAirConditioned() ? VISIBLE : GONE);
		// distance unit
		if (car.getSpecifications().getCarDistance().getUnit() != null) {

			// The unit supplies both the icon and the localized label, so a null unit hides the
			// whole row instead of showing an empty one.
			carKmContainer.setVisibility(VISIBLE);
			kmIcon.setImageResource(car.getSpecifications().getCarDistance().getUnit().getResourceID());
			kmText.setText(car.getSpecifications().getCarDistance().getUnit().getDescription(getContext()));
		} else {
			carKmContainer.setVisibility(GONE);
		}

		// transmissionItem
		if (car.getSpecifications().getTransmission() != null) {

			// A null transmission hides the row; otherwise the icon and text both come from the
			// transmission value.
			transmissionContainer.setVisibility(VISIBLE);

			transmissionText.setText(car.getSpecifications().getTransmission().getDescription(getContext()));
			transmissionIcon.setImageResource(car.getSpecifications().getTransmission().getResourceID());
		} else {
			transmissionContainer.setVisibility(GONE);
		}

		// Runs after the air conditioning, distance and transmission rows have been set, because
		// haveCharacteristicsVisible reads their visibility.
		characteristicsCard.setVisibility(haveCharacteristicsVisible() ? VISIBLE : GONE);

		// Both date lines come from the search that produced the result, not from the car, and use
		// the same formatter for pick-up and drop-off.
		txtPickUpInfo.setText(CarDateUtils.formatCarUrlDetail(carSearch.getPickUpDate(), getContext()));
		txtDropOffInfo.setText(CarDateUtils.formatCarUrlDetail(carSearch.getDropOffDate(), getContext()));
	}

	private void setFreeItems(final CarCategorySubItem carCategorySubItem) {

		// Clears earlier rows so that calling setUpInfo again does not stack duplicates. The rows
		// that follow are added in a fixed order: cancellation, insurances, additionals, kiosk,
		// upgrade, pick-up info, remittance fee.
		freeContainer.removeAllViews();
		// The cancellation row appears only when there is no penalty and the policy text is not
		// blank. It alone gets the green check icon and green text; the other rows keep the
		// layout's defaults.
		if (!carCategorySubItem.getCarCancelInfo().getHasCancellationPenalty()
				&& StringUtils.isNotBlank(carCategorySubItem.getCarCancelInfo().getCancelPoliciesText())) {

			// Inflated with no parent and then added by hand. With a null root, LayoutInflater
			// does not apply the row root's layout attributes from XML, so addView gives it the
			// container's default parameters.
			LinearLayout layout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.car_free_item, null, false);
			ImageView additionalIcon = (ImageView) layout.findViewById(R.id.icon);
			TextView additionalTitle = (TextView) layout.findViewById(R.id.additionalTitle);


			additionalIcon.setImageResource(R.drawable.car_check_green);
			additionalTitle.setText(carCategorySubItem.getCarCancelInfo().getCancelPoliciesText());
			additionalTitle.setTextColor(ContextCompat.getColor(getContext(),R.color.evaPaletteGreen4));
			freeContainer.addView(layout);
		}

		// Adds one row per insurance and then one per additional, using only their titles. For
		// example, two insurances, no additionals and a non-null kiosk item with the other
		// optional items null give three rows, so the inclusions card is shown.
		for (Additional insurance : carCategorySubItem.getInsurances()) {
			LinearLayout layout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.car_free_item, null, false);
			TextView additionalTitle = (TextView) layout.findViewById(R.id.additionalTitle);
			additionalTitle.setText(insurance.getTitle());
			freeContainer.addView(layout);
		}
		for (Additional additional : carCategorySubItem.getAdditionals()) {
			LinearLayout layout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.car_free_item, null, false);
			TextView additionalTitle = (TextView) layout.findViewById(R.id.additionalTitle);
			additionalTitle.setText(additional.getTitle());
			freeContainer.addView(layout);
		}

		// Each optional item below adds a row only when it is non-null. The text comes from a
		// different getter for each one: title, upgrade message, pick-up info name, or remittance
		// fee driver text.
		if (carCategorySubItem.getKiosKInformation() != null) {
			LinearLayout layout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.car_free_item, null, false);
			TextView additionalTitle = (TextView) layout.findViewById(R.id.additionalTitle);
			additionalTitle.setText(carCategorySubItem.getKiosKInformation().getTitle());
			freeContainer.addView(layout);
		}

		if (carCategorySubItem.getUpgrade() != null) {
			LinearLayout layout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.car_free_item, null, false);
			TextView additionalTitle = (TextView) layout.findViewById(R.id.additionalTitle);
			additionalTitle.setText(carCategorySubItem.getUpgrade().getMessage());
			freeContainer.addView(layout);
		}

		if (carCategorySubItem.getPickUpOffice().getPickUpInfo() != null) {
			LinearLayout layout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.car_free_item, null, false);
			TextView additionalTitle = (TextView) layout.findViewById(R.id.additionalTitle);
			additionalTitle.setText(carCategorySubItem.getPickUpOffice().getPickUpInfo().getName());
			freeContainer.addView(layout);
		}

		if (carCategorySubItem.getRemittanceFee() != null) {
			LinearLayout layout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.car_free_item, null, false);
			TextView additionalTitle = (TextView) layout.findViewById(R.id.additionalTitle);
			additionalTitle.setText(carCategorySubItem.getRemittanceFee().getDriverText());
			freeContainer.addView(layout);
		}
	}

}
