/*
 * Loads the countries offered for phone-code selection. Countries come from the local repository;
 * only when that returns null or an empty list are they fetched from the mobile API without cache
 * and then stored. One pass over the result keeps the countries with valid phone codes and picks
 * the country whose id equals the code set beforehand. Call setCountryCode before execution and
 * read the results through the getters afterwards.
 */
package com.ixnerex.travelkit.usecase.areacode;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.http.cache.CachingStrategy;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.core.util.WithoutAccentsComparator;
import com.ixnerex.travelkit.api.cross.TravelKitCrossMobileApiService;
import com.ixnerex.travelkit.application.TravelKitAppModule;
import com.ixnerex.travelkit.domain.Country;
import com.ixnerex.travelkit.repository.TravelKitRepositoryManager;

import java.util.Collections;
import java.util.List;

public class AreaCodeUseCase extends DefaultAbstractUseCase {

	private static final long	serialVersionUID	= 8680884683955920361L;
	private Country				actualCountry;
	private List<Country>			countries;

	/**
	 * Compared with equals against each country id. If it is never set, nothing matches, and
	 * actualCountry keeps whatever value it already had, because it is not reset between runs.
	 */
	private String	countryCode;

	@Override
	protected void doExecute() {
			
		Repository<Country> countryRepository = TravelKitRepositoryManager.get().getRepositoryInstance(Country.class);
		
		List<Country> countriesInDB = countryRepository.getAll();
		if (countriesInDB == null || countriesInDB.isEmpty()) {
			TravelKitCrossMobileApiService travelKitMobileApiService = TravelKitAppModule.getTravelKitMobileApiService();
			countriesInDB = travelKitMobileApiService.getCountries(CachingStrategy.NO_CACHE);
			countryRepository.addAll(countriesInDB);
		}
		
		this.countries = Lists.newArrayList();

		for (Country country : countriesInDB) {
			if (country.hasValidPhoneCodes()) {
				countries.add(country);
			}
			// This check runs for every country, including those filtered out above. So
			// actualCountry can be a country that does not appear in the returned list.
			if (country.getId().equals(countryCode)) {
				actualCountry = country;
			}
		}

		Collections.sort(countries, new WithoutAccentsComparator());
	}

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
