/*
 * Shows the car-booking section where the user picks a pickup office and, when that office offers
 * more than one rentable-car option, a set of additionals. updateView stores the offices and wires
 * both single-choice lists. Checking an office either fills the additionals list and checks one of
 * its items, or takes the office's only option directly; both paths end in
 * onNewRentableCarSelected, which records the car and notifies the listener. fillData restores an
 * earlier choice and looks the office up in the list stored by updateView, so updateView is
 * expected to run first.
 */
package com.ixnerex.ui.car.booking;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;

import com.ixnerex.commons.ui.images.NoScrollableListView;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.domain.booking.CarAdditionalsDefinition;
import com.ixnerex.domain.booking.NormalizedPaymentOption;
import com.ixnerex.domain.car.Office;
import com.ixnerex.domain.car.RentableCar;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.ui.booking.BaseBookingView;
import com.gm.despegar.R;

import java.util.List;
import java.util.Set;

public class BookingCarAdditionalDataSectionView extends BaseBookingView<CarAdditionalsDefinition> {

	private NoScrollableListView<Office> officesView;
	private NoScrollableListView<RentableCar> additionalsView;
	/**
	 * Additional codes of the last chosen car, kept across office changes so that the matching
	 * option can be checked again in the new office's list.
	 */
	private Set<String> selectedAdditionalCodes;
	/**
	 * Set only from the offices list listener; null until an office is checked.
	 */
	private Office checkedOffice;
	/**
	 * Set only in onNewRentableCarSelected; null until a car option is chosen.
	 */
	private RentableCar checkedRentableCar;
	/**
	 * Read only inside buildView, so a change takes effect on the next updateView call.
	 */
	private boolean showInsuranceMiss;
	private OnSelectionChangeListener onSelectionChangeListener;

	private View additionalsTitle;
	private View additionalsTitleUnderline;
	
	/**
	 * Kept from updateView so that fillData can find the index of a stored office.
	 */
	private List<Office> offices;
	
	public BookingCarAdditionalDataSectionView(Context context, AttributeSet attrs){
		super(context, attrs);
		init();
	}

	public BookingCarAdditionalDataSectionView(Context context){
		super(context);
		init();
	}

	@SuppressWarnings("unchecked")
	private void init() {
		this.officesView = (NoScrollableListView<Office>) findViewById(R.id.offices);
		this.additionalsView = (NoScrollableListView<RentableCar>) findViewById(R.id.additionals);
		this.additionalsTitle = findViewById(R.id.additionalsTitle);
		this.additionalsTitleUnderline = findViewById(R.id.additionalsTitleUnderline);
	}

	/**
	 * Each call replaces both list listeners and the offices adapter.
	 */
	public void updateView(Fragment fragment, CurrentConfiguration currentConfig, List<Office> offices){
		this.offices = offices;
		buildView(fragment, currentConfig, offices);
	}
		
	public void setOnSelectionChangeListener(OnSelectionChangeListener onSelectionChangeListener){
		this.onSelectionChangeListener = onSelectionChangeListener;
	}
	
	@Override
	public void setEnabled(boolean enabled){
		super.setEnabled(enabled);
		// Passes the enabled state on to both selection lists as well.
		officesView.setEnabled(enabled);
		additionalsView.setEnabled(enabled);
	}
	
	@Override
	public void fillData(CarAdditionalsDefinition data) {
		if (data != null){
			Office office = data.getOffice();
			if (office != null){
				RentableCar selectedRentableCar = data.getRentableCar();
				if (selectedRentableCar != null){
					// Stored before the office is checked, so the codes are already set when the
					// office selection chooses an additionals item.
					this.selectedAdditionalCodes = selectedRentableCar.getAdditionalCodes();
				}
				int selectedOfficeIndex = Office.indexOf(offices, office.getPickUpLocation());
				// An office that is not in the list, shown by a negative index, falls back to the
				// first office.
				if (selectedOfficeIndex<0){
					selectedOfficeIndex = 0;
				}
				officesView.setItemChecked(selectedOfficeIndex, true);
			}
		}
		// Covers null data, a null office and a missing match, so the section does not stay
		// without a checked office.
		if (officesView.getCheckedItem() == null){
			officesView.setItemChecked(0, true);
		}
	}
	
	@Override
	public CarAdditionalsDefinition getValidableObject() {
		CarAdditionalsDefinition definition = new CarAdditionalsDefinition();
		if (checkedOffice!=null){
			// The nested data is cleared on clones, which leaves the checked objects and their
			// lists untouched; a field stays unset when nothing is checked.
			Office office = checkedOffice.clone();
			office.setRentableCars(null);
			definition.setOffice(office);
		}	
		if (checkedRentableCar!=null){
			RentableCar rentableCar = checkedRentableCar.clone();
			rentableCar.setPaymentOptionsData(null);
			definition.setRentableCar(rentableCar);
		}
		return definition;
	}
	
