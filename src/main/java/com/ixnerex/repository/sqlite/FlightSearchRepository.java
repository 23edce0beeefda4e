/*
 * Maps flight searches to and from the single flightSearchs table, which holds two kinds of search
 * told apart by a DTYPE column. On read, createObjectFromCursor checks DTYPE, fills the shared
 * fields through populateFlightSearchBaseFromCursor and, for a plain FlightSearch, the route, date
 * and airport columns as well. On write, createContentValuesFromObject chooses by runtime class
 * and sets DTYPE to match. Minors, and for multi searches the routes, are stored by their own
 * repositories as child rows keyed by the search id: onLoaded fetches them after a row is read,
 * and onStored replaces them after a search is written.
 */
package com.ixnerex.repository.sqlite;

import static com.ixnerex.repository.sqlite.FlightSearchColumns.*;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;
import com.ixnerex.domain.commons.sorting.SortingValue;
import com.ixnerex.domain.flight.FlightSearch;
import com.ixnerex.domain.flight.FlightSearchBase;
import com.ixnerex.domain.flight.FlightSearchMulti;
import com.ixnerex.domain.flight.FlightSearchType;
import com.ixnerex.domain.flight.Minor;
import com.ixnerex.domain.flight.TripType;

import java.util.Date;
import java.util.List;

public class FlightSearchRepository extends SQLiteRepository<FlightSearchBase> {	
	
	static final String FLIGHT_SEARCHS = "flightSearchs";
	/**
	 * These are the discriminator values written into DTYPE, and reading accepts only these two,
	 * so changing either string makes rows already stored under the old value fail with
	 * IllegalArgumentException.
	 */
	private static final String FLIGHT_SEARCH_DTYPE = "FLIGHT_SEARCH_DTYPE";
	private static final String FLIGHT_SEARCH_MULTI_DTYPE = "FLIGHT_SEARCH_MULTI_DTYPE";
	
	/**
	 * Both child repositories are built on the same helper in the constructor, and their rows link
	 * to a search through a PARENT_ID equal to the search id.
	 */
	private MinorRepository minorRepository;
	private MultiRouteRepository multiRouteRepository;
	
	
	
	public FlightSearchRepository(SQLiteHelper dbHelper) {
		super(dbHelper);
		minorRepository = new MinorRepository(dbHelper);
		multiRouteRepository = new MultiRouteRepository(dbHelper);
	}
	
	@Override
	protected String getTableName() {
		return FLIGHT_SEARCHS;
	}
	
	@Override
	protected Column[] getColumns() {
		return FlightSearchColumns.values();
	}

	@Override
	protected FlightSearchBase createObjectFromCursor(Cursor cursor) {
		String dtype = FlightSearchColumns.DTYPE.readValue(cursor);
		FlightSearchBase flightSearch;
		if(FLIGHT_SEARCH_DTYPE.equals(dtype)){
			flightSearch = createFlightSearchFromCursor(cursor);
		}else if(FLIGHT_SEARCH_MULTI_DTYPE.equals(dtype)){
			flightSearch = createFlightSearchMultiFromCursor(cursor);
		}else{
			// A row with a null or unknown DTYPE ends the whole read with this exception.
			throw new IllegalArgumentException("Invalid DTYPE: " + dtype);
		}
		return flightSearch;
	}

