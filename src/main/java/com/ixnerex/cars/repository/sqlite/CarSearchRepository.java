/*
 * Stores car searches in an SQLite table and maps each search to and from a row column by column
 * through CarSearchColumns. createObjectFromCursor and createContentValuesFromObject must stay in
 * step: each column written here is read back with the matching cast and conversion. The static
 * helpers pass a single search to the repository's replaceAll and read back its unique instance as
 * the default search, refreshing its date range. Both helpers reach the repository through
 * CarsRepositoryManager.get(), so CarsRepositoryManager.init must have run first, and both are
 * meant for a worker thread.
 */
package com.ixnerex.cars.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.ixnerex.cars.domain.CarIataCodeType;
import com.ixnerex.cars.domain.CarSearch;
import com.ixnerex.cars.domain.CarSearchType;
import com.ixnerex.cars.repository.CarsRepositoryManager;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;

import java.util.Date;

public class CarSearchRepository extends SQLiteRepository<CarSearch> {

	final static String CAR_SEARCHS = "carSearchs";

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
		CarSearch carSearch = new CarSearch();
		// The id is kept as a string on the domain object but written back with Long.valueOf, so a
		// stored id must be a numeric string.
		carSearch.setId(CarSearchColumns.ID.readValue(cursor).toString());
		carSearch.setPickUpDate((Date) CarSearchColumns.PICK_UP_DATE.readValue(cursor));
		carSearch.setDropOffDate((Date) CarSearchColumns.DROP_OFF_DATE.readValue(cursor));
		// IATA code types are stored as their enum name, and findByName turns the stored text back
		// into a type.
		carSearch.setPickUpIataType(CarIataCodeType.findByName((String) CarSearchColumns.PICK_UP_IATA_TYPE.readValue(cursor)));
		carSearch.setPickUpIataCode((String) CarSearchColumns.PICK_UP_IATA_CODE.readValue(cursor));
		carSearch.setDropOffIataType(CarIataCodeType.findByName((String) CarSearchColumns.DROP_OFF_IATA_TYPE.readValue(cursor)));
		carSearch.setDropOffIataCode((String) CarSearchColumns.DROP_OFF_IATA_CODE.readValue(cursor));
		carSearch.setDifferentDropOffLocationEnabled((Boolean) CarSearchColumns.DIFFERENT_DROP_OFF_LOCATION_ENABLED.readValue(cursor));
		carSearch.setPickUpName((String) CarSearchColumns.PICK_UP_NAME.readValue(cursor));
		carSearch.setDropOffName((String) CarSearchColumns.DROP_OFF_NAME.readValue(cursor));
		carSearch.setPickUpCountryId(((String) CarSearchColumns.PICK_UP_COUNTRY_ID.readValue(cursor)));
		carSearch.setDropOffCountryId(((String)CarSearchColumns.DROP_OFF_COUNTRY_ID.readValue(cursor)));
		// Enum.valueOf throws IllegalArgumentException for a name that is not a CarSearchType
		// constant, and NullPointerException if the column reads back as null.
		carSearch.setSearchType(CarSearchType.valueOf((String)CarSearchColumns.SEARCH_TYPE.readValue(cursor)));
		return carSearch;
	}

	@Override
	protected ContentValues createContentValuesFromObject(CarSearch item) {
		ContentValues values = new ContentValues();
		// Without an id, the ID column is left out of the values entirely; a present id must parse
		// as a long or Long.valueOf throws NumberFormatException.
		if (item.getId() != null) {
			CarSearchColumns.ID.addValue(values, Long.valueOf(item.getId()));
		}
		CarSearchColumns.PICK_UP_DATE.addValue(values, item.getPickUpDate());
		CarSearchColumns.DROP_OFF_DATE.addValue(values, item.getDropOffDate());
		// The pick-up type here and the search type below are dereferenced with no null check, so
		// both must be set before storing; the drop-off type is optional and its column is left
		// out when it is null.
		CarSearchColumns.PICK_UP_IATA_TYPE.addValue(values, item.getPickUpIataType().name());
		CarSearchColumns.PICK_UP_IATA_CODE.addValue(values, item.getPickUpIataCode());
		if (item.getDropOffIataType() != null) {
			CarSearchColumns.DROP_OFF_IATA_TYPE.addValue(values, item.getDropOffIataType().name());
		}
		CarSearchColumns.DROP_OFF_IATA_CODE.addValue(values, item.getDropOffIataCode());
		CarSearchColumns.DIFFERENT_DROP_OFF_LOCATION_ENABLED.addValue(values, item.isDifferentDropOffLocationEnabled());
		CarSearchColumns.PICK_UP_NAME.addValue(values, item.getPickUpName());
		CarSearchColumns.DROP_OFF_NAME.addValue(values, item.getDropOffName());
		CarSearchColumns.PICK_UP_COUNTRY_ID.addValue(values,item.getPickUpCountryId());
		CarSearchColumns.DROP_OFF_COUNTRY_ID.addValue(values, item.getDropOffCountryId());
		CarSearchColumns.SEARCH_TYPE.addValue(values, item.getSearchType().name());
		return values;
	}
	
	@WorkerThread
	public static void storeCarSearch(CarSearch carSearch) {
		if (carSearch != null) {
			Repository<CarSearch> carSearchRepository = CarsRepositoryManager.get().getRepositoryInstance(CarSearch.class);
			// Hands a one-item list to replaceAll; a null search skips the repository entirely and
			// leaves what is stored unchanged.
			carSearchRepository.replaceAll(Lists.newArrayList(carSearch));
		}
	}
	
	@Nullable
	@WorkerThread
	public static CarSearch getDefaultCarSearch() {
		// getUniqueInstance can yield null when nothing is stored, so updateRangeDates runs only
		// on a found search before it is returned.
		CarSearch carSearch = CarsRepositoryManager.get().getRepositoryInstance(CarSearch.class).getUniqueInstance();
		if (carSearch != null) {
			carSearch.updateRangeDates();
		}
		return carSearch;
	}

	@Override
	@NonNull
	public Class<CarSearch> getItemClass() {
		return CarSearch.class;
	}
	

}
