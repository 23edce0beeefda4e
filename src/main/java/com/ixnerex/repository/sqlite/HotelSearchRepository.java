/*
 * Stores each HotelSearch as one row of the hotelSearchs table, using HotelSearchColumns both for
 * the column list and for converting each field. createObjectFromCursor and
 * createContentValuesFromObject mirror each other field by field, rebuilding the nested sorting
 * and location objects only when their columns hold data. After a row is loaded, onLoaded attaches
 * the destination city, fetched through the application's shared City repository.
 */
package com.ixnerex.repository.sqlite;

import static com.ixnerex.repository.sqlite.HotelSearchColumns.*;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.domain.GeoLocation;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;
import com.ixnerex.domain.commons.sorting.SortingValue;
import com.ixnerex.domain.hotel.HotelSearch;
import com.ixnerex.domain.hotel.HotelSearchType;
import com.ixnerex.domain.places.City;

import java.util.Date;
import java.util.List;

public class HotelSearchRepository extends SQLiteRepository<HotelSearch> {	
	
	static final String HOTEL_SEARCHS = "hotelSearchs";
	
	public HotelSearchRepository(SQLiteHelper dbHelper) {
		super(dbHelper);
	}

	@Override
	protected String getTableName() {
		return HOTEL_SEARCHS;
	}
	
	@Override
	protected Column[] getColumns() {
		return HotelSearchColumns.values();
	}

	@Override
	protected HotelSearch createObjectFromCursor(Cursor cursor) {
		HotelSearch hotelSearch = new HotelSearch();
		
		// The integer key is read untyped and kept as a String id, and
		// createContentValuesFromObject converts it back with Long.valueOf, e.g. 7L is read as "7"
		// and written again as 7.
		hotelSearch.setId(ID.<Object>readValue(cursor).toString());
		hotelSearch.setDestinationId(DESTINATION_ID.<String>readValue(cursor));
		hotelSearch.setDestinationOid(DESTINATION_OID.<String>readValue(cursor));
		hotelSearch.setDestinationName(DESTINATION_NAME.<String>readValue(cursor));
		hotelSearch.setDestinationCountryId(DESTINATION_COUNTRY_ID.<String>readValue(cursor));
		hotelSearch.setCheckin(CHECKIN.<Date>readValue(cursor));
		hotelSearch.setCheckout(CHECKOUT.<Date>readValue(cursor));
		hotelSearch.setNights(NIGHTS.<Integer>readValue(cursor));
		hotelSearch.setRoomCount(ROOM_COUNT.<Integer>readValue(cursor));
		hotelSearch.setDistribution(DISTRIBUTION.<String>readValue(cursor));
		hotelSearch.setAdultCount(ADULT_COUNT.<Integer>readValue(cursor));
		hotelSearch.setMinorCount(MINOR_COUNT.<Integer>readValue(cursor));
		String sortingValueField = SORTING_VALUE.<String>readValue(cursor);
		// The sorting fields are rebuilt only when sortingValue is non-null, which matches the
		// write side setting all four only for a non-null SortingValue.
		if(sortingValueField != null){
			SortingValue sortingValue = new SortingValue();
			sortingValue.setValue(sortingValueField);
			sortingValue.setLabel(SORTING_LABEL.<String>readValue(cursor));
			sortingValue.setSelected(SORTING_SELECTED.<Boolean>readValue(cursor));
			sortingValue.setType(SORTING_TYPE.<String>readValue(cursor));
			hotelSearch.setSortingValue(sortingValue);
		}
		// HotelSearchType.valueOf needs the exact constant name written at save time, so a NULL
		// column throws NullPointerException and an unknown name throws IllegalArgumentException.
		hotelSearch.setSearchType(HotelSearchType.valueOf(SEARCH_TYPE.<String>readValue(cursor)));
		
		Double latitude = GEO_LOCATION_LATITUDE.<Double>readValue(cursor);
		Double longitude = GEO_LOCATION_LONGITUDE.<Double>readValue(cursor);
		// The location is rebuilt only when both coordinates are present, so a single NULL
		// coordinate leaves geoLocation unset.
		if(latitude != null && longitude != null){
			GeoLocation geoLocation = new GeoLocation();
			geoLocation.setLatitude(latitude);
			geoLocation.setLongitude(longitude);
			hotelSearch.setGeoLocation(geoLocation);
		}
		hotelSearch.setHotelId(HOTEL_ID.<Long> readValue(cursor));
		hotelSearch.setHasDestinationAirport(HAS_DESTINATION_AIRPORT.<Boolean>readValue(cursor));
		return hotelSearch;
	}

	@Override
	protected void onLoaded(HotelSearch item) {
		//load associated entities
		
		//load destinationCity using CityRepository
		Repository<City> citiesRepository = AndroidApplication.get().getRepositoryInstance(City.class);
		
		// Without a destination id no lookup happens. When several cities match CityColumns.ID
		// only the first is used, and no match leaves destinationCity unset.
		if(item.getDestinationId() != null){
			List<City> cities = citiesRepository.findByField(CityColumns.ID.getColumnName(), item.getDestinationId());
			if(!cities.isEmpty()){
				item.setDestinationCity(cities.get(0));
			}
		}
		
		
	}

	@Override
	protected ContentValues createContentValuesFromObject(HotelSearch item) {
		ContentValues values = new ContentValues();
		
		// A null id leaves ID out of the values, while a given id must parse as a long or
		// Long.valueOf throws NumberFormatException.
		if(item.getId() != null){
			ID.addValue(values, Long.valueOf(item.getId()));
		}
		DESTINATION_ID.addValue(values, item.getDestinationId());
		DESTINATION_OID.addValue(values, item.getDestinationOid());
		DESTINATION_NAME.addValue(values, item.getDestinationName());
		DESTINATION_COUNTRY_ID.addValue(values, item.getDestinationCountryId());
		CHECKIN.addValue(values, item.getCheckin());
		CHECKOUT.addValue(values, item.getCheckout());
		NIGHTS.addValue(values, item.getNights());
		ROOM_COUNT.addValue(values, item.getRoomCount());
		DISTRIBUTION.addValue(values, item.getDistribution());
		ADULT_COUNT.addValue(values, item.getAdultCount());
		MINOR_COUNT.addValue(values, item.getMinorCount());
		SortingValue sortingValue = item.getSortingValue();
		if(sortingValue != null){
			SORTING_VALUE.addValue(values, sortingValue.getValue());
			SORTING_LABEL.addValue(values, sortingValue.getLabel());
			SORTING_SELECTED.addValue(values, sortingValue.isSelected());
			SORTING_TYPE.addValue(values, sortingValue.getType());
		}
		// The name stored here is what HotelSearchType.valueOf reads back, and a null search type
		// throws NullPointerException at this point.
		SEARCH_TYPE.addValue(values,item.getSearchType().name());
		
		GeoLocation geoLocation = item.getGeoLocation();
		// Both coordinates are written together and only for a non-null location, which the read
		// side's check that both are present relies on.
		if(geoLocation != null){
			GEO_LOCATION_LONGITUDE.addValue(values, geoLocation.getLongitude());
			GEO_LOCATION_LATITUDE.addValue(values, geoLocation.getLatitude());
		}
		
		HOTEL_ID.addValue(values, item.getHotelId());
		HAS_DESTINATION_AIRPORT.addValue(values, item.hasDestinationAirport());

		return values;
	}

	

}
