/*
 * Holds a search text, a product type and a type, and on execution fetches matching autocomplete
 * items from the app module's service. The adapter sets the search, calls run and then reads
 * getItems. Until the first execution, items is an empty list.
 */
package com.ixnerex.sbox.ui.destination;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.sbox.application.SboxAppModule;
import com.ixnerex.sbox.domain.AutocompleteItem;

import java.util.ArrayList;
import java.util.List;

public class AutocompleteUseCase extends DefaultAbstractUseCase {

    private static final long serialVersionUID = -6231545643153331607L;

    private String search;
    private List<AutocompleteItem> items = new ArrayList<AutocompleteItem>();
    private ProductType productType;
    private String type;

    public AutocompleteUseCase() {
    }

    public AutocompleteUseCase(ProductType productType) {
        this.productType = productType;
    }

    @Override
    protected void doExecute() {
        // Each execution replaces the list, so getItems returns only the latest search's results.
        items = getAutcompleteItems();
    }

    public ProductType getProductType() {
        return this.productType;
    }

    public void setProductType(ProductType productType) {
        this.productType = productType;
    }

    protected List<AutocompleteItem> getAutcompleteItems() {
        // The current search, product type and type are passed as they are. No field is checked
        // for null here.
        return SboxAppModule.get().getAutocompleteService().getAutocomplete(this.getSearch(), this.getProductType(), getType());
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public List<AutocompleteItem> getItems() {
        return items;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
