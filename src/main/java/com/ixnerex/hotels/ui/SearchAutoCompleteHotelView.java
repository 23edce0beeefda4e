package com.ixnerex.hotels.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;

import com.ixnerex.commons.util.LocalizationUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.HotelSearchType;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;
import com.ixnerex.shopping.ui.research.ReSearchComponent;
import com.ixnerex.shopping.ui.searchautocomplete.SearchAutoCompleteView;

import java.util.List;

/**
 * Destination field of the hotel search: a city, a hotel, or "nearby". A picked item is held in
 * tempDestination and only reaches the search when updateModelFromView runs.
 */
public class SearchAutoCompleteHotelView extends SearchAutoCompleteView implements ReSearchComponent {

	private HotelSearch hotelSearch;
	private AutocompleteItem tempDestination;
	private String nearbyString;

	public SearchAutoCompleteHotelView(Context context) {
		super(context);
	}

	public SearchAutoCompleteHotelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Offers "nearby" first, then the latest searched cities, and shows the search's destination.
	 */
	public void init(Fragment parentFragment, CurrentConfiguration currentConfiguration, HotelSearch hotelSearch,
			List<AutocompleteItem> latestSearchedCities) {
		this.hotelSearch = hotelSearch;
		setProductType(ProductType.HOTEL);
		nearbyString = getContext().getString(R.string.shpNearby);
		setMainDefaultAutocompleteItem(AutocompleteItem.createNearAutocomplete(nearbyString, currentConfiguration.getCountryType().getCountryCode()));
		if (latestSearchedCities != null) {
			setDefaultAutocompleteItems(latestSearchedCities);
		}
		setOnSelectionChangeListener(new OnSelectionChangeListener() {

			@Override
			public void onSelectionChange(AutocompleteItem autocomplete) {
				tempDestination = autocomplete;
				updateView(autocomplete.getName());
			}
		});
		setText(hotelSearch.isLocationSearch() ? nearbyString : hotelSearch.getDestinationName());
		tempDestination = null;
	}

	private void updateView(String destinationName) {
		setText(destinationName == null ? nearbyString : destinationName);
	}

	/**
	 * Without a new pick the search is left as it is. A hotel and a destination exclude each
	 * other, and a new destination resets the sorting.
	 */
	@Override
	public void updateModelFromView() {
		if (tempDestination != null) {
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
			hotelSearch.resetSorting();
		}
	}

	/**
	 * Fails only for a nearby search while no location is known.
	 */
	@Override
	public boolean validate() {
		return !isLocationSearch() || LocalizationUtils.hasLocation();
	}

	private boolean isLocationSearch() {
		if (tempDestination == null) {
			return hotelSearch.isLocationSearch();
		}
		return tempDestination.isHotel() ? tempDestination.getId() == null : tempDestination.getCode() == null;
	}
}
