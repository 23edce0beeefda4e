/*
 * Persists the current configuration as a row holding only an id and a country code, and assembles
 * the rest of the object from other repositories. The constructor builds five search repositories
 * on the same SQLiteHelper. onStored pushes the default searches, city searches and system
 * configuration into their own stores, and onRemoved empties the five search stores. onLoaded
 * reads them back and attaches them, together with the system and country configurations fetched
 * through AndroidApplication.
 */
package com.ixnerex.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;
import com.ixnerex.domain.car.CarSearch;
import com.ixnerex.domain.configuration.CitySearch;
import com.ixnerex.domain.configuration.CountryConfiguration;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.SystemConfiguration;
import com.ixnerex.domain.flight.FlightSearchBase;
import com.ixnerex.domain.hotel.HotelSearch;
import com.ixnerex.domain.packages.PackageSearch2;

import java.util.List;

public class CurrentConfigurationRepository extends SQLiteRepository<CurrentConfiguration> {

	static final String CURRENT_CONFIGURATION = "currentConfiguration";

	/**
	 * Each field holds the rows for one kind of search, and all of them share the helper passed to
	 * the constructor.
	 */
	private HotelSearchRepository hotelSearchRepository;
	private CarSearchRepository carSearchRepository;
	private CitySearchRepository citySearchRepository;
	private FlightSearchRepository flightSearchRepository;
	private PackageSearchRepository packageSearchRepository;

	public CurrentConfigurationRepository(SQLiteHelper dbHelper) {
		super(dbHelper);
		this.hotelSearchRepository = new HotelSearchRepository(dbHelper);
		this.carSearchRepository = new CarSearchRepository(dbHelper);
		this.citySearchRepository = new CitySearchRepository(dbHelper);
		this.flightSearchRepository = new FlightSearchRepository(dbHelper);
		this.packageSearchRepository = new PackageSearchRepository(dbHelper);
	}

	@Override
	protected String getTableName() {
		return CURRENT_CONFIGURATION;
	}

	@Override
	protected Column[] getColumns() {
		return CurrentConfigurationColumns.values();
	}

	@Override
	protected CurrentConfiguration createObjectFromCursor(Cursor cursor) {
		CurrentConfiguration configuration = new CurrentConfiguration();
		// The id column value is converted with toString, so the object's id is text whatever type
		// the column returns. The row is expected to hold a non-null id.
		configuration.setId(CurrentConfigurationColumns.ID.readValue(cursor).toString());
		configuration.setCountryCode(CurrentConfigurationColumns.COUNTRY_CODE.<String> readValue(cursor));
		return configuration;
	}

	@Override
	protected ContentValues createContentValuesFromObject(CurrentConfiguration item) {
		ContentValues values = new ContentValues();
		// The id is written as a Long parsed from the string id, so it must hold a number. With a
		// null id, no ID key is put into the values at all.
		if (item.getId() != null) {
			CurrentConfigurationColumns.ID.addValue(values, Long.valueOf(item.getId()));
		}
		CurrentConfigurationColumns.COUNTRY_CODE.addValue(values, item.getCountryCode());
		return values;
	}

	@Override
	protected void onStored(CurrentConfiguration item) {
		
		// Each non-null default search is wrapped in a one-element list for replaceAll. A null
		// part leaves the matching store untouched.
		if (item.getDefaultHotelSearch() != null) {
			hotelSearchRepository.replaceAll(Lists.newArrayList(item.getDefaultHotelSearch()));
		}
		
		if (item.getDefaultFlightSearch() != null) {
			flightSearchRepository.replaceAll(Lists.newArrayList(item.getDefaultFlightSearch()));
		}
		
		if (item.getDefaultCarSearch() != null) {
			carSearchRepository.replaceAll(Lists.newArrayList(item.getDefaultCarSearch()));
		}
		
		if (item.getDefaultPackageSearch() != null) {
			packageSearchRepository.replaceAll(Lists.newArrayList(item.getDefaultPackageSearch()));
		}
		
		if (item.getCitySearchs() != null) {
			citySearchRepository.replaceAll(item.getCitySearchs());
		}
		
		// The system configuration repository is looked up from the application on every call,
		// rather than held in a field like the search repositories.
		if (item.getSystemConfiguration() != null) {
			Repository<SystemConfiguration> systemConfigurationRepository = AndroidApplication.get()
					.getRepositoryInstance(SystemConfiguration.class);
			systemConfigurationRepository.replaceAll(Lists.newArrayList(item.getSystemConfiguration()));
		}
	}

	@Override
	protected void onRemoved(CurrentConfiguration item) {
		// Only the five search stores are emptied here. The system configuration written in
		// onStored is left in place.
		hotelSearchRepository.removeAll();
		flightSearchRepository.removeAll();
		carSearchRepository.removeAll();
		citySearchRepository.removeAll();
		packageSearchRepository.removeAll();
		
	}

	@Override
	protected void onLoaded(CurrentConfiguration item) {

		// The system configuration, and the country configuration when a country code is set, are
		// attached before the searches. This way the item later passed to calculateCurrencies and
		// updateRangeDates already carries them.
		Repository<SystemConfiguration> systemConfigurationRepository = AndroidApplication.get().getRepositoryInstance(SystemConfiguration.class);
		SystemConfiguration systemConfiguration = systemConfigurationRepository.getUniqueInstance();
		item.setSystemConfiguration(systemConfiguration);

		if (item.getCountryCode() != null) {
			Repository<CountryConfiguration> countryConfigurationRepository = AndroidApplication.get().getRepositoryInstance(CountryConfiguration.class);
			CountryConfiguration countryConfiguration = countryConfigurationRepository.get(item.getCountryCode());
			item.setCountryConfiguration(countryConfiguration);
		}
		
		// Hotel and car searches get both calculateCurrencies and updateRangeDates, while flight
		// and package searches get only updateRangeDates. A store whose getUniqueInstance returns
		// null leaves that default unset on the item.
		final HotelSearch hotelSearch = hotelSearchRepository.getUniqueInstance();
		if (hotelSearch != null) {
			hotelSearch.calculateCurrencies(item);
			hotelSearch.updateRangeDates(item);
			item.setDefaultHotelSearch(hotelSearch);
		}
		
		final FlightSearchBase flightSearch = flightSearchRepository.getUniqueInstance();
		if (flightSearch != null) {
			flightSearch.updateRangeDates(item);
			item.setDefaultFlightSearch(flightSearch);
		}
		
		final CarSearch carSearch = carSearchRepository.getUniqueInstance();
		if (carSearch != null) {
			carSearch.calculateCurrencies(item);
			carSearch.updateRangeDates(item);
			item.setDefaultCarSearch(carSearch);
		}
		
		final PackageSearch2 packageSearch = packageSearchRepository.getUniqueInstance();
		if (packageSearch != null) {
			packageSearch.updateRangeDates(item);
			item.setDefaultPackageSearch(packageSearch);
		}
		
		// City searches are set from getAll without the null check used for the single searches
		// above.
		final List<CitySearch> citySearchs = citySearchRepository.getAll();
		item.setCitySearchs(citySearchs);
		
	}

}
