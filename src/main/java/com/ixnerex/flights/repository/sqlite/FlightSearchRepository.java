/*
 * Persists flight searches of two shapes, single and multi, in one flgSearchs table, telling them
 * apart by a dtype text column. Writing picks the shape by instanceof, stamps its dtype and fills
 * the shared columns through populateValuesFromFlightSearchBase. Reading dispatches on the stored
 * dtype and mirrors that split, so both sides must agree on the dtype strings. Minors for every
 * search, and routes for multi searches, live in two child repositories registered in the
 * constructor and keyed by the parent's id: onLoaded fetches them and onStored replaces them. Two
 * static helpers store one search and read back the unique stored one with its dates refreshed
 * from the configuration.
 */
package com.ixnerex.flights.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.flights.domain.FlightSearch;
import com.ixnerex.flights.domain.FlightSearchBase;
import com.ixnerex.flights.domain.FlightSearchMulti;
import com.ixnerex.flights.domain.FlightSearchType;
import com.ixnerex.flights.domain.Minor;
import com.ixnerex.flights.domain.TripType;
import com.ixnerex.flights.repository.FlightsRepositoryManager;
import com.ixnerex.shopping.domain.sorting.SortingValue;

import java.util.Date;
import java.util.List;

public class FlightSearchRepository extends SQLiteRepository<FlightSearchBase> {

    /**
     * Package-visible table name; it matches the flgSearchs table created by the upgrade step.
     */
    static final String FLIGHT_SEARCHS = "flgSearchs";

    /**
     * Discriminator values written to the dtype column. Renaming either makes existing rows
     * unreadable, because createObjectFromCursor throws on any value it does not recognise.
     */
    private static final String FLIGHT_SEARCH_DTYPE = "FLIGHT_SEARCH_DTYPE";
    private static final String FLIGHT_SEARCH_MULTI_DTYPE = "FLIGHT_SEARCH_MULTI_DTYPE";

    /**
     * Child repositories for minors and multi-route legs; their rows point back at a search
     * through a parentId column.
     */
    private MinorRepository minorRepository = new MinorRepository();
    private MultiRouteRepository multiRouteRepository = new MultiRouteRepository();

    public FlightSearchRepository() {
        this.addInternalRepository(this.minorRepository);
        this.addInternalRepository(this.multiRouteRepository);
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
        FlightSearchBase flightSearch;
        // The dtype column decides which subclass to build. Any other value, null included, raises
        // IllegalArgumentException instead of returning a partial object.
        String dtype = FlightSearchColumns.DTYPE.readValue(cursor);
        if(FLIGHT_SEARCH_DTYPE.equals(dtype)) {
            flightSearch = createFlightSearchFromCursor(cursor);
        } else if(FLIGHT_SEARCH_MULTI_DTYPE.equals(dtype)) {
            flightSearch = createFlightSearchMultiFromCursor(cursor);
        } else {
            throw new IllegalArgumentException("Invalid DTYPE: " + dtype);
        }
        return flightSearch;
    }

