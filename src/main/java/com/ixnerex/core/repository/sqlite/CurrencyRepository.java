/*
 * Maps Currency objects to and from rows of the "currencies" table for the shared SQLite
 * repository base class, which asks it for the table name, the column set and the two conversions.
 * createObjectFromCursor reads the six currency fields from the current cursor row into a new
 * Currency, and createContentValuesFromObject writes the same six fields back, so both methods
 * must change together whenever a column is added or removed.
 */
package com.ixnerex.core.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;
import com.ixnerex.core.domain.currency.Currency;

import java.util.Date;

public class CurrencyRepository extends SQLiteRepository<Currency> {

	static String CURRENCIES = "currencies";

	public CurrencyRepository(SQLiteHelper dbHelper) {
		super(dbHelper);
	}

	@Override
	protected String getTableName() {
		return CURRENCIES;
	}

	@Override
	protected Column[] getColumns() {
		// The CurrencyColumns enum is the single list of columns the base class works with for
		// this table.
		return CurrencyColumns.values();
	}

	@Override
	protected Currency createObjectFromCursor(Cursor cursor) {
	    Currency currency = new Currency();
		currency.setId((String) CurrencyColumns.ID.readValue(cursor));
		currency.setDescription((String) CurrencyColumns.DESCRIPTION.readValue(cursor));
		currency.setCountryId((String) CurrencyColumns.COUNTRY_ID.readValue(cursor));
		// Each cast relies on the column's readValue returning the matching Java type, here a
		// Float for the ratio and a Date for the last update.
		currency.setRatio((Float) CurrencyColumns.RATIO.readValue(cursor));
		currency.setSymbol((String) CurrencyColumns.SYMBOL.readValue(cursor));
		currency.setLastUpdate((Date) CurrencyColumns.LAST_UPDATE.readValue(cursor));
		return currency;
	}


	@Override
	protected ContentValues createContentValuesFromObject(Currency item) {
		ContentValues values = new ContentValues();
		// The string id is always written, so the stored key is whatever id the Currency object
		// carries.
		CurrencyColumns.ID.addValue(values, item.getId());
		CurrencyColumns.DESCRIPTION.addValue(values, item.getDescription());
		CurrencyColumns.COUNTRY_ID.addValue(values, item.getCountryId());
		CurrencyColumns.RATIO.addValue(values, item.getRatio());
		CurrencyColumns.SYMBOL.addValue(values, item.getSymbol());
		CurrencyColumns.LAST_UPDATE.addValue(values, item.getLastUpdate());
		return values;
	}

}
