/*
 * Fetches autocomplete suggestions for the current search text from the geo service and stores
 * them as the use case's items. The product type and the cities-only flag must be set before
 * execution, because both shape the request.
 */
package com.ixnerex.shopping.usecase.autocomplete;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.usecase.autocomplete.AbstractAutoCompleteUseCase;
import com.ixnerex.shopping.api.BasicNameValuePair;
import com.ixnerex.shopping.api.NameValuePair;
import com.ixnerex.shopping.application.ShoppingAppModule;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;

import java.util.ArrayList;
import java.util.List;

public class AutocompleteUseCase extends AbstractAutoCompleteUseCase<AutocompleteItem> {

	private static final long serialVersionUID = -6231545643153331607L;
	/**
	 * Together with CITY_TYPE, this forms the extra type=CITY parameter sent in cities-only mode.
	 */
	private static final String SEARCH_TYPE = "type";
	private static final String CITY_TYPE = "CITY";
	private ProductType productType;
	private boolean citiesOnly;

	@Override
	protected void doExecute() {
		this.setItems(getAutcompleteItems());
	}

	public ProductType getProductType() {
		return this.productType;
	}

	public void setProductType(ProductType productType) {
		this.productType = productType;
	}

	/**
	 * When set, only cities are suggested: the geo service is asked with type=CITY, as
	 * OnlyCitiesCityAutocompleteUseCase does.
	 */
	public void setCitiesOnly(boolean citiesOnly) {
		this.citiesOnly = citiesOnly;
	}

	/**
	 * Subclasses override this to query the service in a different way. doExecute only stores
	 * whatever this method returns.
	 */
	protected List<AutocompleteItem> getAutcompleteItems() {
		if (citiesOnly) {
			List<NameValuePair> cityTypeParams = new ArrayList<NameValuePair>();
			cityTypeParams.add(new BasicNameValuePair(SEARCH_TYPE, CITY_TYPE));
			return ShoppingAppModule.get().getShoppingMapiGeoService().getAutocomplete(this.getSearch(), getProductType(), cityTypeParams);
		}
		return ShoppingAppModule.get().getShoppingMapiGeoService().getAutocomplete(this.getSearch(), getProductType());
	}
}
