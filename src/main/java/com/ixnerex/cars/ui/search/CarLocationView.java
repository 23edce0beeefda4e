/*
 * Compound view for editing a car search's pick-up location and an optional different drop-off
 * location. Picks from the two autocomplete fields are held as pending items rather than written
 * at once. updateViewFromModel shows the search and drops pending picks, and validate checks the
 * pending or stored codes and shows a message dialog on failure. updateModelFromView copies the
 * pending items into the search. init(Fragment, CarSearch) must run before the other public
 * methods, because it binds the child views that they use.
 */
package com.ixnerex.cars.ui.search;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.ixnerex.cars.R;
import com.ixnerex.cars.domain.CarIataCodeType;
import com.ixnerex.cars.domain.CarSearch;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.MessageDialogFragment;
import com.ixnerex.core.util.Utils;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;
import com.ixnerex.shopping.ui.research.ReSearchComponent;
import com.ixnerex.shopping.ui.searchautocomplete.SearchAutoCompleteView;

import java.util.List;

public class CarLocationView extends LinearLayout implements ReSearchComponent {

    private CheckBox selectDestinationCheckBox;
    private SearchAutoCompleteView pickUpLocationSearchAutocomplete;
    private SearchAutoCompleteView dropoffLocationSearchAutocomplete;
    private CarSearch carSearch;
    private View dropOffAutocompleteContainer;
    /**
     * Set when the drop-off field was cleared, so validate ignores the search's stored drop-off
     * code until a new item is picked.
     */
    private boolean dropOffLocationReseted;
    /**
     * These pending picks stay null until the user chooses from an autocomplete, and only
     * updateModelFromView writes them into the search.
     */
    private AutocompleteItem tempDropOffLocation;
    private AutocompleteItem tempPickUpLocation;
    private Fragment parentFragment;

    public CarLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CarLocationView(Context context) {
        super(context);
        init();
    }

