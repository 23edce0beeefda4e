/*
 * Fills the country repository by fetching the country list through the cross API service, reading
 * cache first, and then replacing every stored country with the result.
 */
package com.ixnerex.checkout.persistence;

import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.checkout.domain.places.Country;
import com.ixnerex.checkout.service.CheckoutMobileCrossApiService;
import com.ixnerex.commons.java.http.cache.CachingStrategy;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.repository.RepositoryFiller;

import java.util.List;

public class CheckoutCountryRepositoryFiller extends RepositoryFiller<Country> {

    @Override
    protected void fill(Repository<Country> repository) {
        CheckoutMobileCrossApiService checkoutMobileCrossApiService = CheckoutAppModule.getCheckoutCrosssApiService();
    	// CACHE_FIRST lets a cached list answer before the network is tried. Any failure inside
    	// getCountries propagates out of fill.
    	List<Country> countries = checkoutMobileCrossApiService.getCountries(CachingStrategy.CACHE_FIRST);
        // Replaces the whole contents rather than merging, so countries missing from the new list
        // are dropped.
        repository.replaceAll(countries);
    }
}
