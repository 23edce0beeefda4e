/*
 * Builds the sorted list of countries that have valid phone codes and finds the country whose id
 * equals countryCode. Countries come from the local repository; when none are stored they are
 * fetched from the mobile API without caching and saved for later runs. setCountryCode must be
 * called before execution for the match to be found.
 */
package com.ixnerex.core.usecase.areacode;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.java.http.cache.CachingStrategy;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.utils.WithoutAccentsComparator;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.core.service.CoreMobileApiService;

import java.util.Collections;
import java.util.List;

public class AreaCodeUseCase extends DefaultAbstractUseCase{

	private static final long 	serialVersionUID 	= 8680884683955920361L;

	private String 				countryCode;

	private Country 			actualCountry;
	
	private List<Country> 		countries;

	@Override
	protected void doExecute() {
		Repository<Country> countryRepository = CoreAndroidApplication.get().getRepositoryInstance(Country.class);
		List<Country> countriesInDB = countryRepository.getAll();
		
		// No stored countries: fetch them from the API and store them
		if(countriesInDB == null || countriesInDB.isEmpty()){
			CoreMobileApiService coreMobileApiService = CoreAndroidApplication.getCoreMobileApiService();
			countriesInDB = coreMobileApiService.getCountries(CachingStrategy.NO_CACHE);
			countryRepository.addAll(countriesInDB);
		}
		
		// A new list on each run, so repeated executions do not pile up entries.
		countries = Lists.newArrayList();
		
		for (Country country : countriesInDB) {
			if(country.hasValidPhoneCodes()){
				countries.add(country);
			}			
			// Checked for every country, including those without valid phone codes, so
			// actualCountry may not be in countries; with no match it keeps its earlier value,
			// null at first.
			if (country.getId().equals(countryCode)) {
				actualCountry = country;
			}
		}

		// Sorted so that accented and plain letters compare alike.
		Collections.sort(countries, new WithoutAccentsComparator());
	}

		
	/**
	 * Null until doExecute has run.
	 */
	public List<Country> getCountries() {
		return countries;
	}
	
	public Country getActualCountry() {
		return actualCountry;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

}
