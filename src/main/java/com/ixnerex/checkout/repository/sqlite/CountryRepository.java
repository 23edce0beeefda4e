/*
 * Stores Country objects in the chkCountries SQLite table. It converts each row to an object, and
 * each object back to ContentValues, through the CountryColumns definitions. The base
 * SQLiteRepository decides when these conversions run.
 */
package com.ixnerex.checkout.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.ixnerex.checkout.domain.places.Country;
import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;

public class CountryRepository extends SQLiteRepository<Country> {

	/**
	 * Must match the table name in the CREATE TABLE statement of CheckoutUpgradesStepVCore12. A
	 * mismatch would point reads and writes at a table that does not exist.
	 */
	static final String COUNTRIES = "chkCountries";

	@Override
	protected String getTableName() {
		return COUNTRIES;
	}

	@Override
	protected Column[] getColumns() {
		return CountryColumns.values();
	}

	@Override
	protected Country createObjectFromCursor(Cursor cursor) {
		Country country = new Country();
		// Reads each of the five fields through its own column, so a column added later must also
		// be set here.
		country.setId(CountryColumns.ID.readValue(cursor));
		country.setName(CountryColumns.NAME.readValue(cursor));
		country.setPhoneCode(CountryColumns.PHONE_CODE.readValue(cursor));
		country.setIntlAccessCode(CountryColumns.INTL_ACCESS_CODE.readValue(cursor));
		country.setOid(CountryColumns.OID.readValue(cursor));
		
		return country;
	}

	@Override
	protected ContentValues createContentValuesFromObject(Country entity) {
		ContentValues values = new ContentValues();
		// Writes the same five columns that createObjectFromCursor reads, so a stored Country
		// reads back with the same field values.
		CountryColumns.ID.addValue(values, entity.getId());
		CountryColumns.NAME.addValue(values, entity.getName());
		CountryColumns.PHONE_CODE.addValue(values, entity.getPhoneCode());
		CountryColumns.INTL_ACCESS_CODE.addValue(values, entity.getIntlAccessCode());
		CountryColumns.OID.addValue(values, entity.getOid());
		
		return values;
	}
	
	@NonNull @Override
		public Class<Country> getItemClass() {
			return Country.class;
	}
}