    /**
     * Inflates the layout into this view itself; the child lookups happen later, in init(Fragment,
     * CarSearch).
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.car_location_view, this, true);
        this.setOrientation(LinearLayout.VERTICAL);
        this.setBackgroundResource(R.color.white);
    }

    public void init(Fragment parentFragment, CarSearch carSearch) {
        this.carSearch = carSearch;
        this.parentFragment = parentFragment;
        selectDestinationCheckBox = (CheckBox) findViewById(R.id.dropOffCheckBox);
        selectDestinationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking hides the field and also discards any chosen drop-off, so checking
                // the box again starts from the default text.
                if (isChecked) {
                    dropOffAutocompleteContainer.setVisibility(View.VISIBLE);
                } else {
                    dropOffAutocompleteContainer.setVisibility(View.GONE);
                    resetDropOffLocation();
                }
            }
        });

        pickUpLocationSearchAutocomplete = (SearchAutoCompleteView) findViewById(R.id.pickUpAutocomplete);
        pickUpLocationSearchAutocomplete.setProductType(ProductType.CAR);

        pickUpLocationSearchAutocomplete.setOnSelectionChangeListener(new SearchAutoCompleteView.OnSelectionChangeListener() {

            @Override
            public void onSelectionChange(AutocompleteItem autocompleteItem) {
                // The pick is kept pending and its name is echoed in the field; the search itself
                // stays untouched until updateModelFromView.
                tempPickUpLocation = autocompleteItem;
                pickUpLocationSearchAutocomplete.setText(autocompleteItem.getName());
            }
        });

        dropOffAutocompleteContainer = findViewById(R.id.dropOffAutocompleteContainer);
        dropoffLocationSearchAutocomplete = (SearchAutoCompleteView) findViewById(R.id.dropOffAutocomplete);
        dropoffLocationSearchAutocomplete.setProductType(ProductType.CAR);
        dropoffLocationSearchAutocomplete.setOnSelectionChangeListener(new SearchAutoCompleteView.OnSelectionChangeListener() {

            @Override
            public void onSelectionChange(AutocompleteItem autocompleteItem) {
                tempDropOffLocation = autocompleteItem;
                dropoffLocationSearchAutocomplete.setText(autocompleteItem.getName());
            }
        });
        // Runs last because it needs the checkbox and both fields bound, and changing the checkbox
        // here can fire the listener above.
        updateViewFromModel();
    }

    public void setLatestSearchedCities(List<AutocompleteItem> latestSearchedCities) {
        if (latestSearchedCities != null) {
            pickUpLocationSearchAutocomplete.setDefaultAutocompleteItems(latestSearchedCities);
        }
    }

    public void updateViewFromModel() {

        pickUpLocationSearchAutocomplete.setText(Utils.getText(getContext(), carSearch.getPickUpName(), R.string.carPickUpLocationDefault));

        // An enabled different drop-off restores the stored name and clears the reset flag, so
        // validate will accept the stored code.
        if (carSearch.isDifferentDropOffLocationEnabled()) {
            selectDestinationCheckBox.setChecked(true);
            dropOffLocationReseted = false;
            dropoffLocationSearchAutocomplete.setText(Utils.getText(getContext(), carSearch.getDropOffName(), R.string.carDropOffLocationDefault));
        } else {
            selectDestinationCheckBox.setChecked(false);
            resetDropOffLocation();
        }
        // Pending picks are dropped, so the next updateModelFromView writes no location until the
        // user picks again.
        tempPickUpLocation = null;
        tempDropOffLocation = null;
    }

    @Override
    public void updateModelFromView() {
        // With no pending pick, the stored pick-up fields stay as they were.
        if (tempPickUpLocation != null) {
            carSearch.setPickUpIataCode(tempPickUpLocation.getCode());
            // The type follows the item's airport flag: airport items become AIRPORT and all
            // others become CITY.
            if (tempPickUpLocation.isAirport()) {
                carSearch.setPickUpIataType(CarIataCodeType.AIRPORT);
            } else {
                carSearch.setPickUpIataType(CarIataCodeType.CITY);
            }
            carSearch.setPickUpName(tempPickUpLocation.getName());
            carSearch.setPickUpCountryId(tempPickUpLocation.getCountryCode());
        }

        boolean selectDestinationCheckBoxChecked = selectDestinationCheckBox.isChecked();
        // The checkbox state is always written, even when no drop-off was picked, and with the box
        // unchecked the stored drop-off fields are left unchanged.
        carSearch.setDifferentDropOffLocationEnabled(selectDestinationCheckBoxChecked);

        if (selectDestinationCheckBoxChecked && tempDropOffLocation != null) {
            carSearch.setDropOffIataCode(tempDropOffLocation.getCode());
            if (tempDropOffLocation.isAirport()) {
                carSearch.setDropOffIataType(CarIataCodeType.AIRPORT);
            } else {
                carSearch.setDropOffIataType(CarIataCodeType.CITY);
            }
            carSearch.setDropOffName(tempDropOffLocation.getName());
            carSearch.setDropOffCountryId(tempDropOffLocation.getCountryCode());
        }
    }

    @Override
    public boolean validate() {
        String validateMsg = null;
        String pickUpIataCode;
        // A pending pick takes precedence over the stored code. For example, a blank stored
        // pick-up code with nothing picked gives the pick-up message, while picking any item with
        // a non-blank code passes this check.
        if (tempPickUpLocation == null) {
            pickUpIataCode = carSearch.getPickUpIataCode();
        } else {
            pickUpIataCode = tempPickUpLocation.getCode();
        }
        if (StringUtils.isBlank(pickUpIataCode)) {
            validateMsg = getResources().getString(R.string.carValidateMsgPickUp);
        } else if (selectDestinationCheckBox.isChecked()) {
            String dropOffIataCode = null;
            if (tempDropOffLocation != null) {
                dropOffIataCode = tempDropOffLocation.getCode();
            } else if (!dropOffLocationReseted) {
                dropOffIataCode = carSearch.getDropOffIataCode();
            }

            if (StringUtils.isBlank(dropOffIataCode)) {
                validateMsg = getResources().getString(R.string.carValidateMsgDropOff);
            }
        }
        boolean result = true;
        if (StringUtils.isNotBlank(validateMsg)) {

            // Only one message is shown, because the drop-off check is skipped when the pick-up
            // check fails. The dialog needs the parent fragment's activity, so init must have
            // received an attached fragment.
            DialogFragment newFragment = MessageDialogFragment.newInstance(validateMsg);
            newFragment.show(parentFragment.getActivity().getSupportFragmentManager(), "message");
            result = false;
        }
        return result;
    }

    public void setOnEditModeChangeListener(SearchAutoCompleteView.OnEditModeChangeListener onEditModeChangeListener) {
        pickUpLocationSearchAutocomplete.setOnEditModeChangeListener(onEditModeChangeListener);
        dropoffLocationSearchAutocomplete.setOnEditModeChangeListener(onEditModeChangeListener);

    }

    public void cancelEdit() {
        pickUpLocationSearchAutocomplete.cancelEdit();
        dropoffLocationSearchAutocomplete.cancelEdit();

    }

    /**
     * Clears the pending drop-off, shows the default text and sets the reset flag that validate
     * checks.
     */
    private void resetDropOffLocation() {
        tempDropOffLocation = null;
        dropoffLocationSearchAutocomplete.setText(R.string.carDropOffLocationDefault);
        dropOffLocationReseted = true;
    }

}
