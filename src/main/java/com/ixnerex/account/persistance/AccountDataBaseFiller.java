/*
 * Replaces the stored document types and countries with lists fetched from the cross mobile API,
 * asking for cached responses first. Nothing is written until both lists have been fetched.
 */
package com.ixnerex.account.persistance;

import com.ixnerex.account.api.cross.AccountCrossMobileApiService;
import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.domain.Country;
import com.ixnerex.account.domain.user.DocumentType;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.persistance.IDataBaseFiller;
import com.ixnerex.commons.java.http.cache.CachingStrategy;

import java.util.List;

public class AccountDataBaseFiller implements IDataBaseFiller {
	
	@Override
	public void fill() {
		
		CachingStrategy cachingStrategy = CachingStrategy.CACHE_FIRST;
		// Document types
		Repository<DocumentType> documentTypeRepository = CoreAndroidApplication.get().getRepositoryInstance(DocumentType.class);
		// Document types come from the app module's shared service, while countries below use a
		// freshly built service instance.
		List<DocumentType> documentTypes = AccountAppModule.get().getMobileCrossApiService().getDocumentTypes(cachingStrategy);
		
		// Countries
		AccountCrossMobileApiService accountCrossMobileApiService = new AccountCrossMobileApiService();
		Repository<Country> countryRepository = CoreAndroidApplication.get().getRepositoryInstance(Country.class);
		List<Country> countries = accountCrossMobileApiService.getCountries(cachingStrategy);
		countryRepository.replaceAll(countries);
		
		// Runs last, so an exception while fetching countries leaves both tables untouched, and
		// one while writing countries leaves the old document types in place.
		documentTypeRepository.replaceAll(documentTypes);
	}
}
