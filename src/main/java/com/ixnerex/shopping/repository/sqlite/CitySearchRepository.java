/*
 * Persists recently searched cities in shpCitySearchs and keeps that list capped at five entries.
 * The static helpers fetch the repository from ShoppingRepositoryManager, so init() must have run,
 * and they do database work meant for a worker thread. Adding a search reads the full list,
 * updates it in memory, then replaces the stored list with it only when something changed.
 */
package com.ixnerex.shopping.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;
import com.ixnerex.shopping.domain.configuration.CitySearch;
import com.ixnerex.shopping.repository.ShoppingRepositoryManager;

import java.util.Collections;
import java.util.Date;
import java.util.List;

public class CitySearchRepository extends SQLiteRepository<CitySearch> {

    final static String CITY_SEARCHS = "shpCitySearchs";
    /**
     * Maximum number of stored searches; reaching it makes a new search overwrite an existing one
     * instead of growing the list.
     */
    final static int CITY_SEARCHS_CACHE_SIZE = 5;

    @Override
    protected String getTableName() {
        return CITY_SEARCHS;
    }

    @Override
    protected Column[] getColumns() {
        return CitySearchColumns.values();
    }

    @Override
    protected CitySearch createObjectFromCursor(Cursor cursor) {
        String id = (String) CitySearchColumns.ID.readValue(cursor);
        String name = (String) CitySearchColumns.NAME.readValue(cursor);
        String countryId = (String) CitySearchColumns.COUNTRY_ID.readValue(cursor);
        String oid = (String) CitySearchColumns.OID.readValue(cursor);
        String gid = (String) CitySearchColumns.GID.readValue(cursor);
        
        CitySearch citySearch = new CitySearch(id, name, countryId, oid, gid);
        
        Date lastSearch = (Date) CitySearchColumns.LAST_SEARCH.readValue(cursor);
        citySearch.setLastSearch(lastSearch);
        
        return citySearch;
    }

    @Override
    protected ContentValues createContentValuesFromObject(CitySearch item) {
        ContentValues values = new ContentValues();
        CitySearchColumns.ID.addValue(values, item.getId());
        CitySearchColumns.NAME.addValue(values, item.getName());
        CitySearchColumns.COUNTRY_ID.addValue(values, item.getCountryId());
        CitySearchColumns.LAST_SEARCH.addValue(values, item.getLastSearch());
        CitySearchColumns.OID.addValue(values, item.getOid());
        CitySearchColumns.GID.addValue(values, item.getGid());
        return values;
    }

    @Nullable
    @WorkerThread
    public static List<CitySearch> getSearchedCities() {
        // Looks up the repository the manager holds for CitySearch items rather than using this
        // instance.
        Repository<CitySearch> citySearchs = ShoppingRepositoryManager.get().getRepositoryInstance(CitySearch.class);
        return citySearchs.getAll();
    }

    @WorkerThread
    public static void addLatestSearchedCity(CitySearch latestSearchedCity) {
        // A null result from getAll is treated as an empty list so the first search can still be
        // added.
        List<CitySearch> searchedCities = getSearchedCities();
        if  (searchedCities == null) {
            searchedCities = Lists.newArrayList();
        }
        boolean added = addLatestSearchedCity(searchedCities, latestSearchedCity);
        if (added) {
            // Writes back the whole list only when it changed; a repeated search leaves storage
            // untouched.
            ShoppingRepositoryManager.get().getRepositoryInstance(CitySearch.class).replaceAll(searchedCities);
        }
    }

    @WorkerThread
    private static boolean addLatestSearchedCity(List<CitySearch> searchedCities, CitySearch latestSearchedCity) {
        boolean added;
        // Membership uses CitySearch.equals, so a search equal to a stored one is not added and
        // the method returns false.
        if  (added = !searchedCities.contains(latestSearchedCity)) {
            // With exactly five entries the list is sorted by CitySearch's natural ordering and
            // the last slot, index 4, is overwritten, so the list stays at five: whichever entry
            // sorts last is dropped. With fewer entries, say three, the search is appended, giving
            // four.
            if (searchedCities.size() == CITY_SEARCHS_CACHE_SIZE ) {
                Collections.sort(searchedCities);
                searchedCities.set(CITY_SEARCHS_CACHE_SIZE - 1, latestSearchedCity);
            } else {
                searchedCities.add(latestSearchedCity);
            }
        }
        return added;
    }

    @NonNull
    @Override
    public Class<CitySearch> getItemClass() {
        return CitySearch.class;
    }
}
