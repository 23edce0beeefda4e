/*
 * Shows a checkbox that reveals or hides a city autocomplete field for choosing an extra
 * destination in an advanced package search, and writes the choice into a shared PackageSearch2.
 * init must run before any other method, since it looks up the child views and stores the model
 * that setVisibilityView, updateModelFromView and validate all read. A suggestion picked in the
 * autocomplete is held in tempDestination and is copied into the model only when
 * updateModelFromView runs, so validate looks at that pending pick first and falls back to the id
 * already saved in the model.
 */
package com.ixnerex.packages.ui;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.MessageDialogFragment;
import com.ixnerex.core.util.Utils;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.usecase.OnlyCitiesCityAutocompleteUseCase;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;
import com.ixnerex.shopping.ui.research.ReSearchComponent;
import com.ixnerex.shopping.ui.searchautocomplete.SearchAutoCompleteView;

public class PackagesOtherCityView extends LinearLayout implements ReSearchComponent {
    
    private CheckBox otherCityCheckbox;
    private SearchAutoCompleteView otherCityView;
    /**
     * Pending autocomplete pick; null means nothing was chosen since init, so the model keeps its
     * saved other-city fields.
     */
    private AutocompleteItem tempDestination;
    private PackageSearch2 packageSearch;
    private Fragment parentFragment;
    
    public PackagesOtherCityView(Context context) {
        this(context, null);
    }
    
    public PackagesOtherCityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates with attachToRoot true, so the layout's children become children of this
        // LinearLayout and init can find them with findViewById.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(getResourceLayoutId(), this, true);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Called from the constructor, so an override in a subclass runs before that subclass's own
     * fields are set.
     */
    protected int getResourceLayoutId() {
        return R.layout.pkg_other_city_view;
    }
    
    /**
     * Binds the checkbox and autocomplete to the given search and restores their state from it;
     * parentFragment is kept only to host the validation dialog.
     */
    public void init(Fragment parentFragment, final PackageSearch2 packageSearch) {
        this.packageSearch = packageSearch;
        this.parentFragment = parentFragment;
        otherCityCheckbox = (CheckBox) findViewById(R.id.advancedSearchOtherCityCheckbox);
        otherCityView = (SearchAutoCompleteView) findViewById(R.id.advancedSearchOtherCityView);
        otherCityView.setProductType(ProductType.PACKAGE, new OnlyCitiesCityAutocompleteUseCase());
        otherCityCheckbox.setOnClickListener(new OnClickListener() {
           
            public void onClick(View v) {
                setVisibilityView((CheckBox) v, otherCityView);
            }
        });
        otherCityView.setOnSelectionChangeListener(new SearchAutoCompleteView.OnSelectionChangeListener() {
            // Keeps the pick as pending and shows its name; the model is not touched until
            // updateModelFromView.
            public void onSelectionChange(AutocompleteItem autocomplete) {
                tempDestination = autocomplete;
                otherCityView.setText(autocomplete.getName());
            }
        });
        otherCityView.setText(Utils.getText(getContext(), packageSearch.getOtherCityName(), R.string.shpDestinationDefault));
        // Drops any pick left from an earlier init, so validate and updateModelFromView go by the
        // city already saved in the model.
        tempDestination = null;
        // setChecked does not fire the click listener, so visibility and the model flag are synced
        // by the explicit call below.
        otherCityCheckbox.setChecked(packageSearch.isAdvancedSearchOtherCity());
        setVisibilityView(otherCityCheckbox, otherCityView);
        otherCityView.setBackgroundResource(R.drawable.pkg_advanced_search_box_item);
    }

    /**
     * When checked, the field is shown and given focus; when unchecked, it loses focusability
     * before being hidden with GONE so it takes no space. Both branches then write the checkbox
     * state to the model's other-city flag, which is why init and updateModelFromView also call
     * this.
     */
    private void setVisibilityView(CheckBox checkBox, View view2) {
        if (checkBox.isChecked()) {
            view2.setVisibility(View.VISIBLE);
            otherCityView.setFocusable(true);
            otherCityView.setFocusableInTouchMode(true);
            otherCityView.requestFocus();
        } else {
            otherCityView.setFocusable(false);
            otherCityView.setFocusableInTouchMode(false);
            view2.setVisibility(View.GONE);
        }
        packageSearch.setAdvancedSearchOtherCity(otherCityCheckbox.isChecked());
    }
    
    /**
     * With no pending pick the saved fields stay as they are; the visibility call at the end
     * re-syncs the model's checkbox flag either way.
     */
    public void updateModelFromView() {
        if (tempDestination != null) {
            packageSearch.setOtherCityId(tempDestination.getCode());
            // The id is stored in its String.valueOf form.
            packageSearch.setOtherCityOid(String.valueOf(tempDestination.getId()));
            packageSearch.setOtherCityGid(tempDestination.getGid());
            packageSearch.setOtherCityName(tempDestination.getName());
            packageSearch.setOtherCityCountryId(tempDestination.getCountryCode());
            
            // For an airport pick the city name and code are stored too, and the gid set above is
            // replaced by the gid of the airport's city.
            if (tempDestination.isAirport()) {
                packageSearch.setOtherAirportCityName(tempDestination.getCityName());
                packageSearch.setOtherAirportCityCode(tempDestination.getCityCode());
                packageSearch.setOtherCityGid(tempDestination.getCity().getGid());
            }
        }
        setVisibilityView(otherCityCheckbox, otherCityView);
        
    }

    /**
     * Checks only when the checkbox is ticked and advanced search is enabled; otherwise returns
     * true. The id comes from the pending pick if there is one, else from the model, so a city
     * saved earlier still passes. A null id shows shpValidateMsgDestination in a dialog on the
     * parent fragment's activity and returns false.
     */
    public boolean validate() {
        if(otherCityCheckbox.isChecked() && packageSearch.isAdvancedSearchEnabled()){
        String message = null;
        String destinationId;
        if (tempDestination == null) {
            destinationId = packageSearch.getOtherCityId();
        } else {
            destinationId = tempDestination.getCode();
        }
        if (destinationId == null) {
            message = getResources().getString(R.string.shpValidateMsgDestination);
        }
        if (StringUtils.isNotBlank(message)) {
            DialogFragment newFragment = MessageDialogFragment.newInstance(message);
            newFragment.show(parentFragment.getActivity().getSupportFragmentManager(), "message");
            return false;
        }
        }
        return true;
    }
    
    public SearchAutoCompleteView getOtherCityView() {
        return otherCityView;
    }
}
