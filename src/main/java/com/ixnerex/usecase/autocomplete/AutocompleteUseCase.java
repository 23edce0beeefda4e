package com.ixnerex.usecase.autocomplete;

import com.ixnerex.AndroidApplication;
import com.ixnerex.core.usecase.autocomplete.AbstractAutoCompleteUseCase;
import com.ixnerex.domain.commons.AutocompleteItem;
import com.ixnerex.domain.configuration.ProductType;

/**
 * Autocomplete of the older screens: the places matching the typed text for a product, from the mobile API.
 */
public class AutocompleteUseCase extends AbstractAutoCompleteUseCase<AutocompleteItem> {

	private static final long serialVersionUID = 1L;

	private ProductType productType;
	private boolean citiesOnly;

	public void setProductType(ProductType productType) {
		this.productType = productType;
	}

	public void setCitiesOnly(boolean citiesOnly) {
		this.citiesOnly = citiesOnly;
	}

	@Override
	protected void doExecute() {
		setItems(AndroidApplication.getMobileApiService().getAutocomplete(getSearch(), productType, citiesOnly));
	}
}
