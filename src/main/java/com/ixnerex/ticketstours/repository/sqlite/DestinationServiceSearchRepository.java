/*
 * Stores the current destination service search in one SQLite table. Its optional sorting value
 * and city are flattened into columns. createContentValuesFromObject writes a search out, and
 * createObjectFromCursor rebuilds it, using a non-null SORTING_VALUE or CITY_CODE as the sign that
 * the nested object exists. The static helpers reach the repository through
 * TicketsToursRepositoryManager, so that manager must be initialized first. Storing replaces what
 * is in the table, and reading returns the unique instance. Both helpers are meant for worker
 * threads.
 */
package com.ixnerex.ticketstours.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;
import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.shopping.domain.sorting.SortingValue;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.repository.TicketsToursRepositoryManager;

public class DestinationServiceSearchRepository extends SQLiteRepository<DestinationServiceSearch> {

    /**
     * Package-private so the upgrade step can use it as the target of its rename. Changing it
     * changes the table that step produces.
     */
    static final String DESTINATION_SERVICE_SEARCH = "tktDestinationServiceSearch";

    @Override
    protected String getTableName() {
        return DESTINATION_SERVICE_SEARCH;
    }

    @Override
    protected Column[] getColumns() {
        return DestinationServiceSearchColumns.values();
    }

    @Override
    protected DestinationServiceSearch createObjectFromCursor(Cursor cursor) {

        DestinationServiceSearch search = new DestinationServiceSearch();

        // The stored id is read and turned into text, so a row id of 5 becomes "5". The column
        // must hold a value here.
        search.setId(DestinationServiceSearchColumns.ID.readValue(cursor).toString());
        search.setSelectedDestinationServiceId(DestinationServiceSearchColumns.SELECTED_DESTINATION_SERVICE_ID
                .readValue(cursor));

        // The sorting value is rebuilt only when its value column is non-null. The stored label,
        // selected flag and type are ignored when that column is null.
        String sortingValueValue = DestinationServiceSearchColumns.SORTING_VALUE.readValue(cursor);
        if (sortingValueValue != null) {
            SortingValue sortingValue = new SortingValue();
            sortingValue.setValue(sortingValueValue);
            sortingValue.setLabel(DestinationServiceSearchColumns.SORTING_LABEL.readValue(cursor));
            sortingValue.setSelected(DestinationServiceSearchColumns.SORTING_SELECTED.readValue(cursor));
            sortingValue.setType(DestinationServiceSearchColumns.SORTING_TYPE.readValue(cursor));
            search.setSortingValue(sortingValue);
        }

        // The city is rebuilt only when its code is non-null, so a city saved with a null code
        // reads back as no city at all.
        String cityCode = DestinationServiceSearchColumns.CITY_CODE.readValue(cursor);
        if (cityCode != null) {
            CityMapi city = new CityMapi();
            city.setCode(cityCode);
            city.setName(DestinationServiceSearchColumns.CITY_NAME.readValue(cursor));
            city.setCountryCode(DestinationServiceSearchColumns.CITY_COUNTRY_CODE.readValue(cursor));
            city.setCountryName(DestinationServiceSearchColumns.CITY_COUNTRY_NAME.readValue(cursor));
            city.setStateName(DestinationServiceSearchColumns.CITY_STATE_NAME.readValue(cursor));
            city.setDistance(DestinationServiceSearchColumns.CITY_DISTANCE.readValue(cursor));
            city.setFullName(DestinationServiceSearchColumns.CITY_FULL_NAME.readValue(cursor));
            city.setPicture(DestinationServiceSearchColumns.CITY_PICTURE.readValue(cursor));
            search.setCity(city);
        }

        return search;
    }

    @Override
    protected ContentValues createContentValuesFromObject(DestinationServiceSearch destinationServiceSearch) {

        ContentValues contentValues = new ContentValues();

        // The id is written only when present. Long.valueOf needs a numeric string: "12" is stored
        // as 12, while "abc" throws NumberFormatException.
        if (destinationServiceSearch.getId() != null) {
            DestinationServiceSearchColumns.ID.addValue(contentValues, Long.valueOf(destinationServiceSearch.getId()));
        }
        // Always written, even when null.
        DestinationServiceSearchColumns.SELECTED_DESTINATION_SERVICE_ID.addValue(contentValues,
                destinationServiceSearch.getSelectedDestinationServiceId());

        SortingValue sortingValue = destinationServiceSearch.getSortingValue();
        // With no sorting value, none of the four sorting columns are put into the values.
        if (sortingValue != null) {
            DestinationServiceSearchColumns.SORTING_VALUE.addValue(contentValues, sortingValue.getValue());
            DestinationServiceSearchColumns.SORTING_LABEL.addValue(contentValues, sortingValue.getLabel());
            DestinationServiceSearchColumns.SORTING_SELECTED.addValue(contentValues, sortingValue.isSelected());
            DestinationServiceSearchColumns.SORTING_TYPE.addValue(contentValues, sortingValue.getType());
        }

        CityMapi city = destinationServiceSearch.getCity();
        // All city fields are written when a city exists, but reading back restores them only if
        // its code was non-null.
        if (destinationServiceSearch.getCity() != null) {
            DestinationServiceSearchColumns.CITY_CODE.addValue(contentValues, city.getCode());
            DestinationServiceSearchColumns.CITY_NAME.addValue(contentValues, city.getName());
            DestinationServiceSearchColumns.CITY_COUNTRY_CODE.addValue(contentValues, city.getCountryCode());
            DestinationServiceSearchColumns.CITY_COUNTRY_NAME.addValue(contentValues, city.getCountryName());
            DestinationServiceSearchColumns.CITY_STATE_NAME.addValue(contentValues, city.getStateName());
            DestinationServiceSearchColumns.CITY_DISTANCE.addValue(contentValues, city.getDistance());
            DestinationServiceSearchColumns.CITY_FULL_NAME.addValue(contentValues, city.getFullName());
            DestinationServiceSearchColumns.CITY_PICTURE.addValue(contentValues, city.getPicture());
        }

        return contentValues;
    }

    /**
     * Replace the current destination service search by the new one
     */
    @WorkerThread
    public static void storeDestinationServiceSearch(DestinationServiceSearch destinationServiceSearch) {
        // A null search is ignored, and whatever is already stored stays unchanged.
        if (destinationServiceSearch != null) {
            Repository<DestinationServiceSearch> destinationServiceRepository = TicketsToursRepositoryManager.get()
                    .getRepositoryInstance(DestinationServiceSearch.class);
            // Wraps the search in a one-element list so replaceAll leaves it as the only content.
            destinationServiceRepository.replaceAll(Lists.newArrayList(destinationServiceSearch));
        }
    }

    @WorkerThread
    @Nullable
    public static DestinationServiceSearch getDefaultDestinationServiceSearch() {
        // Marked Nullable, so callers must handle the case where no search is stored.
        return TicketsToursRepositoryManager.get().getRepositoryInstance(DestinationServiceSearch.class)
                .getUniqueInstance();
    }

    @NonNull
    @Override
    public Class<DestinationServiceSearch> getItemClass() {
        // Matches the class key both static helpers pass to getRepositoryInstance.
        return DestinationServiceSearch.class;
    }
}
