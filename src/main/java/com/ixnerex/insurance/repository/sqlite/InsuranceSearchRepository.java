/*
 * Stores the insurance search in the insSearch SQLite table. createObjectFromCursor and
 * createContentValuesFromObject turn one InsuranceSearch into column values and back, using the
 * same six columns. storePackageSearch and getDefaultPackageSearch reach the repository through
 * the InsuranceRepositoryManager singleton, so init must have run, and they are marked for worker
 * threads.
 */
package com.ixnerex.insurance.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;
import com.ixnerex.insurance.domain.InsuranceSearch;
import com.ixnerex.insurance.repository.InsuranceRepositoryManager;

import java.util.Date;

public class InsuranceSearchRepository extends SQLiteRepository<InsuranceSearch> {

	static final String	INSURANCE_SEARCH	= "insSearch";

	@Override
	protected String getTableName() {
		return INSURANCE_SEARCH;
	}

	@Override
	protected Column[] getColumns() {
		return InsuranceSearchColumns.values();
	}

	@Override
	protected InsuranceSearch createObjectFromCursor(Cursor cursor) {
		InsuranceSearch insuranceSearch = new InsuranceSearch();
		insuranceSearch.setId(InsuranceSearchColumns.ID.readValue(cursor).toString());
		insuranceSearch.setDestinationId((String) InsuranceSearchColumns.DESTINATION_ID.readValue(cursor));
		insuranceSearch.setFrom((Date) InsuranceSearchColumns.FROM.readValue(cursor));
		insuranceSearch.setTo((Date) InsuranceSearchColumns.TO.readValue(cursor));
		insuranceSearch.setDistribution((Integer) InsuranceSearchColumns.DISTRIBUTION.readValue(cursor));
		insuranceSearch.setDestinationCode((String) InsuranceSearchColumns.DESTINATION_CODE.readValue(cursor));
		return insuranceSearch;
	}

	@Override
	protected ContentValues createContentValuesFromObject(InsuranceSearch t) {
		ContentValues values = new ContentValues();
		// Without an id no ID value is written, so the column is left out of the values; when
		// present it must parse as a long, for example "42" becomes 42, or Long.valueOf throws
		// NumberFormatException.
		if (t.getId() != null) {
			InsuranceSearchColumns.ID.addValue(values, Long.valueOf(t.getId()));
		}
		InsuranceSearchColumns.DESTINATION_ID.addValue(values, t.getDestinationId());
		InsuranceSearchColumns.FROM.addValue(values, t.getFrom());
		InsuranceSearchColumns.TO.addValue(values, t.getTo());
		InsuranceSearchColumns.DISTRIBUTION.addValue(values, t.getDistribution());
		InsuranceSearchColumns.DESTINATION_CODE.addValue(values, t.getDestinationCode());
		return values;
	}

	@Override
	@NonNull
	public Class<InsuranceSearch> getItemClass() {
		return InsuranceSearch.class;
	}

	/**
	 * A null search is ignored; otherwise replaceAll is passed a one-element list, so one saved
	 * search takes the place of the stored set.
	 */
	@WorkerThread
	public static void storePackageSearch(InsuranceSearch insuranceSearch) {
		if (insuranceSearch != null) {
			Repository<InsuranceSearch> packageSearchRepository = InsuranceRepositoryManager
					.get()
					.getRepositoryInstance(InsuranceSearch.class);

			packageSearchRepository.replaceAll(Lists.newArrayList(insuranceSearch));
		}
    }

    /**
     * Returns the single stored search, or null when there is none.
     */
    @WorkerThread
    @Nullable
    public static InsuranceSearch getDefaultPackageSearch() {
        InsuranceSearch insuranceSearch = InsuranceRepositoryManager
                .get()
                .getRepositoryInstance(InsuranceSearch.class)
                .getUniqueInstance();
        if (insuranceSearch != null) {
            // The search is passed through updateRangeDates before it is returned, so callers get
            // the adjusted dates rather than the raw stored ones.
            insuranceSearch.updateRangeDates();
        }
        return insuranceSearch;
    }

}
