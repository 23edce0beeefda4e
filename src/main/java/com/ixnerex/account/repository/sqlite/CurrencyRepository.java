/*
 * Converts Currency objects to and from rows of the accCurrencies table for the generic
 * SQLiteRepository base. getColumns exposes the CurrencyColumns enum, and the two conversion
 * methods handle the same five columns in the same order, each passing a column's value to or from
 * the matching setter or getter.
 */
package com.ixnerex.account.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.ixnerex.account.domain.Currency;
import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;

public class CurrencyRepository extends SQLiteRepository<Currency> {

	static String CURRENCIES = "accCurrencies";

    @Override
	protected String getTableName() {
		return CURRENCIES;
	}

	@Override
	protected Column[] getColumns() {
		return CurrencyColumns.values();
	}

	@Override
	protected Currency createObjectFromCursor(Cursor cursor) {

		Currency currency = new Currency();
		currency.setId(CurrencyColumns.ID.readValue(cursor));
		currency.setDescription(CurrencyColumns.DESCRIPTION.readValue(cursor));
		// COUNTRY_ID holds the country id as a plain value; no Country object is loaded here.
		currency.setCountryId(CurrencyColumns.COUNTRY_ID.readValue(cursor));
		currency.setRatio(CurrencyColumns.RATIO.readValue(cursor));
		currency.setSymbol(CurrencyColumns.SYMBOL.readValue(cursor));
		return currency;
	}

	@Override
	protected ContentValues createContentValuesFromObject(Currency item) {
        ContentValues values = new ContentValues();
        CurrencyColumns.ID.addValue(values, item.getId());
        CurrencyColumns.DESCRIPTION.addValue(values, item.getDescription());
        CurrencyColumns.COUNTRY_ID.addValue(values, item.getCountryId());
        CurrencyColumns.RATIO.addValue(values, item.getRatio());
        CurrencyColumns.SYMBOL.addValue(values, item.getSymbol());
        return values;
	}

    @Override
    @NonNull
    public Class<Currency> getItemClass() {
        return Currency.class;
    }
}
