/*
 * Stores CurrencyValue objects in the "currencyValues" table, keeping only the id of the related
 * Currency rather than the currency itself. Reading is two steps: createObjectFromCursor builds a
 * placeholder Currency holding just that id, and onLoaded then swaps in the full Currency fetched
 * from the Currency repository that the application provides. Writing reads
 * item.getCurrency().getId(), so a CurrencyValue needs a non-null currency before it is stored.
 */
package com.ixnerex.core.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.travelkit.domain.currencies.CurrencyValue;

public class CurrencyValueRepository extends SQLiteRepository<CurrencyValue> {

	static final String CURRENCY_VALUES = "currencyValues";

	public CurrencyValueRepository(SQLiteHelper dbHelper) {
		super(dbHelper);
	}

	@Override
	protected String getTableName() {
		return CURRENCY_VALUES;
	}

	@Override
	protected Column[] getColumns() {
		return CurrencyValueColumns.values();
	}

	@Override
	protected CurrencyValue createObjectFromCursor(Cursor cursor) {
	    CurrencyValue currencyValue = new CurrencyValue();
	    currencyValue.setId((String) CurrencyValueColumns.ID.readValue(cursor));
	    // The order is read as a Long, so the ORDER column's readValue must yield a Long.
	    currencyValue.setOrder(((Long)CurrencyValueColumns.ORDER.readValue(cursor)));
	    currencyValue.setQuantity((Double) CurrencyValueColumns.QUANTITY.readValue(cursor));
	    // Only the id is known from this row; the remaining currency fields stay empty until
	    // onLoaded replaces this object.
	    Currency currency = new Currency();
        currency.setId(((String) CurrencyValueColumns.CURRENCY_ID.readValue(cursor)));
        currencyValue.setCurrency(currency);
		return currencyValue;
	}
	
	@Override
	protected void onLoaded(CurrencyValue item) {
	    // The Currency repository is looked up from the application on every load instead of being
	    // held in a field.
	    Repository<Currency> currencyRepository = CoreAndroidApplication.get().getRepositoryInstance(Currency.class);
	    Currency currency = currencyRepository.get(item.getCurrency().getId());
	    item.setCurrency(currency);
	}

	@Override
	protected ContentValues createContentValuesFromObject(CurrencyValue item) {
		ContentValues values = new ContentValues();
		CurrencyValueColumns.ID.addValue(values, item.getId());
		CurrencyValueColumns.ORDER.addValue(values,item.getOrder());
		CurrencyValueColumns.QUANTITY.addValue(values, item.getQuantity());
		// Only the currency id is stored, and a null currency here throws NullPointerException.
		CurrencyValueColumns.CURRENCY_ID.addValue(values, item.getCurrency().getId());
		return values;
	}

	/**
	 * Nothing follows a store, and the linked Currency is never written through this repository.
	 */
	@Override
	protected void onStored(CurrencyValue item) {

	}

}
