/*
 * Maps Country objects to rows of the kitCountries table, the table created by
 * TravelKitUpgradesStepV190050602. Reading and writing are inverses over the same five
 * CountryColumns: id, name, phone code, international access code and oid. Each value is read back
 * as a String.
 */
package com.ixnerex.travelkit.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;
import com.ixnerex.travelkit.domain.Country;

public class CountryRepository extends SQLiteRepository<Country> {

	static final String	COUNTRIES	= "kitCountries";

	@Override
	protected String getTableName() {
		return COUNTRIES;
	}

	@Override
	protected Column<?>[] getColumns() {
		return CountryColumns.values();
	}

	@Override
	protected Country createObjectFromCursor(final Cursor cursor) {
		Country country = new Country();
		country.setId(CountryColumns.ID.<String> readValue(cursor));
		country.setName(CountryColumns.NAME.<String> readValue(cursor));
		country.setPhoneCode(CountryColumns.PHONE_CODE.<String> readValue(cursor));
		country.setIntlAccessCode(CountryColumns.INTL_ACCESS_CODE.<String> readValue(cursor));
		country.setOid(CountryColumns.OID.<String> readValue(cursor));

		return country;
	}

	@Override
	protected ContentValues createContentValuesFromObject(final Country country) {
		ContentValues contentValues = new ContentValues();
		// The id is written as given, with no null check and no parsing, unlike
		// LuggageItemRepository, so the caller supplies it.
		CountryColumns.ID.addValue(contentValues, country.getId());
		CountryColumns.NAME.addValue(contentValues, country.getName());
		CountryColumns.PHONE_CODE.addValue(contentValues, country.getPhoneCode());
		CountryColumns.INTL_ACCESS_CODE.addValue(contentValues, country.getIntlAccessCode());
		CountryColumns.OID.addValue(contentValues, country.getOid());
		return contentValues;
	}

	@NonNull
	@Override
	public Class<Country> getItemClass() {
		return Country.class;
	}
}
