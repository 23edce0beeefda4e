/*
 * Stores City objects in the cities table, flattening the optional GeoLocation into separate
 * longitude and latitude columns and rebuilding it on read. The id is used unchanged in both
 * directions, with no numeric conversion.
 */
package com.ixnerex.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.commons.domain.GeoLocation;
import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;
import com.ixnerex.domain.places.City;

public class CityRepository extends SQLiteRepository<City> {

	static final String CITIES = "cities";
	
	public CityRepository(SQLiteHelper sqliteHelper) {
		super(sqliteHelper);
	}

	@Override
	protected String getTableName() {
		return CITIES;
	}

	@Override
	protected Column[] getColumns() {
		return CityColumns.values();
	}

	@Override
	protected City createObjectFromCursor(Cursor cursor) {
		City city = new City();
		city.setId(CityColumns.ID.readValue(cursor));
		city.setCountryId(CityColumns.COUNTRY_ID.readValue(cursor));
		city.setName(CityColumns.NAME.readValue(cursor));
		city.setInternalId(CityColumns.INTERNAL_ID.readValue(cursor));
		city.setAirport(CityColumns.IS_AIRPORT.readValue(cursor));
		// A GeoLocation is created only when both coordinates are present. If either column is
		// null, the city's geo location stays unset. This matches the write side, which leaves
		// both columns out for a city without one.
		Double longitude = CityColumns.GEO_LOCATION_LONGITUDE.readValue(cursor);
		Double latitude = CityColumns.GEO_LOCATION_LATITUDE.readValue(cursor);
		if (longitude != null && latitude != null) {
			GeoLocation geoLocation = new GeoLocation();
			geoLocation.setLongitude(longitude);
			geoLocation.setLatitude(latitude);
			city.setGeoLocation(geoLocation);
		}
		return city;
	}

	@Override
	protected ContentValues createContentValuesFromObject(City city) {
		ContentValues values = new ContentValues();

		// A null id is left out of the values; otherwise it is written unchanged.
		if (city.getId() != null) {
			CityColumns.ID.addValue(values, city.getId());
		}

		CityColumns.COUNTRY_ID.addValue(values, city.getCountryId());
		CityColumns.NAME.addValue(values, city.getName());
		CityColumns.INTERNAL_ID.addValue(values, city.getInternalId());
		CityColumns.IS_AIRPORT.addValue(values, city.isAirport());
		if (city.getGeoLocation() != null) {
			CityColumns.GEO_LOCATION_LONGITUDE.addValue(values, city.getGeoLocation().getLongitude());
			CityColumns.GEO_LOCATION_LATITUDE.addValue(values, city.getGeoLocation().getLatitude());
		}

		return values;
	}

}
