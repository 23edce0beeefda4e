/*
 * Loads the currency list from the shopping subscriptions service, asking for cached data first,
 * and puts it into the currency repository.
 */
package com.ixnerex.shopping.persistence;

import com.ixnerex.commons.java.http.cache.CachingStrategy;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.repository.RepositoryFiller;
import com.ixnerex.shopping.application.ShoppingAppModule;
import com.ixnerex.shopping.domain.pricealerts.Currency;

import java.util.List;

public class ShoppingCurrencyRepositoryFiller extends RepositoryFiller<Currency> {

    @Override
    protected void fill(Repository<Currency> repository) {
        List<Currency> currencies = ShoppingAppModule.get().getShoppingMapiSubscriptionsService().getCurrencies(CachingStrategy.CACHE_FIRST);
        // The fetched list is passed whole to the repository's replaceAll rather than added item
        // by item.
        repository.replaceAll(currencies);
    }

}