	private FlightSearch createFlightSearchFromCursor(Cursor cursor) {
		FlightSearch flightSearch = new FlightSearch();
		
		populateFlightSearchBaseFromCursor(flightSearch, cursor);
		
		flightSearch.setFromId(FlightSearchColumns.FROM_ID.<String>readValue(cursor));
		flightSearch.setFromName(FlightSearchColumns.FROM_NAME.<String>readValue(cursor));
		flightSearch.setFromCountryId(FlightSearchColumns.FROM_COUNTRY_ID.<String>readValue(cursor));
		flightSearch.setDestinationId(FlightSearchColumns.DESTINATION_ID.<String>readValue(cursor));
		flightSearch.setDestinationName(FlightSearchColumns.DESTINATION_NAME.<String>readValue(cursor));
		flightSearch.setDestinationCountryId(FlightSearchColumns.DESTINATION_COUNTRY_ID.<String>readValue(cursor));
		flightSearch.setDepartureDate(FlightSearchColumns.DEPARTURE_DATE.<Date>readValue(cursor));
		flightSearch.setBackDate(FlightSearchColumns.BACK_DATE.<Date>readValue(cursor));
		// Enum.valueOf needs the exact constant name that TRIP_TYPE stored on write, so a NULL
		// column throws NullPointerException and a renamed constant throws
		// IllegalArgumentException for older rows.
		flightSearch.setTripType(TripType.valueOf(FlightSearchColumns.TRIP_TYPE.<String>readValue(cursor)));
		flightSearch.setFirstDestinationCityId(FlightSearchColumns.FIRST_DESTINATION_CITY_ID.<String>readValue(cursor));
		
		flightSearch.setFromAirportCityCode(FlightSearchColumns.FROM_AIRPORT_CITY_CODE.<String>readValue(cursor));
		flightSearch.setFromAirportCityName(FlightSearchColumns.FROM_AIRPORT_CITY_NAME.<String>readValue(cursor));
		// The two airport flags are read untyped and passed on only when present, so a NULL column
		// leaves the FlightSearch's own default in place.
		Object isFromAirportValue = FlightSearchColumns.FROM_IS_AIRPORT.<Object>readValue(cursor);
		Object isDestinationAirportValue = FlightSearchColumns.DESTINATION_IS_AIRPORT.<Object>readValue(cursor);
		if(isFromAirportValue != null){
			flightSearch.setFromIsAirport((Boolean) isFromAirportValue);
		}
		flightSearch.setDestinationAirportCityCode(FlightSearchColumns.DESTINATION_AIRPORT_CITY_CODE.<String>readValue(cursor));
		flightSearch.setDestinationAirportCityName(FlightSearchColumns.DESTINATION_AIRPORT_CITY_NAME.<String>readValue(cursor));
		if(isDestinationAirportValue != null){
			flightSearch.setDestinationIsAirport((Boolean) isDestinationAirportValue);
		}
		
		return flightSearch;
	}

	private FlightSearchMulti createFlightSearchMultiFromCursor(Cursor cursor) {
		FlightSearchMulti flightSearch = new FlightSearchMulti();
		
		// Only the shared columns are read for a multi search, and its routes are attached later
		// in onLoaded.
		populateFlightSearchBaseFromCursor(flightSearch, cursor);
		
		return flightSearch;
	}



	private void populateFlightSearchBaseFromCursor(FlightSearchBase flightSearch, Cursor cursor) {
		// The ID column is read without a fixed type and turned into a String id, and
		// populateValuesFromFlightSearchBase converts it back with Long.valueOf, e.g. 42L is read
		// as "42" and written again as 42.
		flightSearch.setId(FlightSearchColumns.ID.<Object>readValue(cursor).toString());		
		flightSearch.setAdultCount(FlightSearchColumns.ADULT_COUNT.<Integer>readValue(cursor));
		
		// The sorting group is rebuilt only when its value column is non-null, which matches the
		// write side storing all four sorting columns only for a non-null SortingValue, so a
		// search saved without sorting reads back with none.
		String sortingValueField = FlightSearchColumns.SORTING_VALUE.<String>readValue(cursor);
		if(sortingValueField != null){
			SortingValue sortingValue = new SortingValue();
			sortingValue.setValue(sortingValueField);
			sortingValue.setLabel(FlightSearchColumns.SORTING_LABEL.<String>readValue(cursor));
			sortingValue.setSelected(FlightSearchColumns.SORTING_SELECTED.<Boolean>readValue(cursor));
			sortingValue.setType(FlightSearchColumns.SORTING_TYPE.<String>readValue(cursor));
			flightSearch.setSortingValue(sortingValue);
		}
		
		flightSearch.setSearchType(FlightSearchType.valueOf(FlightSearchColumns.SEARCH_TYPE.<String>readValue(cursor)));
	}

	@Override
	protected void onLoaded(FlightSearchBase item) {
		if(item instanceof FlightSearchMulti){
			// Routes are looked up by PARENT_ID equal to this search's id, so the id must already
			// be set on the item.
			List<FlightSearchMulti.MultiRoute> routes = multiRouteRepository.findByField(MultiRouteColumns.PARENT_ID.getColumnName(), item.getId());
			((FlightSearchMulti)item).setRoutes(routes);
		}
		// Minors belong to both kinds of search, so this lookup runs for every loaded item.
		List<Minor> minors = minorRepository.findByField(MinorColumns.PARENT_ID.getColumnName(), item.getId());
		item.setMinors(minors);
	}

