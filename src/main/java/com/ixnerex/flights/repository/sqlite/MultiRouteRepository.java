/*
 * Maps the legs of a multi-route flight search to flgMultiRoutes rows and back, one column per leg
 * field, with the parent search's id in parentId. FlightSearchRepository loads and replaces these
 * rows through its own instance. Unlike the search and minor tables, the id here is text and is
 * copied both ways unchanged.
 */
package com.ixnerex.flights.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;
import com.ixnerex.flights.domain.FlightSearchMulti;

import java.util.Date;

public class MultiRouteRepository extends SQLiteRepository<FlightSearchMulti.MultiRoute> {

    static final String MULTI_ROUTES = "flgMultiRoutes";

    @Override
    protected String getTableName() {
        return MULTI_ROUTES;
    }

    @Override
    protected Column[] getColumns() {
        return MultiRouteColumns.values();
    }

    @Override
    protected FlightSearchMulti.MultiRoute createObjectFromCursor(Cursor cursor) {
        FlightSearchMulti.MultiRoute multiRoute = new FlightSearchMulti.MultiRoute();

        multiRoute.setId(MultiRouteColumns.ID.<String>readValue(cursor));
        multiRoute.setParentId(MultiRouteColumns.PARENT_ID.<String>readValue(cursor));
        multiRoute.setFromId(MultiRouteColumns.FROM_ID.<String>readValue(cursor));
        multiRoute.setFromName(MultiRouteColumns.FROM_NAME.<String>readValue(cursor));
        // The fromCountry and destinationCountry columns feed the country-id properties, e.g. a
        // stored fromCountry value ends up in getFromCountryId.
        multiRoute.setFromCountryId(MultiRouteColumns.FROM_COUNTRY.<String>readValue(cursor));
        multiRoute.setFirstDestinationCityId(MultiRouteColumns.FIRST_DESTINATION_CITY_ID.<String>readValue(cursor));
        multiRoute.setDestinationId(MultiRouteColumns.DESTINATION_ID.<String>readValue(cursor));
        multiRoute.setDestinationName(MultiRouteColumns.DESTINATION_NAME.<String>readValue(cursor));
        multiRoute.setDestinationCountryId(MultiRouteColumns.DESTINATION_COUNTRY.<String>readValue(cursor));
        multiRoute.setDepartureDate(MultiRouteColumns.DEPARTURE_DATE.<Date>readValue(cursor));
        // The airport flag is passed to the setter exactly as read, null included, unlike
        // FlightSearchRepository, which skips null flags.
        multiRoute.setDestinationIsAirport(MultiRouteColumns.DESTINATION_IS_AIRPORT.<Boolean>readValue(cursor));

        return multiRoute;
    }

    @Override
    protected ContentValues createContentValuesFromObject(FlightSearchMulti.MultiRoute multiRoute) {
        ContentValues values = new ContentValues();

        // The id is always written, even when null. The schema makes it NOT NULL with no
        // AUTOINCREMENT, so each route needs its id set before it is stored.
        MultiRouteColumns.ID.addValue(values, multiRoute.getId());
        MultiRouteColumns.PARENT_ID.addValue(values, multiRoute.getParentId());
        MultiRouteColumns.FROM_ID.addValue(values, multiRoute.getFromId());
        MultiRouteColumns.FROM_NAME.addValue(values, multiRoute.getFromName());
        MultiRouteColumns.FROM_COUNTRY.addValue(values, multiRoute.getFromCountryId());
        MultiRouteColumns.FIRST_DESTINATION_CITY_ID.addValue(values, multiRoute.getFirstDestinationCityId());
        MultiRouteColumns.DESTINATION_ID.addValue(values, multiRoute.getDestinationId());
        MultiRouteColumns.DESTINATION_NAME.addValue(values, multiRoute.getDestinationName());
        MultiRouteColumns.DESTINATION_COUNTRY.addValue(values, multiRoute.getDestinationCountryId());
        // The date goes through the column's own conversion; the schema keeps it in a TEXT column.
        MultiRouteColumns.DEPARTURE_DATE.addValue(values, multiRoute.getDepartureDate());
        MultiRouteColumns.DESTINATION_IS_AIRPORT.addValue(values, multiRoute.isDestinationAirport());

        return values;
    }

    @NonNull
    @Override
    public Class<FlightSearchMulti.MultiRoute> getItemClass() {
        return FlightSearchMulti.MultiRoute.class;
    }
}
