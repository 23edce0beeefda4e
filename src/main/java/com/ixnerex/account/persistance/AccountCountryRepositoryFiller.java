/*
 * Loads the country list from the cross mobile API service, allowing a cached response first, and
 * passes the whole list to repository.replaceAll.
 */
package com.ixnerex.account.persistance;

import com.ixnerex.account.api.cross.AccountCrossMobileApiService;
import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.domain.Country;
import com.ixnerex.commons.java.http.cache.CachingStrategy;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.repository.RepositoryFiller;

import java.util.List;

public class AccountCountryRepositoryFiller extends RepositoryFiller<Country> {

    @Override
    protected void fill(Repository<Country> repository) {
        AccountCrossMobileApiService accountCrossMobileApiService = AccountAppModule.get().getMobileCrossApiService(); 
        List<Country> countries = accountCrossMobileApiService.getCountries(CachingStrategy.CACHE_FIRST);
        // Hands over the fetched list as one batch, so the repository receives it in a single
        // call.
        repository.replaceAll(countries);

    }

}