	public List<NormalizedPaymentOption> getNormalizedPaymentOptionsForSelection(){
		// Null until a car option has been chosen.
		return (this.checkedRentableCar != null) ? this.checkedRentableCar.getNormalizedPaymentOptions() : null;
	}
	
	public Office getSelectedOffice(){
		return this.checkedOffice;
	}
	
	public RentableCar getSelectedRentableCar(){
		return this.checkedRentableCar;
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.booking_car_additional_data_view;
	}
	
	@Override
	protected String getFieldSummary(){
		String summary = "";
		// Stays empty until both an office and a car are chosen; otherwise it gives the pickup
		// address and a with/without-additionals label joined by ", ", with blank parts skipped.
		if (checkedOffice != null && checkedRentableCar != null){
			String additionalsDesc = getContext().getString((checkedRentableCar.isBaseRentableCar())?R.string.carBookingWithoutAdditionals:R.string.carBookingWithAdditionals);		
			summary = StringUtils.joinIgnoreBlanks(", ", checkedOffice.getPickUpLocation().getAddress(), additionalsDesc);
		}
		return summary;
	}
	 
	private void buildView(final Fragment fragment, final CurrentConfiguration currentConfig, List<Office> offices) {
		// Visibility of the insurance message follows the flag as it is when the view is built.
		if (showInsuranceMiss){
			findView(R.id.insuranceMissMessage).setVisibility(VISIBLE);
		} else {
			findView(R.id.insuranceMissMessage).setVisibility(GONE);
		}
		this.officesView.setChoiceMode(NoScrollableListView.CHOICE_MODE_SINGLE);
		this.officesView.setOnItemSelectedListener(new NoScrollableListView.OnItemSelectedListener<Office>() {
			
			@Override
			public void onItemSelected(Office office) {
				checkedOffice = office;
				List<RentableCar> rentableCars = office.getRentableCars();
				Set<String> baseAdditionalCodes = office.getBaseAdditionalCodes();
				
				// The additionals list is only shown when there is more than one option to choose from
				if (rentableCars.size()>1){
					additionalsView.setVisibility(VISIBLE);
					additionalsTitle.setVisibility(VISIBLE);
					additionalsTitleUnderline.setVisibility(VISIBLE);
					additionalsView.setAdapter(new RentableCarAdapter(fragment, currentConfig, rentableCars, baseAdditionalCodes));
				} else {
					additionalsView.setVisibility(GONE);
					additionalsTitle.setVisibility(GONE);
					additionalsTitleUnderline.setVisibility(GONE);
					additionalsView.setAdapter(null);
				}
				// A null set of codes, or a result of zero or below (for example -1 when no option
				// matches), checks the first option.
				if (additionalsView.getVisibility() == VISIBLE){
					int indexToChecked = 0;
					if (selectedAdditionalCodes != null && rentableCars.size() > 0){
						indexToChecked = RentableCar.indexOf(rentableCars, selectedAdditionalCodes);
					}
					if (indexToChecked <= 0){
						indexToChecked = 0;
					}
					additionalsView.setItemChecked(indexToChecked, true);
				} else {
					// With a single option the list is hidden, so the first car is taken without
					// any user choice.
					onNewRentableCarSelected(rentableCars.get(0));
				}
			}
		});
		this.additionalsView.setChoiceMode(NoScrollableListView.CHOICE_MODE_SINGLE);
		this.additionalsView.setOnItemSelectedListener(new NoScrollableListView.OnItemSelectedListener<RentableCar>() {
			
			@Override
			public void onItemSelected(RentableCar rentableCar) {
				onNewRentableCarSelected(rentableCar);
			}
		});
		// The adapter is set last, after both listeners are in place.
		this.officesView.setAdapter(new CarOfficeAdapter(getContext(), offices, currentConfig));
	}
	
	/**
	 * Every path that chooses a car goes through here, so the remembered codes and the listener
	 * always reflect the current car.
	 */
	private void onNewRentableCarSelected(RentableCar rentableCar){
		checkedRentableCar = rentableCar;
		selectedAdditionalCodes = rentableCar.getAdditionalCodes();
		notityListener();
	}
	
	private void notityListener(){
		if (onSelectionChangeListener != null){
			// Sends the payment options of the car that was just chosen.
			onSelectionChangeListener.onSelectionChange(checkedOffice, checkedRentableCar, checkedRentableCar.getNormalizedPaymentOptions());
		}
	}
	
	public void setShowInsuranceMiss(boolean showInsuranceMiss){
		this.showInsuranceMiss = showInsuranceMiss;
	}
	
	/**
	 * Called after every car selection with the current office, car and that car's payment
	 * options.
	 */
	public interface OnSelectionChangeListener{
		
		public void onSelectionChange(Office office, RentableCar rentableCar, List<NormalizedPaymentOption> normalizedPaymentOptions);
	}
}
