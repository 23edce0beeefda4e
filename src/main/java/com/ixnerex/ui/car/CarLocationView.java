/*
 * Compound view for editing a car search's pick-up location and an optional separate drop-off
 * location, using two autocomplete fields and a checkbox that reveals the drop-off field. Picks
 * are held in temporary fields and are written into the shared CarSearch only when
 * updateModelFromView is called, so calling updateViewFromModel instead drops pending edits. The
 * constructors only inflate the layout; init(Fragment, CurrentConfiguration, CarSearch) must then
 * run before any other method, because it looks up the child views, wires their listeners and
 * binds the search. validate checks pending or stored codes and shows a message dialog through the
 * parent fragment's activity.
 */
package com.ixnerex.ui.car;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.ixnerex.commons.ui.research.ReSearchComponent;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.domain.car.CarSearch;
import com.ixnerex.domain.car.IataCodeType;
import com.ixnerex.domain.commons.AutocompleteItem;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.core.ui.MessageDialogFragment;
import com.ixnerex.ui.SearchAutoCompleteView;
import com.ixnerex.util.Utils;
import com.gm.despegar.R;

public class CarLocationView extends LinearLayout implements ReSearchComponent {

	private SearchAutoCompleteView pickUpLocationSearchAutocomplete;
	private SearchAutoCompleteView dropoffLocationSearchAutocomplete;
	private CheckBox selectDestinationCheckBox;
	private View dropOffAutocompleteContainer;
	/**
	 * Used only to reach a fragment manager for the validation message dialog.
	 */
	private Fragment parentFragment;
	private CarSearch carSearch;
	/**
	 * Pick-up chosen since the last updateViewFromModel, or null when nothing new has been picked.
	 */
	private AutocompleteItem tempPickUpLocation;
	private AutocompleteItem tempDropOffLocation;
	/**
	 * True once the drop-off field has been reset to its default text, so validate stops falling
	 * back to the drop-off code already stored in the search.
	 */
	private boolean dropOffLocationReseted;

	public CarLocationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CarLocationView(Context context) {
		super(context);
		init();
	}

