/*
 * Destination field of the hotel search form. It holds the user's autocomplete pick in
 * tempDestination until updateModelFromView copies it into the HotelSearch. init must run before
 * the other methods: it stores the search, sets the nearby entry and the recent cities as default
 * suggestions, registers the selection listener and shows the current destination. Each selection
 * updates the text and is passed to the optional external listener. validate requires a device
 * location only when the pending or stored choice is a nearby search.
 */
package com.ixnerex.ui.hotel;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.commons.ui.research.ReSearchComponent;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.domain.commons.AutocompleteItem;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.hotel.HotelSearch;
import com.ixnerex.domain.hotel.HotelSearchType;
import com.ixnerex.ui.SearchAutoCompleteView;
import com.ixnerex.util.LocalizationUtils;
import com.gm.despegar.R;

public class SearchAutoCompleteHotelView extends SearchAutoCompleteView implements ReSearchComponent {

    private HotelSearch hotelSearch;

    private AutocompleteItem  tempDestination;
    private OnAutoCompleteListener onAutoCompleteListener;
    private String nearbyString;
    private String countryCode;
    private Context context;

    public SearchAutoCompleteHotelView(Context context) {
        super(context);
        this.context = context;
    }

    public SearchAutoCompleteHotelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void init(CurrentConfiguration currentConfiguration, HotelSearch hotelSearch) {
        this.hotelSearch = hotelSearch;

        setProductType(ProductType.HOTEL);

        countryCode = currentConfiguration.getCountryConfiguration().getCountryType().getCountryCode();
        nearbyString = context.getString(R.string.nearby);

        // The nearby entry is the main default suggestion and is built from the localized label
        // and the configured country code.
        setMainDefaultAutocompleteItem(AutocompleteItem.createNearAutocomplete(nearbyString, countryCode));
        setDefaultAutocompleteItems(currentConfiguration.getLatestSearchedCities(false));

        setOnSelectionChangeListener(new OnSelectionChangeListener() {

            @Override
            public void onSelectionChange(AutocompleteItem autocomplete) {
                // The pick is held here only; the HotelSearch does not change until
                // updateModelFromView.
                tempDestination = autocomplete;
                updateView(autocomplete.getName());
                if (onAutoCompleteListener != null) {
                    onAutoCompleteListener.onAutoComplete(autocomplete);
                }
            }
        });

        fillFromHotelSearch();
    }

    /**
     * Removes both default suggestion sources. If the field is empty or still shows the nearby
     * label (ignoring case), it gets the generic destination prompt. This needs init first,
     * because nearbyString is set there.
     */
    public void disableNearby() {
        setMainDefaultAutocompleteItem(null);
        setDefaultAutocompleteItems(null);
        if ((getText() == null || StringUtils.isEmpty(getText().toString()))|| nearbyString.equalsIgnoreCase(getText().toString())) {
            setText(R.string.destination_default);
        }
    }
    

    private void fillFromHotelSearch() {
    	setText(hotelSearch.isLocationSearch() ? nearbyString : hotelSearch.getDestinationName());
        // Clears any pending pick, so leaving the field unchanged leaves the model as it is.
        tempDestination = null;
    }

    private void updateView(String destinationName) {
    	// A suggestion without a name is shown as the nearby label.
    	setText(destinationName == null ? nearbyString : destinationName);
    }

    @Override
    public void updateModelFromView() {
        // With no pending pick the model is left unchanged.
        if (tempDestination != null) {
            // For a hotel item its id becomes the hotel id and both destination ids are cleared.
            // For any other item its code becomes the destination id, its id as a string becomes
            // the oid, and the hotel id is cleared.
            if (tempDestination.isHotel()) {
                hotelSearch.setDestinationId(null);
                hotelSearch.setDestinationOid(null);
                hotelSearch.setHotelId(tempDestination.getId());
                hotelSearch.setSearchType(HotelSearchType.NORMAL_ID_SEARCH);
            } else {
                hotelSearch.setHotelId(null);
                hotelSearch.setDestinationId(tempDestination.getCode());
                hotelSearch.setDestinationOid(tempDestination.getId() != null ? tempDestination.getId().toString() : null);
                hotelSearch.setSearchType(HotelSearchType.NORMAL_SEARCH);
            }
            hotelSearch.setDestinationName(tempDestination.getName());
            hotelSearch.setDestinationCountryId(tempDestination.getCountryCode());
            hotelSearch.setHasDestinationAirport(tempDestination.isHasAirport());
            // Sorting is reset whenever a pending destination is written.
            hotelSearch.resetSorting();
        }
    }

    @Override
    public boolean validate() {
        if (isLocationSearch()){
            return LocalizationUtils.hasLocation();
        }
        return true;
    }

    /**
     * It counts as nearby when there is no pending pick and the stored search is a location
     * search, when a pending hotel has no id, or when a pending destination has no code.
     */
    private boolean isLocationSearch() {
        return (tempDestination == null  && hotelSearch.isLocationSearch() ||
                tempDestination != null && tempDestination.isHotel() && tempDestination.getId() == null ||
                tempDestination != null && !tempDestination.isHotel() && tempDestination.getCode() == null);
    }

    public void setOnAutocompleteListener(OnAutoCompleteListener onAutocompleteListener){
    	this.onAutoCompleteListener = onAutocompleteListener;
    }

}
