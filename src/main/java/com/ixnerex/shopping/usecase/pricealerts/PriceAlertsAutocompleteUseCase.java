/*
 * An autocomplete variant that asks the geo service for suggestions in its "alerts" mode for the
 * current search text and product type.
 */
package com.ixnerex.shopping.usecase.pricealerts;

import com.ixnerex.shopping.application.ShoppingAppModule;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;
import com.ixnerex.shopping.usecase.autocomplete.AutocompleteUseCase;

import java.util.List;

public class PriceAlertsAutocompleteUseCase extends AutocompleteUseCase {

	private static final long serialVersionUID = -7644310883881697262L;

	@Override
	public List<AutocompleteItem> getAutcompleteItems() {
		return ShoppingAppModule.get().getShoppingMapiGeoService().getAutocomplete(getSearch(), getProductType(), "alerts");
	}

}
