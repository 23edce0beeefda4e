/*
 * A child table that links country configurations to currency ids held as strings.
 * CountryConfigurationRepository reads it with getStringChildren and rewrites it with
 * replaceStringChildren, keyed by the configuration's id.
 */
package com.ixnerex.repository.sqlite;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.commons.repository.sqlite.StringEntityRepository;

public class CountryConfigurationCurrenciesRepository extends StringEntityRepository {

	static final String COUNTRY_CONFIGURATION_CURRENCIES = "countryConfigurationCurrencies";
	
	public CountryConfigurationCurrenciesRepository(SQLiteHelper sqliteHelper) {
		super(sqliteHelper);
	}

	@Override
	protected String getTableName() {
		return COUNTRY_CONFIGURATION_CURRENCIES;
	}

	@Override
	protected Column[] getColumns() {
		return CountryConfigurationCurrenciesColumns.values();
	}

}
