/*
 * Stores CitySearch entries in the citySearchs table. On reading, id, name and country id go
 * through the CitySearch constructor, and the last search date is set afterwards.
 */
package com.ixnerex.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;
import com.ixnerex.domain.configuration.CitySearch;

import java.util.Date;

public class CitySearchRepository extends SQLiteRepository<CitySearch> {

	static final String CITY_SEARCHS = "citySearchs";
	
	public CitySearchRepository(SQLiteHelper sqliteHelper) {
		super(sqliteHelper);
	}

	@Override
	protected String getTableName() {
		return CITY_SEARCHS;
	}

	@Override
	protected Column[] getColumns() {
		return CitySearchColumns.values();
	}

	@Override
	protected CitySearch createObjectFromCursor(Cursor cursor) {
		// All three values are read before construction because the constructor takes them
		// together.
		String id = CitySearchColumns.ID.readValue(cursor);
		String name = CitySearchColumns.NAME.readValue(cursor);
		String countryId = CitySearchColumns.COUNTRY_ID.readValue(cursor);
		CitySearch entity = new CitySearch(id, name, countryId);
		entity.setLastSearch(CitySearchColumns.LAST_SEARCH.<Date>readValue(cursor));
		return entity;
	}

	@Override
	protected ContentValues createContentValuesFromObject(CitySearch citySearch) {
		ContentValues values = new ContentValues();
		// The id is added with no null check, unlike the other repositories in this package.
		CitySearchColumns.ID.addValue(values, citySearch.getId());
		CitySearchColumns.NAME.addValue(values, citySearch.getName());
		CitySearchColumns.COUNTRY_ID.addValue(values, citySearch.getCountryId());
		CitySearchColumns.LAST_SEARCH.addValue(values, citySearch.getLastSearch());
		return values;
	}
	
}