	@Override
	protected ContentValues createContentValuesFromObject(FlightSearchBase item) {
		ContentValues contentValues;
		if(item instanceof FlightSearch){
			contentValues = createContentValuesFromFlightSearch((FlightSearch)item);
		}else if(item instanceof FlightSearchMulti){
			contentValues = createContentValuesFromFlightSearchMulti((FlightSearchMulti)item);
		}else{
			throw new IllegalArgumentException("Invalid FlightSearchBase sub class: " + item.getClass());
		}
		return contentValues;
	}

	
	
	private ContentValues createContentValuesFromFlightSearch(FlightSearch item) {
		ContentValues values = new ContentValues();
		
		// Each subclass builder writes its own DTYPE, so the stored value names the class that
		// createObjectFromCursor will rebuild.
		DTYPE.addValue(values, FLIGHT_SEARCH_DTYPE);
		
		populateValuesFromFlightSearchBase(item, values);
		
		FROM_ID.addValue(values, item.getFromId());
		FROM_NAME.addValue(values, item.getFromName());
		FROM_COUNTRY_ID.addValue(values, item.getFromCountryId());
		DESTINATION_ID.addValue(values, item.getDestinationId());
		DESTINATION_NAME.addValue(values, item.getDestinationName());
		DESTINATION_COUNTRY_ID.addValue(values, item.getDestinationCountryId());
		DEPARTURE_DATE.addValue(values, item.getDepartureDate());
		BACK_DATE.addValue(values, item.getBackDate());
		// The enum name stored here is what TripType.valueOf reads back, and a null trip type
		// throws NullPointerException at this point.
		TRIP_TYPE.addValue(values, item.getTripType().name());
		
		FIRST_DESTINATION_CITY_ID.addValue(values, item.getFirstDestinationCityId());
		
		FROM_AIRPORT_CITY_CODE.addValue(values, item.getFromAirportCityCode());
		FROM_AIRPORT_CITY_NAME.addValue(values, item.getFromAirportCityName());
		FROM_IS_AIRPORT.addValue(values, item.IsFromAirport());
		DESTINATION_AIRPORT_CITY_CODE.addValue(values, item.getDestinationAirportCityCode());
		DESTINATION_AIRPORT_CITY_NAME.addValue(values, item.getDestinationAirportCityName());
		DESTINATION_IS_AIRPORT.addValue(values, item.isDestinationAirport());
		
		return values;
	}
	

	private ContentValues createContentValuesFromFlightSearchMulti(FlightSearchMulti item) {
		ContentValues values = new ContentValues();
		
		// A multi search writes only DTYPE and the shared columns, so the FlightSearch-only
		// columns are left out of its values.
		DTYPE.addValue(values, FLIGHT_SEARCH_MULTI_DTYPE);
		
		populateValuesFromFlightSearchBase(item, values);
		
		return values;
	}

	private void populateValuesFromFlightSearchBase(FlightSearchBase item, ContentValues values) {
		// A null id leaves ID out of the values, while a set id must be a decimal number or
		// Long.valueOf throws NumberFormatException.
		if(item.getId() != null){
			ID.addValue(values, Long.valueOf(item.getId()));
		}
		ADULT_COUNT.addValue(values, item.getAdultCount());
		
		SortingValue sortingValue = item.getSortingValue();
		if(sortingValue != null){
			SORTING_VALUE.addValue(values, sortingValue.getValue());
			SORTING_LABEL.addValue(values, sortingValue.getLabel());
			SORTING_SELECTED.addValue(values, sortingValue.isSelected());
			SORTING_TYPE.addValue(values, sortingValue.getType());
			
		}
		
		// The search type is stored by name and read back with FlightSearchType.valueOf, so a null
		// type throws NullPointerException here.
		SEARCH_TYPE.addValue(values,item.getSearchType().name());
	}

	@Override
	protected void onStored(FlightSearchBase item) {
		if(item instanceof FlightSearchMulti){
			// Child rows are replaced under the search id once the parent is stored: routes only
			// for multi searches, minors for every search.
			multiRouteRepository.replaceChildren(((FlightSearchMulti)item).getRoutes(), item.getId());
		}
		minorRepository.replaceChildren(item.getMinors(), item.getId());
	}

}
