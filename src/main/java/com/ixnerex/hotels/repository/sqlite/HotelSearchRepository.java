/*
 * Maps a HotelSearch to and from rows of one SQLite table. createContentValuesFromObject flattens
 * the search into columns, with the sorting value and geo location spread over several columns
 * each. createObjectFromCursor rebuilds those nested objects only when their key columns are
 * non-null. The static helpers reach the repository through HotelsRepositoryManager, which needs
 * its init to have run. storeHotelSearch hands replaceAll a one-element list.
 * getDefaultHotelSearch reads back through getUniqueInstance and refreshes the dates from the
 * current configuration.
 */
package com.ixnerex.hotels.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.ixnerex.commons.domain.GeoLocation;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.HotelSearchType;
import com.ixnerex.hotels.repository.HotelsRepositoryManager;
import com.ixnerex.shopping.domain.sorting.SortingValue;

import java.util.Date;

public class HotelSearchRepository extends SQLiteRepository<HotelSearch> {

    /**
     * Must equal the target name of the table rename in HotelUpgradesStepV190050900.
     */
    static final String HOTEL_SEARCHS = "htlSearchs";
    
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
        // The search type is stored as the enum constant's name, so renaming a HotelSearchType
        // constant makes valueOf throw IllegalArgumentException for rows already saved.
        HotelSearchType hotelSearchType = HotelSearchType.valueOf((String) HotelSearchColumns.SEARCH_TYPE.readValue(cursor));
        HotelSearch hotelSearch = new HotelSearch(hotelSearchType);
        
