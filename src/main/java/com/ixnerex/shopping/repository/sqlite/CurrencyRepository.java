/*
 * Maps Currency objects to and from rows of the shpCurrencies SQLite table through the
 * CurrencyColumns definitions. The base SQLiteRepository calls these hooks; the same five fields
 * are written and read, so a stored currency reads back with the same values.
 */
package com.ixnerex.shopping.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;
import com.ixnerex.shopping.domain.pricealerts.Currency;

public class CurrencyRepository extends SQLiteRepository<Currency> {

    /**
     * Name of the table that ShoppingUpgradesStepVCore12 creates.
     */
    static String CURRENCIES = "shpCurrencies";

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
        currency.setId((String) CurrencyColumns.ID.readValue(cursor));
        currency.setDescription((String) CurrencyColumns.DESCRIPTION.readValue(cursor));
        currency.setCountryId((String) CurrencyColumns.COUNTRY_ID.readValue(cursor));
        // The ratio column is REAL in the schema and is read here as a Float.
        currency.setRatio((Float) CurrencyColumns.RATIO.readValue(cursor));
        currency.setSymbol((String) CurrencyColumns.SYMBOL.readValue(cursor));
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

    @NonNull
    @Override
    public Class<Currency> getItemClass() {
        return Currency.class;
    }

}
