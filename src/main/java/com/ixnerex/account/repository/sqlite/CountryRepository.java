/*
 * Converts Country objects to and from rows of the accCountries table for the generic
 * SQLiteRepository base, which builds on these overrides. Each field maps one-to-one onto a
 * CountryColumns constant, and reading and writing cover the same five columns, so a new field
 * needs an entry in both conversions and in CountryColumns.
 */
package com.ixnerex.account.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.ixnerex.account.domain.Country;
import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;

public class CountryRepository extends SQLiteRepository<Country> {

    final static String COUNTRIES = "accCountries";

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
        country.setId(CountryColumns.ID.readValue(cursor));
        country.setName(CountryColumns.NAME.readValue(cursor));
        country.setPhoneCode(CountryColumns.PHONE_CODE.readValue(cursor));
        country.setIntlAccessCode(CountryColumns.INTL_ACCESS_CODE.readValue(cursor));
        country.setOid(CountryColumns.OID.readValue(cursor));
        return country;
    }

	@Override
    protected ContentValues createContentValuesFromObject(Country item) {
        ContentValues values = new ContentValues();

        // ID is written unconditionally, with no null check, so whatever id the object holds goes
        // into the values.
        CountryColumns.ID.addValue(values, item.getId());
        CountryColumns.NAME.addValue(values, item.getName());
        CountryColumns.PHONE_CODE.addValue(values, item.getPhoneCode());
        CountryColumns.INTL_ACCESS_CODE.addValue(values, item.getIntlAccessCode());
        CountryColumns.OID.addValue(values, item.getOid());

        return values;
    }

    @Override
    @NonNull
    public Class<Country> getItemClass() {
        return Country.class;
    }
}
