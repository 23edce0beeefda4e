/*
 * Maps a single AppRating object to and from rows of the appRating SQLite table. It supplies the
 * table name, the column set and the two conversions as overrides for the SQLiteRepository base
 * class. Reading builds a new AppRating from the cursor's current row. Writing fills ContentValues
 * from the object's getters, field for field, using the same columns.
 */
package com.ixnerex.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;
import com.ixnerex.domain.rating.AppRating;

public class AppRatingRepository extends SQLiteRepository<AppRating> {
	
	/**
	 * Table name returned by getTableName; it is package-visible so other code in this package can
	 * use the same name.
	 */
	static final String APP_RATING = "appRating";

	public AppRatingRepository(SQLiteHelper sqLiteHelper) {
		super(sqLiteHelper);
	}
	
	@Override
	protected String getTableName() {
		return APP_RATING;
	}

	@Override
	protected Column[] getColumns() {
		return AppRatingColumns.values();
	}

	@Override
	protected AppRating createObjectFromCursor(Cursor cursor) {
		AppRating appRating = new AppRating();

		// The ID column value is turned into its string form, so a stored 7 comes back as "7".
		appRating.setId(AppRatingColumns.ID.readValue(cursor).toString());
		appRating.setRated(AppRatingColumns.RATED.readValue(cursor), false);
		appRating.setNoThanks(AppRatingColumns.NO_THANKS.readValue(cursor));
		appRating.setRatingEnabled(AppRatingColumns.RATING_ENABLED.readValue(cursor));
		appRating.setAppLoads(AppRatingColumns.APP_LOADS.readValue(cursor));
		appRating.setProductLoads(AppRatingColumns.PRODUCT_LOADS.readValue(cursor));
		appRating.setMaxAppLoads(AppRatingColumns.MAX_APP_LOADS.readValue(cursor));
		appRating.setMaxProductLoads(AppRatingColumns.MAX_PRODUCT_LOADS.readValue(cursor));
		appRating.setLastCheckedVersionCode(AppRatingColumns.LAST_CHECKED_VERSION_CODE.readValue(cursor));
		
		return appRating;
	}

	@Override
	protected ContentValues createContentValuesFromObject(AppRating appRating) {
		ContentValues values = new ContentValues();

		// A null id leaves the ID column out of the values. A non-null id must be a decimal
		// integer string: "7" is stored as 7, while "abc" makes Integer.parseInt throw
		// NumberFormatException.
		if (appRating.getId() != null) {
			AppRatingColumns.ID.addValue(values, Integer.parseInt(appRating.getId()));
		}

		AppRatingColumns.RATED.addValue(values, appRating.getRated());
		AppRatingColumns.NO_THANKS.addValue(values, appRating.getNoThanks());
		AppRatingColumns.RATING_ENABLED.addValue(values, appRating.getRatingEnabled());
		AppRatingColumns.APP_LOADS.addValue(values, appRating.getAppLoads());
		AppRatingColumns.PRODUCT_LOADS.addValue(values, appRating.getProductLoads());
		AppRatingColumns.MAX_APP_LOADS.addValue(values, appRating.getMaxAppLoads());
		AppRatingColumns.MAX_PRODUCT_LOADS.addValue(values, appRating.getMaxProductLoads());
		AppRatingColumns.LAST_CHECKED_VERSION_CODE.addValue(values, appRating.getLastCheckedVersionCode());

		return values;
	}
	
}