        // The ID column is read back as a number and turned into text, mirroring the Long.valueOf
        // conversion on write.
        hotelSearch.setId(HotelSearchColumns.ID.readValue(cursor).toString());
        hotelSearch.setDestinationId((String) HotelSearchColumns.DESTINATION_ID.readValue(cursor));
        hotelSearch.setDestinationOid((String) HotelSearchColumns.DESTINATION_OID.readValue(cursor));
        hotelSearch.setDestinationName((String) HotelSearchColumns.DESTINATION_NAME.readValue(cursor));
        hotelSearch.setDestinationCountryId((String) HotelSearchColumns.DESTINATION_COUNTRY_ID.readValue(cursor));
        hotelSearch.setCheckin((Date) HotelSearchColumns.CHECKIN.readValue(cursor));
        hotelSearch.setCheckout((Date) HotelSearchColumns.CHECKOUT.readValue(cursor));
        hotelSearch.setNights((Integer) HotelSearchColumns.NIGHTS.readValue(cursor));
        hotelSearch.setRoomCount((Integer) HotelSearchColumns.ROOM_COUNT.readValue(cursor));
        hotelSearch.setDistribution((String) HotelSearchColumns.DISTRIBUTION.readValue(cursor));
        hotelSearch.setAdultCount((Integer) HotelSearchColumns.ADULT_COUNT.readValue(cursor));
        hotelSearch.setMinorCount((Integer) HotelSearchColumns.MINOR_COUNT.readValue(cursor));
        // The sorting value column acts as the presence flag. The label, selected and type columns
        // are read only when it is non-null, and are rebuilt into a plain SortingValue, not a
        // HotelsSortingValue.
        String sortingValueField = (String) HotelSearchColumns.SORTING_VALUE.readValue(cursor);
        if (sortingValueField != null) {
            SortingValue sortingValue = new SortingValue();
            sortingValue.setValue(sortingValueField);
            sortingValue.setLabel((String) HotelSearchColumns.SORTING_LABEL.readValue(cursor));
            sortingValue.setSelected((Boolean) HotelSearchColumns.SORTING_SELECTED.readValue(cursor));
            sortingValue.setType((String) HotelSearchColumns.SORTING_TYPE.readValue(cursor));
            hotelSearch.setSortingValue(sortingValue);
        }
        Double latitude = (Double) HotelSearchColumns.GEO_LOCATION_LATITUDE.readValue(cursor);
        Double longitude = (Double) HotelSearchColumns.GEO_LOCATION_LONGITUDE.readValue(cursor);
        // A location is restored only when both coordinates are present. A row with just one of
        // them leaves the search without a geo location.
        if (latitude != null && longitude != null) {
            GeoLocation geoLocation = new GeoLocation();
            geoLocation.setLatitude(latitude);
            geoLocation.setLongitude(longitude);
            hotelSearch.setGeoLocation(geoLocation);
        }
        hotelSearch.setHotelId((Long) HotelSearchColumns.HOTEL_ID.readValue(cursor));
        hotelSearch.setHasDestinationAirport((Boolean) HotelSearchColumns.HAS_DESTINATION_AIRPORT.readValue(cursor));
        return hotelSearch;
    }

    @Override
    protected ContentValues createContentValuesFromObject(HotelSearch item) {
        ContentValues values = new ContentValues();
        // Without an id, the ID column is left out of the values. With one, it must be a decimal
        // string: "42" is stored as 42L, while non-numeric text makes Long.valueOf throw
        // NumberFormatException.
        if (item.getId() != null) {
            HotelSearchColumns.ID.addValue(values, Long.valueOf(item.getId()));
        }
        HotelSearchColumns.DESTINATION_ID.addValue(values, item.getDestinationId());
        HotelSearchColumns.DESTINATION_OID.addValue(values, item.getDestinationOid());
        HotelSearchColumns.DESTINATION_NAME.addValue(values, item.getDestinationName());
        HotelSearchColumns.DESTINATION_COUNTRY_ID.addValue(values, item.getDestinationCountryId());
        HotelSearchColumns.CHECKIN.addValue(values, item.getCheckin());
        HotelSearchColumns.CHECKOUT.addValue(values, item.getCheckout());
        HotelSearchColumns.NIGHTS.addValue(values, item.getNights());
        HotelSearchColumns.ROOM_COUNT.addValue(values, item.getRoomCount());
        HotelSearchColumns.DISTRIBUTION.addValue(values, item.getDistribution());
        HotelSearchColumns.ADULT_COUNT.addValue(values, item.getAdultCount());
        HotelSearchColumns.MINOR_COUNT.addValue(values, item.getMinorCount());
        SortingValue sortingValue = item.getSortingValue();
        // All four sorting columns are written together. Because reading checks only the value
        // column, a sorting value whose value is null is saved but does not come back on load.
        if (sortingValue != null) {
            HotelSearchColumns.SORTING_VALUE.addValue(values, sortingValue.getValue());
            HotelSearchColumns.SORTING_LABEL.addValue(values, sortingValue.getLabel());
            HotelSearchColumns.SORTING_SELECTED.addValue(values, sortingValue.isSelected());
            HotelSearchColumns.SORTING_TYPE.addValue(values, sortingValue.getType());
        }
        // getSearchType must not be null here, because name() is called on it directly.
        HotelSearchColumns.SEARCH_TYPE.addValue(values, item.getSearchType().name());
        GeoLocation geoLocation = item.getGeoLocation();
        // Longitude and latitude are written as a pair, which matches the read side's rule of
        // needing both.
        if (geoLocation != null) {
            HotelSearchColumns.GEO_LOCATION_LONGITUDE.addValue(values, geoLocation.getLongitude());
            HotelSearchColumns.GEO_LOCATION_LATITUDE.addValue(values, geoLocation.getLatitude());
        }
        HotelSearchColumns.HOTEL_ID.addValue(values, item.getHotelId());
        HotelSearchColumns.HAS_DESTINATION_AIRPORT.addValue(values, item.hasDestinationAirport());
        
        return values;
    }
    
    @WorkerThread
    public static void storeHotelSearch(HotelSearch hotelSearch) {
        // A null search is silently ignored and nothing is written.
        if (hotelSearch != null) {
            Repository<HotelSearch> repository = HotelsRepositoryManager.get().getRepositoryInstance(HotelSearch.class);
            repository.replaceAll(Lists.newArrayList(hotelSearch));
        }
    }
    
    @Nullable
    @WorkerThread
    public static HotelSearch getDefaultHotelSearch(CurrentConfiguration currentConfiguration) {
        Repository<HotelSearch> repository = HotelsRepositoryManager.get().getRepositoryInstance(HotelSearch.class);
        // Returns null when nothing is stored, and the method passes that null straight on to the
        // caller.
        HotelSearch hotelSearch = repository.getUniqueInstance();
        if (hotelSearch != null) {
            // The stored search's dates are recalculated against the configuration passed in
            // before it is returned, so callers do not get the dates exactly as they were saved.
            hotelSearch.updateRangeDates(currentConfiguration);
        }
        return hotelSearch;
    }
    
    @Override
    @NonNull
    public Class<HotelSearch> getItemClass() {
        return HotelSearch.class;
    }
    
}
