/*
 * Persists CarSearch objects in the carSearchs table by converting a cursor row into a CarSearch
 * and a CarSearch into ContentValues. Enum fields are stored as their names. On reading, the IATA
 * code types go through IataCodeType.findByName and the search type goes through
 * CarSearchType.valueOf. On writing, all three are stored with name().
 */
package com.ixnerex.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;
import com.ixnerex.domain.car.CarSearch;
import com.ixnerex.domain.car.CarSearchType;
import com.ixnerex.domain.car.IataCodeType;

import java.util.Date;

public class CarSearchRepository extends SQLiteRepository<CarSearch> {

	static final String CAR_SEARCHS = "carSearchs";
	
	public CarSearchRepository(SQLiteHelper sqliteHelper) {
		super(sqliteHelper);
	}

	@Override
	protected String getTableName() {
		return CAR_SEARCHS;
	}

	@Override
	protected Column[] getColumns() {
		return CarSearchColumns.values();
	}

	@Override
	protected CarSearch createObjectFromCursor(Cursor cursor) {
		CarSearch entity = new CarSearch();

		// The numeric ID column is read back as a string id, so 3 becomes "3".
		entity.setId(CarSearchColumns.ID.readValue(cursor).toString());
		entity.setPickUpDate(CarSearchColumns.PICK_UP_DATE.<Date>readValue(cursor));
		entity.setDropOffDate(CarSearchColumns.DROP_OFF_DATE.<Date>readValue(cursor));
		// Both IATA types are stored as enum names and resolved by name; the pick-up type is
		// always written, but the drop-off type is written only when present.
		entity.setPickUpIataType(IataCodeType.findByName(CarSearchColumns.PICK_UP_IATA_TYPE.<String>readValue(cursor)));
		entity.setPickUpIataCode(CarSearchColumns.PICK_UP_IATA_CODE.readValue(cursor));
		entity.setDropOffIataType(IataCodeType.findByName(CarSearchColumns.DROP_OFF_IATA_TYPE.<String>readValue(cursor)));
		entity.setDropOffIataCode(CarSearchColumns.DROP_OFF_IATA_CODE.readValue(cursor));
		entity.setDifferentDropOffLocationEnabled(CarSearchColumns.DIFFERENT_DROP_OFF_LOCATION_ENABLED.readValue(cursor));
		entity.setPickUpName(CarSearchColumns.PICK_UP_NAME.readValue(cursor));
		entity.setDropOffName(CarSearchColumns.DROP_OFF_NAME.readValue(cursor));
		entity.setPickUpCountryId(CarSearchColumns.PICK_UP_COUNTRY_ID.readValue(cursor));
		entity.setDropOffCountryId(CarSearchColumns.DROP_OFF_COUNTRY_ID.readValue(cursor));
		// valueOf needs the exact stored name: an unknown name throws IllegalArgumentException and
		// a null one throws NullPointerException, so every row must carry a search type.
		entity.setSearchType(CarSearchType.valueOf(CarSearchColumns.SEARCH_TYPE.<String>readValue(cursor)));
		
		return entity;
	}

	@Override
	protected ContentValues createContentValuesFromObject(CarSearch carSearch) {
		ContentValues values = new ContentValues();

		// A null id is left out; a non-null id must be numeric, because Long.valueOf throws
		// NumberFormatException otherwise.
		if (carSearch.getId() != null) {
			CarSearchColumns.ID.addValue(values, Long.valueOf(carSearch.getId()));
		}

		CarSearchColumns.PICK_UP_DATE.addValue(values, carSearch.getPickUpDate());
		CarSearchColumns.DROP_OFF_DATE.addValue(values, carSearch.getDropOffDate());
		// The pick-up IATA type must be non-null here, because name() is called on it directly.
		CarSearchColumns.PICK_UP_IATA_TYPE.addValue(values, carSearch.getPickUpIataType().name());
		CarSearchColumns.PICK_UP_IATA_CODE.addValue(values, carSearch.getPickUpIataCode());
		// The drop-off type is optional: when it is null the column is left out of the values
		// instead of being written.
		if (carSearch.getDropOffIataType() != null) {
			CarSearchColumns.DROP_OFF_IATA_TYPE.addValue(values, carSearch.getDropOffIataType().name());
		}
		CarSearchColumns.DROP_OFF_IATA_CODE.addValue(values, carSearch.getDropOffIataCode());
		CarSearchColumns.DIFFERENT_DROP_OFF_LOCATION_ENABLED.addValue(values, carSearch.isDifferentDropOffLocationEnabled());
		CarSearchColumns.PICK_UP_NAME.addValue(values, carSearch.getPickUpName());
		CarSearchColumns.DROP_OFF_NAME.addValue(values, carSearch.getDropOffName());
		CarSearchColumns.PICK_UP_COUNTRY_ID.addValue(values, carSearch.getPickUpCountryId());
		CarSearchColumns.DROP_OFF_COUNTRY_ID.addValue(values, carSearch.getDropOffCountryId());
		// The search type must be non-null here as well, matching the read side, which cannot
		// decode a missing value.
		CarSearchColumns.SEARCH_TYPE.addValue(values, carSearch.getSearchType().name());
		
		return values;
	}
	
}
