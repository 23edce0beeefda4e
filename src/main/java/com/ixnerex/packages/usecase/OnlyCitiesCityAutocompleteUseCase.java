/*
 * Runs geo autocomplete limited to cities by adding one type=CITY query parameter to the search
 * text and product type.
 */
package com.ixnerex.packages.usecase;

import com.ixnerex.shopping.api.BasicNameValuePair;
import com.ixnerex.shopping.api.NameValuePair;
import com.ixnerex.shopping.application.ShoppingAppModule;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;
import com.ixnerex.shopping.usecase.autocomplete.AutocompleteUseCase;

import java.util.ArrayList;
import java.util.List;

public class OnlyCitiesCityAutocompleteUseCase extends AutocompleteUseCase {

    private static final String VALUE = "CITY";
    private static final String SEARCH_TYPE = "type";

    @Override
    protected List<AutocompleteItem> getAutcompleteItems() {
        // The key is "type" and the value "CITY"; no other parameter is sent.
        NameValuePair cityTypeParam = new BasicNameValuePair(SEARCH_TYPE, VALUE);
        List<NameValuePair> queryParams = new ArrayList<NameValuePair>();
        queryParams.add(cityTypeParam);
        return ShoppingAppModule.get().getShoppingMapiGeoService().getAutocomplete(this.getSearch(), this.getProductType(), queryParams);
    }
}