	/**
	 * Inflates the layout into this view. Child views are looked up only later, in the public
	 * init.
	 */
	private void init() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.monolith_car_location_view, this, true);
		setOrientation(VERTICAL);
		setBackgroundResource(R.color.white);
	}

	public void init(Fragment parentFrag, CurrentConfiguration currentConfiguration, CarSearch carSearch) {
		this.carSearch = carSearch;
		this.parentFragment = parentFrag;
		selectDestinationCheckBox = (CheckBox) findViewById(R.id.dropOffCheckBox);
		selectDestinationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Unchecking also clears any pending drop-off pick and marks the drop-off as
				// reset.
				if (isChecked)
					dropOffAutocompleteContainer.setVisibility(View.VISIBLE);
				else {
					dropOffAutocompleteContainer.setVisibility(View.GONE);
					resetDropOffLocation();
				}
			}
		});
		pickUpLocationSearchAutocomplete = (SearchAutoCompleteView) findViewById(R.id.pickUpAutocomplete);
		pickUpLocationSearchAutocomplete.setProductType(ProductType.CAR);
		pickUpLocationSearchAutocomplete.setOnSelectionChangeListener(new SearchAutoCompleteView.OnSelectionChangeListener() {
			@Override
			public void onSelectionChange(AutocompleteItem autocomplete) {
				tempPickUpLocation = autocomplete;
				// The field shows the chosen name at once, while the model stays unchanged until
				// updateModelFromView.
				pickUpLocationSearchAutocomplete.setText(autocomplete.getName());
			}
		});
		// The pick-up field offers the latest searched cities as its default suggestions.
		pickUpLocationSearchAutocomplete.setDefaultAutocompleteItems(currentConfiguration.getLatestSearchedCities(true));
		dropOffAutocompleteContainer = findViewById(R.id.dropOffAutocompleteContainer);
		dropoffLocationSearchAutocomplete = (SearchAutoCompleteView) findViewById(R.id.dropOffAutocomplete);
		dropoffLocationSearchAutocomplete.setProductType(ProductType.CAR);
		dropoffLocationSearchAutocomplete.setOnSelectionChangeListener(new SearchAutoCompleteView.OnSelectionChangeListener() {
			@Override
			public void onSelectionChange(AutocompleteItem autocomplete) {
				tempDropOffLocation = autocomplete;
				dropoffLocationSearchAutocomplete.setText(autocomplete.getName());
			}
		});
		updateViewFromModel();
	}

	public void updateViewFromModel() {
		pickUpLocationSearchAutocomplete.setText(Utils.getText(getContext(), carSearch.getPickUpName(), R.string.pickUpLocationDefault));
		if (carSearch.isDifferentDropOffLocationEnabled()) {
			// setChecked fires the listener only when the state changes, so the explicit reset in
			// the else branch also covers a box that was already unchecked.
			selectDestinationCheckBox.setChecked(true);
			dropoffLocationSearchAutocomplete.setText(Utils.getText(getContext(), carSearch.getDropOffName(), R.string.dropOffLocationDefault));
			// Clearing the flag lets validate accept the drop-off code already stored in the
			// search.
			dropOffLocationReseted = false;
		} else {
			selectDestinationCheckBox.setChecked(false);
			resetDropOffLocation();
		}
		// Pending picks are dropped so the fields and the model agree again.
		tempPickUpLocation = null;
		tempDropOffLocation = null;
	}

	public void updateModelFromView() {
		// Pick-up values are overwritten only when a new pick is pending; otherwise the stored
		// ones stay.
		if (tempPickUpLocation != null) {
			carSearch.setPickUpIataCode(tempPickUpLocation.getCode());
			if (tempPickUpLocation.isAirport()) {
				carSearch.setPickUpIataType(IataCodeType.AIRPORT);
			} else {
				carSearch.setPickUpIataType(IataCodeType.CITY);
			}
			carSearch.setPickUpName(tempPickUpLocation.getName());
			carSearch.setPickUpCountryId(tempPickUpLocation.getCountryCode());
		}
		boolean checked = selectDestinationCheckBox.isChecked();
		// The flag always follows the checkbox, but drop-off values are written only when the box
		// is checked and a pick is pending; unchecking leaves the old drop-off values in the
		// model.
		carSearch.setDifferentDropOffLocationEnabled(checked);
		if (checked && tempDropOffLocation != null) {
			carSearch.setDropOffIataCode(tempDropOffLocation.getCode());
			if (tempDropOffLocation.isAirport()) {
				carSearch.setDropOffIataType(IataCodeType.AIRPORT);
			} else {
				carSearch.setDropOffIataType(IataCodeType.CITY);
			}
			carSearch.setDropOffName(tempDropOffLocation.getName());
			carSearch.setDropOffCountryId(tempDropOffLocation.getCountryCode());
		}
	}

	@Override
	public boolean validate() {
		boolean valid = true;
		String message = null;
		// Prefers the pending pick's code over the stored one. With no new pick and a stored code
		// of "LIM", for example, pick-up passes.
		String pickupReference = tempPickUpLocation == null ? carSearch.getPickUpIataCode() : tempPickUpLocation.getCode();
		if (StringUtils.isBlank(pickupReference))
			message = getResources().getString(R.string.validate_msg_car_pick_up);
		else if (selectDestinationCheckBox.isChecked()) {
			// Drop-off is checked only when the box is ticked. The pending pick comes first, then
			// the stored code unless the field was reset. After unchecking and re-checking with no
			// new pick, the reference stays null and the drop-off message is shown.
			String dropoffReference = null;
			if (tempDropOffLocation != null)
				dropoffReference = tempDropOffLocation.getCode();
			else if (!dropOffLocationReseted)
				dropoffReference = carSearch.getDropOffIataCode();
			if (StringUtils.isBlank(dropoffReference))
				message = getResources().getString(R.string.validate_msg_car_drop_off);
		}
		// Only the first failing check produces a message, since the drop-off check runs only when
		// pick-up passes.
		if (StringUtils.isNotBlank(message)) {
			DialogFragment newFragment = MessageDialogFragment.newInstance(message);
			newFragment.show(parentFragment.getActivity().getSupportFragmentManager(), "message");
			valid = false;
		}
		return valid;
	}

	/**
	 * One listener is shared by both autocomplete fields.
	 */
	public void setOnEditModeChangeListener(SearchAutoCompleteView.OnEditModeChangeListener onEditModeChangeListener) {
		pickUpLocationSearchAutocomplete.setOnEditModeChangeListener(onEditModeChangeListener);
		dropoffLocationSearchAutocomplete.setOnEditModeChangeListener(onEditModeChangeListener);

	}

	public void cancelEdit() {
		pickUpLocationSearchAutocomplete.cancelEdit();
		dropoffLocationSearchAutocomplete.cancelEdit();
	}

	/**
	 * Clears the pending pick, shows the default text and sets the reset flag that validate reads.
	 */
	private void resetDropOffLocation() {
		tempDropOffLocation = null;
		dropoffLocationSearchAutocomplete.setText(R.string.dropOffLocationDefault);
		dropOffLocationReseted = true;
	}
}
