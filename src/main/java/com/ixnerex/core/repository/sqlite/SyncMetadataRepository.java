/*
 * Maps the SyncMetadata record to the "syncMetadata" table: the current and remote data versions
 * plus the currency sync frequency and last sync time. As with luggage items, the id is a string
 * on the object and a number in the database. On reading, the frequency and last sync values are
 * passed together to setCurrencySync rather than set one by one.
 */
package com.ixnerex.core.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;
import com.ixnerex.core.domain.persistence.SyncMetadata;

public class SyncMetadataRepository extends SQLiteRepository<SyncMetadata> {

	static final String SYNC_METADATA = "syncMetadata";

	public SyncMetadataRepository(SQLiteHelper dbHelper) {
		super(dbHelper);
	}

	@Override
	protected String getTableName() {
		return SYNC_METADATA;
	}

	@Override
	protected Column[] getColumns() {
		return SyncMetadataColumns.values();
	}

	@Override
	protected SyncMetadata createObjectFromCursor(Cursor cursor) {
		SyncMetadata item = new SyncMetadata();
		// The numeric id is turned into its string form, for example 7 becomes "7".
		item.setId(SyncMetadataColumns.ID.readValue(cursor).toString());
		// The data versions are cast to Integer while the sync values below are cast to Long, so
		// each column's readValue must return that type.
		item.setCurrentDataVersion((Integer)SyncMetadataColumns.CURRENT_DATA_VERSION.readValue(cursor));
		item.setRemoteDataVersion((Integer)SyncMetadataColumns.REMOTE_DATA_VERSION.readValue(cursor));
		Long currencySyncFrequency = (Long)SyncMetadataColumns.CURRENCY_SYNC_FREQUENCY.readValue(cursor);
		Long currencyLastSync = (Long)SyncMetadataColumns.CURRENCY_LAST_SYNC.readValue(cursor);
        item.setCurrencySync(currencySyncFrequency, currencyLastSync);
		return item;
	}

	@Override
	protected ContentValues createContentValuesFromObject(SyncMetadata item) {
		ContentValues values = new ContentValues();
		// A null id leaves the ID column out; otherwise Long.valueOf turns "7" into 7L and throws
		// NumberFormatException on text that is not a number.
		if (item.getId() != null){
			SyncMetadataColumns.ID.addValue(values, Long.valueOf(item.getId()));
		}
		SyncMetadataColumns.CURRENT_DATA_VERSION.addValue(values, item.getCurrentDataVersion());
		SyncMetadataColumns.REMOTE_DATA_VERSION.addValue(values, item.getRemoteDataVersion());
		SyncMetadataColumns.CURRENCY_SYNC_FREQUENCY.addValue(values, item.getCurrencySyncFrequency());
		SyncMetadataColumns.CURRENCY_LAST_SYNC.addValue(values, item.getCurrencyLastSync());
		return values;
	}
}
