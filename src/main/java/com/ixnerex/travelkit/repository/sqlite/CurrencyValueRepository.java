/*
 * Maps CurrencyValue objects to rows of the currencyValues table, storing the id, order, quantity
 * and currency id. The currency is kept only as its id. Reading builds a new Currency with only
 * its id set, so callers that need the other currency fields must load them elsewhere.
 */
package com.ixnerex.travelkit.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.travelkit.domain.currencies.CurrencyValue;

public class CurrencyValueRepository extends SQLiteRepository<CurrencyValue> {

	static final String	CURRENCY_VALUES			= "currencyValues";

	@Override
	protected String getTableName() {
		return CURRENCY_VALUES;
	}

	@Override
	protected Column<?>[] getColumns() {
		return CurrencyValueColumns.values();
	}

	@Override
	protected CurrencyValue createObjectFromCursor(final Cursor cursor) {
		CurrencyValue cv = new CurrencyValue();
		cv.setId(CurrencyValueColumns.ID.<String> readValue(cursor));
		// Order is read as a Long and quantity as a Double, matching the types written by
		// createContentValuesFromObject.
		cv.setOrder(CurrencyValueColumns.ORDER.<Long> readValue(cursor));
		cv.setQuantity(CurrencyValueColumns.QUANTITY.<Double> readValue(cursor));
		
		Currency currency = new Currency();
		currency.setId(CurrencyValueColumns.CURRENCY_ID.<String> readValue(cursor));
		cv.setCurrency(currency);
		
		return cv;
	}

	@Override
	protected ContentValues createContentValuesFromObject(final CurrencyValue cv) {
		ContentValues contentValues = new ContentValues();
		CurrencyValueColumns.ID.addValue(contentValues, cv.getId());
		CurrencyValueColumns.ORDER.addValue(contentValues, cv.getOrder());
		CurrencyValueColumns.QUANTITY.addValue(contentValues, cv.getQuantity());
		// getCurrency() must be non-null here, or this line throws NullPointerException.
		CurrencyValueColumns.CURRENCY_ID.addValue(contentValues, cv.getCurrency().getId());

		return contentValues;
	}

	/**
	 * Overrides the base hook with an empty body, so no extra step runs for a stored entity.
	 */
	@Override
	protected void onStored(CurrencyValue entity) {

	}

	@NonNull
	@Override
	public Class<CurrencyValue> getItemClass() {
		return CurrencyValue.class;
	}

	

}
