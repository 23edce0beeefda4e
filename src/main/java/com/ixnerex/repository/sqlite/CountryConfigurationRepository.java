/*
 * Persists CountryConfiguration objects whose row holds only references: the country, main city
 * and configuration ids, plus the country type, with currency ids in a separate child table.
 * Reading first builds stub objects that carry just those ids. onLoaded then swaps each stub for
 * the full object fetched from the repository that AndroidApplication returns for its class.
 * Storing writes the references, and onStored then saves the main city and rewrites the currency
 * links.
 */
package com.ixnerex.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.domain.configuration.Configuration;
import com.ixnerex.domain.configuration.CountryConfiguration;
import com.ixnerex.domain.places.City;
import com.ixnerex.domain.places.CountryType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CountryConfigurationRepository extends SQLiteRepository<CountryConfiguration> {

	static final String COUNTRY_CONFIGURATIONS = "countryConfigurations";
	
	/**
	 * Owns the child-table repository for currency ids, built from the same SQLiteHelper in the
	 * constructor.
	 */
	private CountryConfigurationCurrenciesRepository countryConfigurationCurrenciesRepository;

	public CountryConfigurationRepository(SQLiteHelper sqliteHelper) {
		super(sqliteHelper);
		countryConfigurationCurrenciesRepository = new CountryConfigurationCurrenciesRepository(sqliteHelper); 
	}

	@Override
	protected String getTableName() {
		return COUNTRY_CONFIGURATIONS;
	}

	@Override
	protected Column[] getColumns() {
		return CountryConfigurationColumns.values();
	}

	@Override
	protected CountryConfiguration createObjectFromCursor(Cursor cursor) {
		CountryConfiguration entity = new CountryConfiguration();

		// The Country, City and Configuration here hold only ids; onLoaded must run afterwards to
		// replace them with loaded objects.
		entity.setId(CountryConfigurationColumns.ID.readValue(cursor).toString());
		Country country = new Country();
		country.setId((CountryConfigurationColumns.COUNTRY_ID.readValue(cursor)));
		entity.setCountry(country);
		// The country type is stored as an enum name; a missing or unknown name makes valueOf
		// throw.
		entity.setCountryType(CountryType.valueOf(CountryConfigurationColumns.COUNTRY_TYPE.<String>readValue(cursor)));
		City city = new City();
		city.setId(CountryConfigurationColumns.MAIN_CITY_ID.readValue(cursor));
		entity.setMainCity(city);
		Configuration configuration = new Configuration();
		configuration.setId(CountryConfigurationColumns.CONFIGURATION_ID.readValue(cursor));
		entity.setConfiguration(configuration);
		
		return entity;
	}

	/**
	 * Resolves references after a row is read. Country, main city and configuration follow the
	 * same rule: a stub holding an id is replaced by the result of get on that class's repository,
	 * and otherwise the field becomes null, so the entity never keeps a stub without an id.
	 */
	@Override
	protected void onLoaded(CountryConfiguration entity) {
		if (entity.getCountry() != null && entity.getCountry().getId() != null) {
			Repository<Country> countryRepository = AndroidApplication.get().getRepositoryInstance(Country.class);
			Country country = countryRepository.get(entity.getCountry().getId());
			entity.setCountry(country);
		} else {
			entity.setCountry(null);
		}
		if (entity.getMainCity() != null && entity.getMainCity().getId() != null) {
			Repository<City> cityRepository = AndroidApplication.get().getRepositoryInstance(City.class);
			City city = cityRepository.get(entity.getMainCity().getId());
			entity.setMainCity(city);
		} else {
			entity.setMainCity(null);
		}
		Repository<Currency> currencyRepository = AndroidApplication.get().getRepositoryInstance(Currency.class);
		List<Currency> currencies = new ArrayList<Currency>();
		// Currencies are fetched one by one, in the order the child repository returns their ids;
		// an entity with no linked ids gets an empty list, not null.
		List<String> currencyIds = countryConfigurationCurrenciesRepository.getStringChildren(entity.getId());
		for (String currencyId : currencyIds) {
			Currency currency = currencyRepository.get(currencyId);
			currencies.add(currency);
		}
		entity.setCurrencies(currencies);
		if (entity.getConfiguration() != null && entity.getConfiguration().getId() != null) {
			Repository<Configuration> configurationRepository = AndroidApplication.get().getRepositoryInstance(Configuration.class);
			Configuration configuration = configurationRepository.get(entity.getConfiguration().getId());
			entity.setConfiguration(configuration);
		} else {
			entity.setConfiguration(null);
		}
	}
	
	@Override
	protected ContentValues createContentValuesFromObject(CountryConfiguration entity) {
		ContentValues values = new ContentValues();

		// Ids are written unchanged here. Each reference is written only when its object is
		// present, so a null country, type, main city or configuration leaves its column out.
		if (entity.getId() != null) {
			CountryConfigurationColumns.ID.addValue(values, entity.getId());
		}

		if (entity.getCountry() != null) {
			CountryConfigurationColumns.COUNTRY_ID.addValue(values, entity.getCountry().getId());
		}
		if (entity.getCountryType() != null) {
			CountryConfigurationColumns.COUNTRY_TYPE.addValue(values, entity.getCountryType().name());
		}
		if (entity.getMainCity() != null) {
			CountryConfigurationColumns.MAIN_CITY_ID.addValue(values, entity.getMainCity().getId());
		}
		if (entity.getConfiguration() != null) {
			CountryConfigurationColumns.CONFIGURATION_ID.addValue(values, entity.getConfiguration().getId());
		}

		return values;
	}
	
	/**
	 * Only the main city and the currency links are saved here; the country and configuration are
	 * referenced by id but not stored by this method.
	 */
	@Override
	protected void onStored(CountryConfiguration entity) {
		if (entity.getMainCity() != null) {
			Repository<City> cityRepository = AndroidApplication.get().getRepositoryInstance(City.class);
			cityRepository.add(entity.getMainCity());
		}
		// A null currency list leaves the existing links untouched. A list, even an empty one, is
		// passed to replaceStringChildren as the full set of ids for this entity.
		if (entity.getCurrencies() != null) {
			List<String> currencyIds = new ArrayList<String>();
			for (Currency currency : entity.getCurrencies()) {
				currencyIds.add(currency.getId());
			}
			countryConfigurationCurrenciesRepository.replaceStringChildren(currencyIds, entity.getId());
		}
	}
	
	@Override
	public List<CountryConfiguration> getAll() {
		List<CountryConfiguration> countryConfigurations = super.getAll();
		// Sorted by configuration description, with entries that have no configuration last. Every
		// configuration needs a non-null description, or compare throws NullPointerException.
		Collections.sort(countryConfigurations, new Comparator<CountryConfiguration>() {
			@Override
			public int compare(CountryConfiguration entity1, CountryConfiguration entity2) {
				Configuration configuration1 = entity1.getConfiguration();
				Configuration configuration2 = entity2.getConfiguration();
				if (configuration1 == null || configuration2 == null) {
					// For example, (null, X) gives 1 and (X, null) gives -1, so the entry without
					// a configuration moves after the other; two nulls compare equal.
					return configuration1 == null ? (configuration2 == null ? 0 : 1) : -1;
				}
				return configuration1.getDescription().compareTo(configuration2.getDescription());
			}
		});
		return countryConfigurations;		
	}
	
}