    /**
     * Builds a single search: the shared fields first, then the origin, destination, date and
     * airport columns that only this shape stores.
     */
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
        // TripType.valueOf needs the exact constant name that name() wrote on store; a null column
        // throws NullPointerException and an unknown name throws IllegalArgumentException.
        flightSearch.setTripType(TripType.valueOf(FlightSearchColumns.TRIP_TYPE.<String>readValue(cursor)));
        flightSearch.setFirstDestinationCityId(FlightSearchColumns.FIRST_DESTINATION_CITY_ID.<String>readValue(cursor));
        flightSearch.setFromAirportCityCode(FlightSearchColumns.FROM_AIRPORT_CITY_CODE.<String>readValue(cursor));
        flightSearch.setFromAirportCityName(FlightSearchColumns.FROM_AIRPORT_CITY_NAME.<String>readValue(cursor));
        // Both airport flags are read as plain objects and set only when the column is non-null,
        // so a null column leaves whatever value the new object already holds.
        Object fromIsAirport = FlightSearchColumns.FROM_IS_AIRPORT.readValue(cursor);
        Object destinationIsAirport = FlightSearchColumns.DESTINATION_IS_AIRPORT.readValue(cursor);
        if(fromIsAirport != null) {
            flightSearch.setFromIsAirport((Boolean) fromIsAirport);
        }
        flightSearch.setDestinationAirportCityCode(FlightSearchColumns.DESTINATION_AIRPORT_CITY_CODE.<String>readValue(cursor));
        flightSearch.setDestinationAirportCityName(FlightSearchColumns.DESTINATION_AIRPORT_CITY_NAME.<String>readValue(cursor));
        if(destinationIsAirport != null) {
            flightSearch.setDestinationIsAirport((Boolean) destinationIsAirport);
        }
        return flightSearch;
    }

    /**
     * A multi search carries only the shared columns; its legs come from the routes table in
     * onLoaded.
     */
    private FlightSearchMulti createFlightSearchMultiFromCursor(Cursor cursor) {
        FlightSearchMulti flightSearch = new FlightSearchMulti();
        populateFlightSearchBaseFromCursor(flightSearch, cursor);
        return flightSearch;
    }

    private void populateFlightSearchBaseFromCursor(FlightSearchBase flightSearch, Cursor cursor) {
        // The id column is an INTEGER in the schema and is turned back into the String id the
        // domain uses, e.g. 42 becomes "42".
        flightSearch.setId(FlightSearchColumns.ID.readValue(cursor).toString());
        flightSearch.setAdultCount(FlightSearchColumns.ADULT_COUNT.<Integer>readValue(cursor));
        // The sorting choice is rebuilt only when its value column is set, so otherwise the search
        // keeps no SortingValue. This matches the write side, which adds none of the four sorting
        // columns when the SortingValue is null.
        String sortingValueValue = FlightSearchColumns.SORTING_VALUE.<String>readValue(cursor);
        if(sortingValueValue != null) {
            SortingValue sortingValue = new SortingValue();
            sortingValue.setValue(sortingValueValue);
            sortingValue.setLabel(FlightSearchColumns.SORTING_LABEL.<String>readValue(cursor));
            sortingValue.setSelected(FlightSearchColumns.SORTING_SELECTED.<Boolean>readValue(cursor));
            sortingValue.setType(FlightSearchColumns.SORTING_TYPE.<String>readValue(cursor));
            flightSearch.setSortingValue(sortingValue);
        }
        // Like the trip type, the search type must hold a FlightSearchType constant name; null or
        // unknown text makes valueOf throw.
        flightSearch.setSearchType(FlightSearchType.valueOf(FlightSearchColumns.SEARCH_TYPE.<String>readValue(cursor)));
    }

    @Override
    protected void onLoaded(FlightSearchBase item) {
        // Routes are fetched only for multi searches, but minors are fetched for every shape. Both
        // are matched by their parentId column against this search's id string.
        if(item instanceof FlightSearchMulti) {
            List<FlightSearchMulti.MultiRoute> multiRoutes = this.multiRouteRepository.findByField(MultiRouteColumns.PARENT_ID.getColumnName(), item.getId());
            ((FlightSearchMulti) item).setRoutes(multiRoutes);
        }
        List<Minor> minors = this.minorRepository.findByField(MinorColumns.PARENT_ID.getColumnName(), item.getId());
        item.setMinors(minors);
    }

    @Override
    protected ContentValues createContentValuesFromObject(FlightSearchBase item) {
        ContentValues values;
        // Dispatches on the runtime class and rejects any other FlightSearchBase subclass, so a
        // new subclass needs its own branch here and in createObjectFromCursor.
        if(item instanceof FlightSearch) {
            values = createContentValuesFromFlightSearch((FlightSearch)item);
        } else if(item instanceof FlightSearchMulti) {
            values = createContentValuesFromFlightSearchMulti((FlightSearchMulti)item);
        } else {
            throw new IllegalArgumentException("Invalid FlightSearchBase sub class: " + item.getClass());
        }
        return values;
    }

    private ContentValues createContentValuesFromFlightSearch(FlightSearch flightSearch) {
        ContentValues values = new ContentValues();

        FlightSearchColumns.DTYPE.addValue(values, FLIGHT_SEARCH_DTYPE);

        populateValuesFromFlightSearchBase(flightSearch, values);

        FlightSearchColumns.FROM_ID.addValue(values, flightSearch.getFromId());
        FlightSearchColumns.FROM_NAME.addValue(values, flightSearch.getFromName());
        FlightSearchColumns.FROM_COUNTRY_ID.addValue(values, flightSearch.getFromCountryId());
        FlightSearchColumns.DESTINATION_ID.addValue(values, flightSearch.getDestinationId());
        FlightSearchColumns.DESTINATION_NAME.addValue(values, flightSearch.getDestinationName());
        FlightSearchColumns.DESTINATION_COUNTRY_ID.addValue(values, flightSearch.getDestinationCountryId());
        FlightSearchColumns.DEPARTURE_DATE.addValue(values, flightSearch.getDepartureDate());
        FlightSearchColumns.BACK_DATE.addValue(values, flightSearch.getBackDate());
        // The trip type must be non-null, since name() is called on it.
        FlightSearchColumns.TRIP_TYPE.addValue(values, flightSearch.getTripType().name());
        FlightSearchColumns.FIRST_DESTINATION_CITY_ID.addValue(values, flightSearch.getFirstDestinationCityId());
        FlightSearchColumns.FROM_AIRPORT_CITY_CODE.addValue(values, flightSearch.getFromAirportCityCode());
        FlightSearchColumns.FROM_AIRPORT_CITY_NAME.addValue(values, flightSearch.getFromAirportCityName());
        FlightSearchColumns.FROM_IS_AIRPORT.addValue(values, flightSearch.isFromAirport());
        FlightSearchColumns.DESTINATION_AIRPORT_CITY_CODE.addValue(values, flightSearch.getDestinationAirportCityCode());
        FlightSearchColumns.DESTINATION_AIRPORT_CITY_NAME.addValue(values, flightSearch.getDestinationAirportCityName());
        FlightSearchColumns.DESTINATION_IS_AIRPORT.addValue(values, flightSearch.isDestinationAirport());

        return values;
    }

    private ContentValues createContentValuesFromFlightSearchMulti(FlightSearchMulti flightSearch) {
        ContentValues values = new ContentValues();
        FlightSearchColumns.DTYPE.addValue(values, FLIGHT_SEARCH_MULTI_DTYPE);
        populateValuesFromFlightSearchBase(flightSearch, values);
        return values;
    }

    private void populateValuesFromFlightSearchBase(FlightSearchBase flightSearch, ContentValues values) {
        // A null id leaves the id column out, so the table's AUTOINCREMENT key supplies one. A set
        // id must parse as a long, e.g. "42" becomes 42L, or Long.valueOf throws
        // NumberFormatException. An existing id overwrites its row because the key replaces on
        // conflict.
        if(flightSearch.getId() != null) {
            FlightSearchColumns.ID.addValue(values, Long.valueOf(flightSearch.getId()));
        }
        FlightSearchColumns.ADULT_COUNT.addValue(values, flightSearch.getAdultCount());
        SortingValue sortingValue = flightSearch.getSortingValue();
        if(sortingValue != null) {
            FlightSearchColumns.SORTING_VALUE.addValue(values, sortingValue.getValue());
            FlightSearchColumns.SORTING_LABEL.addValue(values, sortingValue.getLabel());
            FlightSearchColumns.SORTING_SELECTED.addValue(values, sortingValue.isSelected());
            FlightSearchColumns.SORTING_TYPE.addValue(values, sortingValue.getType());
        }
        // The search type is required: name() throws on a null type.
        FlightSearchColumns.SEARCH_TYPE.addValue(values, flightSearch.getSearchType().name());
    }

    @Override
    protected void onStored(FlightSearchBase item) {
        // Hands the routes (multi searches only) and then the minors to each child repository's
        // replaceChildren, with this search's id as the parent.
        if(item instanceof FlightSearchMulti) {
            this.multiRouteRepository.replaceChildren(((FlightSearchMulti)item).getRoutes(), item.getId());
        }
        this.minorRepository.replaceChildren(item.getMinors(), item.getId());
    }

    @WorkerThread
    public static void storeFlightSearch(FlightSearchBase flightSearch) {
        // A null search is ignored. Otherwise the search goes as a one-element list to replaceAll
        // on the FlightSearchBase repository looked up through FlightsRepositoryManager, not to a
        // particular instance.
        if(flightSearch != null) {
            Repository<FlightSearchBase> repository = FlightsRepositoryManager.get().getRepositoryInstance(FlightSearchBase.class);
            repository.replaceAll(Lists.newArrayList(flightSearch));
        }
    }

    @WorkerThread
    @Nullable
    public static FlightSearchBase getDefaultFlightSearch(CurrentConfiguration currentConfiguration) {
        FlightSearchBase flightSearch = null;
        // Returns null when there is no configuration or no unique stored search. Otherwise the
        // stored search is passed through updateRangeDates with the configuration before it is
        // returned.
        if(currentConfiguration != null) {
            flightSearch = FlightsRepositoryManager.get().getRepositoryInstance(FlightSearchBase.class).getUniqueInstance();
            if(flightSearch != null) {
                flightSearch.updateRangeDates(currentConfiguration);
            }
        }
        return flightSearch;
    }

    @NonNull
    @Override
    public Class<FlightSearchBase> getItemClass() {
        return FlightSearchBase.class;
    }
}
