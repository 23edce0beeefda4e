package com.ixnerex.cars.ui.booking;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;

import com.ixnerex.cars.R;
import com.ixnerex.cars.domain.CarOffice;
import com.ixnerex.cars.domain.CarRentable;
import com.ixnerex.cars.domain.booking.CarAdditionalsDefinition;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.checkout.v1.ui.BaseBookingView;
import com.ixnerex.commons.ui.images.NoScrollableListView;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.List;
import java.util.Set;

/**
 * Booking section for choosing a pick-up office and, within it, a rentable car (a set of extras).
 * Its validable object is built from whatever office and car are checked at that moment.
 */
public class CarBookingAdditionalDataSectionView extends BaseBookingView<CarAdditionalsDefinition> {

	private NoScrollableListView<CarOffice> officesView;
	private NoScrollableListView<CarRentable> additionalsView;
	private View additionalsTitle;
	private View additionalsTitleUnderline;
	private Set<String> selectedAdditionalCodes;
	private CarOffice checkedOffice;
	private CarRentable checkedRentableCar;
	private OnSelectionChangeListener onSelectionChangeListener;
	private List<CarOffice> offices;

	public CarBookingAdditionalDataSectionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CarBookingAdditionalDataSectionView(Context context) {
		super(context);
		init();
	}

	@SuppressWarnings("unchecked")
	private void init() {
		officesView = (NoScrollableListView<CarOffice>) findViewById(R.id.offices);
		additionalsView = (NoScrollableListView<CarRentable>) findViewById(R.id.additionals);
		additionalsTitle = findViewById(R.id.additionalsTitle);
		additionalsTitleUnderline = findViewById(R.id.additionalsTitleUnderline);
	}

	/**
	 * The list is kept because fillData looks the stored office up in it by pick-up location. Call
	 * this before fillData.
	 */
	public void updateView(Fragment fragment, CurrentConfiguration currentConfiguration, List<CarOffice> offices) {
		this.offices = offices;
		buildView(fragment, offices);
	}

	public void setOnSelectionChangeListener(OnSelectionChangeListener onSelectionChangeListener) {
		this.onSelectionChangeListener = onSelectionChangeListener;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		officesView.setEnabled(enabled);
		additionalsView.setEnabled(enabled);
	}

	@Override
	public void fillData(CarAdditionalsDefinition data) {
		if (data != null && data.getCarOffice() != null) {
			if (data.getRentableCar() != null) {
				// Stored before the office is checked, because the office selection reads it to
				// preselect the car with the same extras.
				selectedAdditionalCodes = data.getRentableCar().getAdditionalCodes();
			}
			int selectedOfficeIndex = CarOffice.indexOf(offices, data.getCarOffice().getPickUpLocation());
			officesView.setItemChecked(selectedOfficeIndex < 0 ? 0 : selectedOfficeIndex, true);
		}
		if (officesView.getCheckedItem() == null) {
			officesView.setItemChecked(0, true);
		}
	}

	/**
	 * The office travels without its rentable cars; a part stays null while nothing is checked
	 * for it.
	 */
	@Override
	public CarAdditionalsDefinition getValidableObject() {
		CarOffice office = null;
		if (checkedOffice != null) {
			office = checkedOffice.clone();
			office.setRentableCars(null);
		}
		return new CarAdditionalsDefinition(office, checkedRentableCar != null ? checkedRentableCar.clone() : null);
	}

	/**
	 * Null until a car has been selected.
	 */
	public List<NormalizedPaymentOption> getNormalizedPaymentOptionsForSelection() {
		return checkedRentableCar != null ? checkedRentableCar.getNormalizedPaymentOptions() : null;
	}

	public CarOffice getSelectedOffice() {
		return checkedOffice;
	}

	public CarRentable getSelectedRentableCar() {
		return checkedRentableCar;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.car_booking_additional_data_view;
	}

	/**
	 * Empty until both an office and a car are checked; otherwise the pick-up address and whether
	 * extras were added.
	 */
	@Override
	protected String getFieldSummary() {
		String summary = "";
		if (checkedOffice != null && checkedRentableCar != null) {
			String additionalsDescription = getContext().getString(checkedRentableCar.isBaseRentableCar() ? R.string.carBookingWithoutAdditionals
					: R.string.carBookingWithAdditionals);
			summary = StringUtils.joinIgnoreBlanks(", ", checkedOffice.getPickUpLocation().getAddress(), additionalsDescription);
		}
		return summary;
	}

	private void buildView(final Fragment fragment, List<CarOffice> offices) {
		officesView.setChoiceMode(NoScrollableListView.CHOICE_MODE_SINGLE);
		officesView.setOnItemSelectedListener(new NoScrollableListView.OnItemSelectedListener<CarOffice>() {

			@Override
			public void onItemSelected(CarOffice office) {
				checkedOffice = office;
				List<CarRentable> rentableCars = office.getRentableCars();
				// The extras list is shown only when there is more than one car to choose from.
				boolean showAdditionals = rentableCars.size() > 1;
				int visibility = showAdditionals ? VISIBLE : GONE;
				additionalsView.setVisibility(visibility);
				additionalsTitle.setVisibility(visibility);
				additionalsTitleUnderline.setVisibility(visibility);
				if (showAdditionals) {
					additionalsView.setAdapter(new CarRentableAdapter(fragment, rentableCars, office.getBaseAdditionalCodes()));
					int indexToCheck = selectedAdditionalCodes != null ? CarRentable.indexOf(rentableCars, selectedAdditionalCodes) : 0;
					additionalsView.setItemChecked(Math.max(indexToCheck, 0), true);
				} else {
					additionalsView.setAdapter(null);
					onNewRentableCarSelected(rentableCars.get(0));
				}
			}
		});
		additionalsView.setChoiceMode(NoScrollableListView.CHOICE_MODE_SINGLE);
		additionalsView.setOnItemSelectedListener(new NoScrollableListView.OnItemSelectedListener<CarRentable>() {

			@Override
			public void onItemSelected(CarRentable rentableCar) {
				onNewRentableCarSelected(rentableCar);
			}
		});
		// The office adapter is set only after both selection listeners are attached.
		officesView.setAdapter(new CarOfficeAdapter(getContext(), offices));
	}

	private void onNewRentableCarSelected(CarRentable rentableCar) {
		checkedRentableCar = rentableCar;
		// Remembered so that switching offices preselects the car with the same extras.
		selectedAdditionalCodes = rentableCar.getAdditionalCodes();
		if (onSelectionChangeListener != null) {
			onSelectionChangeListener.onSelectionChange(checkedOffice, checkedRentableCar, checkedRentableCar.getNormalizedPaymentOptions());
		}
	}

	public interface OnSelectionChangeListener {

		public void onSelectionChange(CarOffice carOffice, CarRentable carRentable, List<NormalizedPaymentOption> normalizedPaymentOptions);
	}
}
