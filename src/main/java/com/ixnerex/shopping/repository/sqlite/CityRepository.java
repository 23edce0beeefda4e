/*
 * Maps City objects to and from rows of the shpCities SQLite table through the CityColumns
 * definitions. The base SQLiteRepository calls these hooks for the table name, the columns and the
 * conversions in each direction; the geo location is split into two REAL columns and rebuilt only
 * when both are present.
 */
package com.ixnerex.shopping.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.ixnerex.commons.domain.GeoLocation;
import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;
import com.ixnerex.shopping.domain.places.City;

public class CityRepository extends SQLiteRepository<City> {
	
	/**
	 * Same table name that ShoppingUpgradesStepV190050500 creates and V190060200 alters.
	 */
	final static String CITIES = "shpCities";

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
		city.setId((String)CityColumns.ID.readValue(cursor));
		city.setCountryId((String)CityColumns.COUNTRY_ID.readValue(cursor));
		city.setName((String)CityColumns.NAME.readValue(cursor));
		city.setInternalId((String)CityColumns.INTERNAL_ID.readValue(cursor));
		city.setAirport((Boolean)CityColumns.IS_AIRPORT.readValue(cursor));
		city.setPictureUrl((String)CityColumns.PICTURE_URL.readValue(cursor));
        city.setGid((String)CityColumns.GID.readValue(cursor));
		// Both coordinates must be non-null to build a GeoLocation; if either is null the city
		// keeps no geo location rather than a half-filled one.
		Double longitude = (Double)CityColumns.GEO_LOCATION_LONGITUDE.readValue(cursor);
		Double latitude = (Double)CityColumns.GEO_LOCATION_LATITUDE.readValue(cursor);
		if (longitude != null && latitude != null) {
			GeoLocation geoLocation = new GeoLocation();
			geoLocation.setLongitude(longitude);
			geoLocation.setLatitude(latitude);
			city.setGeoLocation(geoLocation);
		}
		return city;
	}

	@Override
	protected ContentValues createContentValuesFromObject(City item) {
		ContentValues values = new ContentValues();
		// A null id is left out of the values entirely instead of being written as null.
		if (item.getId() != null) {
			CityColumns.ID.addValue(values, item.getId());
		}
		CityColumns.COUNTRY_ID.addValue(values, item.getCountryId());
		CityColumns.NAME.addValue(values, item.getName());
		CityColumns.INTERNAL_ID.addValue(values, item.getInternalId());
		CityColumns.IS_AIRPORT.addValue(values, item.isAirport());
		CityColumns.PICTURE_URL.addValue(values, item.getPictureUrl());
        CityColumns.GID.addValue(values, item.getGid());
		// Without a geo location neither coordinate column is written, so reading the row back
		// yields both as null and no GeoLocation, matching createObjectFromCursor.
		if (item.getGeoLocation() != null) {
			CityColumns.GEO_LOCATION_LONGITUDE.addValue(values, item.getGeoLocation().getLongitude());
			CityColumns.GEO_LOCATION_LATITUDE.addValue(values, item.getGeoLocation().getLatitude());
		}
		return values;
	}

	@NonNull
	@Override
	public Class<City> getItemClass() {
		return City.class;
	}
}
