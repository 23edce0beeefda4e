/*
 * Persists PackageSearch2 objects in the packageSearchs table via PackageSearchColumns: origin and
 * destination ids, names and country ids, check-in date, distribution, traveller counts and the
 * exact-date settings. Reading builds a fresh object field by field but hands the stored exact
 * check-in and check-out to the entity's loadDefaultExactCheckinAndCheckoutIfRequired, while
 * writing takes them from the getters. The numeric id column is bridged to the entity's String id
 * in both directions.
 */
package com.ixnerex.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;
import com.ixnerex.domain.packages.PackageSearch2;

import java.util.Date;

public class PackageSearchRepository extends SQLiteRepository<PackageSearch2> {
	
	public PackageSearchRepository(SQLiteHelper dbHelper) {
		super(dbHelper);
	}

	/**
	 * Table name returned by getTableName; declared after the constructor but still a compile-time
	 * constant.
	 */
	static final String PACKAGE_SEARCHS = "packageSearchs";
	
	@Override
	protected String getTableName() {
		return PACKAGE_SEARCHS;
	}
	
	@Override
	protected Column[] getColumns() {
		return PackageSearchColumns.values();
	}
		

	@Override
	protected PackageSearch2 createObjectFromCursor(Cursor cursor) {
		PackageSearch2 ps = new PackageSearch2();
    	// The id column's value becomes text, e.g. 15 becomes "15".
    	ps.setId(PackageSearchColumns.ID.readValue(cursor).toString());
        ps.setDestinationId((String)PackageSearchColumns.DESTINATION_ID.readValue(cursor));
        ps.setDestinationName((String)PackageSearchColumns.DESTINATION_NAME.readValue(cursor));
        ps.setDestinationCountryId((String)PackageSearchColumns.DESTINATION_COUNTRY_ID.readValue(cursor));
        ps.setFromId((String)PackageSearchColumns.FROM_ID.readValue(cursor));
        ps.setFromName((String)PackageSearchColumns.FROM_NAME.readValue(cursor));
        ps.setFromCountryId((String)PackageSearchColumns.FROM_COUNTRY_ID.readValue(cursor));
        ps.setCheckin((Date)PackageSearchColumns.CHECKIN.readValue(cursor));
        ps.setDistribution((String)PackageSearchColumns.DISTRIBUTION.readValue(cursor));
        // Counts are cast to Integer, so the column types must yield Integer objects.
        ps.setAdultCount((Integer)PackageSearchColumns.ADULT_COUNT.readValue(cursor));
        ps.setMinorCount((Integer)PackageSearchColumns.MINOR_COUNT.readValue(cursor));
        ps.setExactDateSearch((Boolean)PackageSearchColumns.IS_EXACT_SEARCH.readValue(cursor));
        // The two exact dates are read into locals rather than set directly; the entity's method
        // receives both and decides how to fill its exact check-in and check-out.
        Date exactCheckin = (Date)PackageSearchColumns.EXACT_CHECKIN.readValue(cursor);
        Date exactCheckout = (Date)PackageSearchColumns.EXACT_CHECKOUT.readValue(cursor);
        ps.loadDefaultExactCheckinAndCheckoutIfRequired(exactCheckin, exactCheckout);
    	return ps;
	}
	
	@Override
	protected ContentValues createContentValuesFromObject(PackageSearch2 ps) {
        ContentValues values = new ContentValues();
        // A null id leaves the id column out; a non-numeric id makes Long.valueOf throw
        // NumberFormatException.
        if (ps.getId() != null) {
        	PackageSearchColumns.ID.addValue(values, Long.valueOf(ps.getId()));
        }
        PackageSearchColumns.DESTINATION_ID.addValue(values, ps.getDestinationId());
        PackageSearchColumns.DESTINATION_NAME.addValue(values, ps.getDestinationName());
        PackageSearchColumns.DESTINATION_COUNTRY_ID.addValue(values, ps.getDestinationCountryId());
        PackageSearchColumns.FROM_ID.addValue(values, ps.getFromId());
        PackageSearchColumns.FROM_NAME.addValue(values, ps.getFromName());
        PackageSearchColumns.FROM_COUNTRY_ID.addValue(values, ps.getFromCountryId());
        PackageSearchColumns.CHECKIN.addValue(values, ps.getCheckin());
        PackageSearchColumns.DISTRIBUTION.addValue(values, ps.getDistribution());
        PackageSearchColumns.ADULT_COUNT.addValue(values, ps.getAdultCount());
        PackageSearchColumns.MINOR_COUNT.addValue(values, ps.getMinorCount());
        PackageSearchColumns.IS_EXACT_SEARCH.addValue(values, ps.isExactDateSearch());
        PackageSearchColumns.EXACT_CHECKIN.addValue(values, ps.getExactCheckin());
        PackageSearchColumns.EXACT_CHECKOUT.addValue(values, ps.getExactCheckout());
        return values;
	}

}
