/*
 * Specialises the shared autocomplete field for picking the destination city of a
 * destination-service search, with a "nearby" entry as the main default. init must be called
 * before use: it binds the search model and parent fragment, preselects the model's city if it has
 * one, and listens for selections. A selection is held only in tempDestination and shown as text
 * until updateModelFromView copies it into the model. validate shows a message dialog through the
 * parent fragment when the inherited check fails.
 */
package com.ixnerex.ticketstours.ui.search;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;

import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.MessageDialogFragment;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;
import com.ixnerex.shopping.domain.commons.CityMapiCross;
import com.ixnerex.shopping.ui.research.ReSearchComponent;
import com.ixnerex.shopping.ui.searchautocomplete.SearchAutoCompleteView;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.domain.DestinationSearchType;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;

import java.util.List;

public class SearchAutoCompleteDestinationView extends SearchAutoCompleteView implements ReSearchComponent {
    
    private DestinationServiceSearch destinationServiceSearch;
    private Fragment parentFragment;
    /**
     * Selection picked in the field but not yet written to the model; null until the user picks
     * something.
     */
    private AutocompleteItem tempDestination;
    private String destinationDefaultString;
    /**
     * The constructor's Context is kept so init can read string resources.
     */
    private Context context;

    public DestinationServiceSearch getDestinationServiceSearch() {
        return destinationServiceSearch;
    }

    public SearchAutoCompleteDestinationView(Context context) {
        super(context);
        this.context = context;
    }

    public SearchAutoCompleteDestinationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void init(Fragment parentFragment, List<AutocompleteItem> latestSearchedCities, DestinationServiceSearch destinationServiceSearch){
        this.destinationServiceSearch = destinationServiceSearch;
        this.parentFragment = parentFragment;
        setProductType(ProductType.DESTINATION_SERVICE);
        destinationDefaultString = context.getString(R.string.shpNearby);
        // The nearby default item carries the country code from the cached current configuration,
        // so that configuration must already be loaded.
        setMainDefaultAutocompleteItem(AutocompleteItem.createNearAutocomplete(destinationDefaultString, CoreAndroidApplication.get()
                .getConfigurationHelper().getCachedCurrentConfiguration().getCountryType().getCountryCode()));
        // A city already in the model becomes the current selection, so reopening the search keeps
        // it.
        if(hasPreviousCitySearch()){
            updateCurrentItemSelected(AutocompleteItem.createCityAutocomplete(destinationServiceSearch.getCity()));
        }
        if(latestSearchedCities != null){
            setDefaultAutocompleteItems(latestSearchedCities);
        }
        setOnSelectionChangeListener(new OnSelectionChangeListener() {

            @Override
            public void onSelectionChange(AutocompleteItem autocomplete) {
                // Each change replaces the pending selection and shows its name; the model is
                // untouched until updateModelFromView.
                tempDestination = autocomplete;
                updateView(autocomplete.getName());
            }
        });
        // When the model has no city full name, updateView falls back to the nearby label.
        updateView(destinationServiceSearch.getCityFullName());
        
    }

    private boolean hasPreviousCitySearch() {
        return destinationServiceSearch != null && destinationServiceSearch.getCity() != null;
    }

    private void updateView(String city) {
        setText(city==null ? destinationDefaultString : city);
    }

    @Override
    public void updateModelFromView() {
        if (destinationServiceSearch != null) {
            // Without a new selection the model's city stays as it was, and only the search type
            // is refreshed.
            if(tempDestination != null){
                CityMapiCross city = new CityMapiCross();
                city.setCode(tempDestination.getCode());
                city.setCountryCode(tempDestination.getCountryCode());
                city.setName(tempDestination.getName());
                // The autocomplete item's name is used as both name and full name of the new city.
                city.setFullName(tempDestination.getName());
                city.setGid(tempDestination.getGid());
                destinationServiceSearch.setCity(city);
                
            }
            // The search type follows the inherited nearby check, so it is written even when no
            // new city was picked.
            destinationServiceSearch.setDestinationSearchType(isNearbySearchType() ? DestinationSearchType.NEARBY : DestinationSearchType.NORMAL_SEARCH);

        }

    }

    @Override
    public boolean validate() {
        if (isValidSearch()) {
            return true;
        } else {
            final DialogFragment newFragment = MessageDialogFragment.newInstance(getResources().getString(R.string.shpValidateMsgDestination));
            // The dialog needs the parent fragment attached to an activity to reach its fragment
            // manager.
            newFragment.show(parentFragment.getActivity().getSupportFragmentManager(), "message");
            return false;
        }
    }

}
