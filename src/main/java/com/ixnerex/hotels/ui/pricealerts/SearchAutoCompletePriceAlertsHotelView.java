package com.ixnerex.hotels.ui.pricealerts;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.HotelSearchType;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;
import com.ixnerex.shopping.ui.OnAutoCompleteListener;
import com.ixnerex.shopping.ui.searchautocomplete.SearchAutoCompleteView;

/**
 * Destination field of the hotel price alert form: a city or a hotel. The listener hears every
 * pick at once; the search gets it when updateModelFromView runs.
 */
public class SearchAutoCompletePriceAlertsHotelView extends SearchAutoCompleteView {

	private HotelSearch hotelSearch;
	private AutocompleteItem tempDestination;
	private OnAutoCompleteListener onAutoCompleteListener;

	public SearchAutoCompletePriceAlertsHotelView(Context context) {
		super(context);
	}

	public SearchAutoCompletePriceAlertsHotelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * With showNearby a "nearby" entry is offered first.
	 */
	public void init(Fragment parentFragment, CurrentConfiguration currentConfiguration, HotelSearch hotelSearch, boolean showNearby) {
		this.hotelSearch = hotelSearch;
		setProductType(ProductType.HOTEL);
		if (showNearby) {
			setMainDefaultAutocompleteItem(AutocompleteItem.createNearAutocomplete(getContext().getString(R.string.shpNearby),
					currentConfiguration.getCountryType().getCountryCode()));
		}
		setOnSelectionChangeListener(new OnSelectionChangeListener() {

			@Override
			public void onSelectionChange(AutocompleteItem autocomplete) {
				tempDestination = autocomplete;
				setText(autocomplete.getName());
				if (onAutoCompleteListener != null) {
					onAutoCompleteListener.onAutoComplete(autocomplete);
				}
			}
		});
		tempDestination = null;
	}

	public void setOnAutocompleteListener(OnAutoCompleteListener onAutoCompleteListener) {
		this.onAutoCompleteListener = onAutoCompleteListener;
	}

	/**
	 * Without a new pick the search is left as it is. A hotel and a destination exclude each
	 * other.
	 */
	public void updateModelFromView() {
		if (tempDestination != null) {
			if (tempDestination.isHotel()) {
				hotelSearch.setDestinationId(null);
				hotelSearch.setHotelId(tempDestination.getId());
				hotelSearch.setSearchType(HotelSearchType.NORMAL_ID_SEARCH);
			} else {
				hotelSearch.setHotelId(null);
				hotelSearch.setDestinationId(tempDestination.getCode());
				hotelSearch.setSearchType(HotelSearchType.NORMAL_SEARCH);
			}
			hotelSearch.setDestinationName(tempDestination.getName());
			hotelSearch.setDestinationCountryId(tempDestination.getCountryCode());
		}
	}
}
