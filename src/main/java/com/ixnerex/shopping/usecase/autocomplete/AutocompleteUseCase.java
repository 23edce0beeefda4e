package com.ixnerex.shopping.usecase.autocomplete;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.usecase.autocomplete.AbstractAutoCompleteUseCase;
import com.ixnerex.shopping.application.ShoppingAppModule;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;

import java.util.List;

/**
 * Autocomplete for a product type; items come from getAutcompleteItems so subclasses can change
 * the source while doExecute still stores them through setItems.
 */
public class AutocompleteUseCase extends AbstractAutoCompleteUseCase<AutocompleteItem> {

	private static final long serialVersionUID = -6231545643153331607L;
	private ProductType productType;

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
	 * Passes the current search text together with the product type set on this use case.
	 */
	protected List<AutocompleteItem> getAutcompleteItems() {
		return ShoppingAppModule.get().getShoppingMapiGeoService().getAutocomplete(this.getSearch(), getProductType());
	}
}
