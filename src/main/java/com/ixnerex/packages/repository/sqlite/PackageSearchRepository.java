/*
 * Persists one saved package search in the SQLite table pkgSearchs by mapping each PackageSearch2
 * field to a PackageSearchColumns column in both directions. The SQLiteRepository base takes the
 * table and columns from getTableName and getColumns, and turns rows into objects through
 * createObjectFromCursor and objects into rows through createContentValuesFromObject. The two
 * static helpers do not use the object they are called on. They fetch the PackageSearch2
 * repository from PackagesRepositoryManager, store a search with replaceAll and read it back with
 * getUniqueInstance. Both are marked @WorkerThread.
 */
package com.ixnerex.packages.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.repository.PackagesRepositoryManager;

import java.util.Date;

public class PackageSearchRepository extends SQLiteRepository<PackageSearch2> {

	/**
	 * The V190050900 upgrade step renames the older table to this name, so the two strings must
	 * stay equal.
	 */
	static final String PACKAGE_SEARCHS = "pkgSearchs";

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
		
		// IDs are kept as strings in the domain object but written as Long, so the read side turns
		// the stored value back into a string.
		ps.setId(PackageSearchColumns.ID.readValue(cursor).toString());
		
		ps.setDestinationId((String) PackageSearchColumns.DESTINATION_ID.readValue(cursor));
		ps.setDestinationOid((String) PackageSearchColumns.DESTINATION_OID.readValue(cursor));
		ps.setDestinationGid((String) PackageSearchColumns.DESTINATION_GID.readValue(cursor));
		ps.setDestinationName((String) PackageSearchColumns.DESTINATION_NAME.readValue(cursor));
		ps.setDestinationCountryId((String) PackageSearchColumns.DESTINATION_COUNTRY_ID.readValue(cursor));
		ps.setFromId((String) PackageSearchColumns.FROM_ID.readValue(cursor));
		ps.setFromOid((String) PackageSearchColumns.FROM_OID.readValue(cursor));
		ps.setFromGid((String) PackageSearchColumns.FROM_GID.readValue(cursor));
		ps.setFromName((String) PackageSearchColumns.FROM_NAME.readValue(cursor));
		ps.setFromCountryId((String) PackageSearchColumns.FROM_COUNTRY_ID.readValue(cursor));
		ps.setCheckin((Date) PackageSearchColumns.CHECKIN.readValue(cursor));
		ps.setDistribution((String) PackageSearchColumns.DISTRIBUTION.readValue(cursor));
		
		// These casts need readValue to return Integer and Boolean for these columns; any other
		// type throws ClassCastException.
		ps.setAdultCount((Integer) PackageSearchColumns.ADULT_COUNT.readValue(cursor));
		ps.setMinorCount((Integer) PackageSearchColumns.MINOR_COUNT.readValue(cursor));
		ps.setExactDateSearch((Boolean) PackageSearchColumns.IS_EXACT_SEARCH.readValue(cursor));
		
		// The exact dates go to loadDefaultExactCheckinAndCheckoutIfRequired rather than to
		// setters, so that method decides which exact check-in and check-out the object ends up
		// with.
		Date exactCheckin = (Date) PackageSearchColumns.EXACT_CHECKIN.readValue(cursor);
		Date exactCheckout = (Date) PackageSearchColumns.EXACT_CHECKOUT.readValue(cursor);
		
		ps.loadDefaultExactCheckinAndCheckoutIfRequired(exactCheckin, exactCheckout);
		
		return ps;
	}

	@Override
	protected ContentValues createContentValuesFromObject(PackageSearch2 item) {
		ContentValues values = new ContentValues();
		
		// A search without an ID writes no ID column at all. Long.valueOf throws
		// NumberFormatException for an ID that is not a decimal number, for example "abc".
		if(item.getId() != null) {
			PackageSearchColumns.ID.addValue(values, Long.valueOf(item.getId()));
		}
		PackageSearchColumns.DESTINATION_ID.addValue(values, item.getDestinationId());
		PackageSearchColumns.DESTINATION_OID.addValue(values, item.getDestinationOid());
		PackageSearchColumns.DESTINATION_GID.addValue(values, item.getDestinationGid());
		PackageSearchColumns.DESTINATION_NAME.addValue(values, item.getDestinationName());
		PackageSearchColumns.DESTINATION_COUNTRY_ID.addValue(values, item.getDestinationCountryId());
		PackageSearchColumns.FROM_ID.addValue(values, item.getFromId());
		PackageSearchColumns.FROM_OID.addValue(values, item.getFromOid());
		PackageSearchColumns.FROM_GID.addValue(values, item.getFromGid());
		PackageSearchColumns.FROM_NAME.addValue(values, item.getFromName());
		PackageSearchColumns.FROM_COUNTRY_ID.addValue(values, item.getFromCountryId());
		PackageSearchColumns.CHECKIN.addValue(values, item.getCheckin());
		PackageSearchColumns.DISTRIBUTION.addValue(values, item.getDistribution());
		
		PackageSearchColumns.ADULT_COUNT.addValue(values, item.getAdultCount());
		PackageSearchColumns.MINOR_COUNT.addValue(values, item.getMinorCount());
		PackageSearchColumns.IS_EXACT_SEARCH.addValue(values, item.isExactDateSearch());
		PackageSearchColumns.EXACT_CHECKIN.addValue(values, item.getExactCheckin());
		PackageSearchColumns.EXACT_CHECKOUT.addValue(values, item.getExactCheckout());
		
		return values;
	}
	
	@Override
	@NonNull
	public Class<PackageSearch2> getItemClass() {
		return PackageSearch2.class;
	}

	/**
	 * A null argument does nothing. Otherwise the search is passed to replaceAll as a one-element
	 * list.
	 */
	@WorkerThread
	public static void storePackageSearch(PackageSearch2 packageSearch2) {
		if(packageSearch2 != null) {
			Repository<PackageSearch2> repository = PackagesRepositoryManager.get().getRepositoryInstance(PackageSearch2.class);
			repository.replaceAll(Lists.newArrayList(packageSearch2));
		}
	}
	
	/**
	 * Returns null when getUniqueInstance finds nothing. Otherwise the stored search has its range
	 * dates updated from the current configuration before it is returned, so callers do not get
	 * the stored dates unchanged.
	 */
	@Nullable
	@WorkerThread
	public static PackageSearch2 getDefaultPackageSearch() {
		Repository<PackageSearch2> repository = PackagesRepositoryManager.get().getRepositoryInstance(PackageSearch2.class);
		PackageSearch2 packageSearch = repository.getUniqueInstance();
		if(packageSearch != null) {
			packageSearch.updateRangeDates(CoreAndroidApplication.get().getConfigurationHelper().getCurrentConfiguration());
		}
		return packageSearch;
	}
	
}
