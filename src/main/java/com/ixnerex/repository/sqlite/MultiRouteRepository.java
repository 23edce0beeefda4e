/*
 * Stores FlightSearchMulti.MultiRoute objects in the multiRoutes table, each linked to an owner by
 * its parent id. Every field, including the departure date and the airport flag, is read and
 * written through the matching MultiRouteColumns entry. createObjectFromCursor and
 * createContentValuesFromObject cover the same eleven columns, so a stored route reads back field
 * for field.
 */
package com.ixnerex.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;
import com.ixnerex.domain.flight.FlightSearchMulti;

import java.util.Date;

public class MultiRouteRepository extends SQLiteRepository<FlightSearchMulti.MultiRoute> {

    static final String MULTI_ROUTES = "multiRoutes";

    public MultiRouteRepository(SQLiteHelper dbHelper) {
        super(dbHelper);
    }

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
        FlightSearchMulti.MultiRoute route = new FlightSearchMulti.MultiRoute();

        // The id is stored and read as text, with no numeric conversion as in the minor and
        // notification repositories.
        route.setId((String)MultiRouteColumns.ID.readValue(cursor));
        route.setParentId((String)MultiRouteColumns.PARENT_ID.readValue(cursor));
        route.setFromId((String)MultiRouteColumns.FROM_ID.readValue(cursor));
        route.setFromName((String)MultiRouteColumns.FROM_NAME.readValue(cursor));
        route.setFromCountry((String)MultiRouteColumns.FROM_COUNTRY.readValue(cursor));
        route.setFirstDestinationCityId((String)MultiRouteColumns.FIRST_DESTINATION_CITY_ID.readValue(cursor));
        route.setDestinationId((String)MultiRouteColumns.DESTINATION_ID.readValue(cursor));
        route.setDestinationName((String)MultiRouteColumns.DESTINATION_NAME.readValue(cursor));
        route.setDestinationCountry((String)MultiRouteColumns.DESTINATION_COUNTRY.readValue(cursor));
        // The casts assume the column types yield a Date and a Boolean; any other type fails here
        // with a ClassCastException.
        route.setDepartureDate((Date)MultiRouteColumns.DEPARTURE_DATE.readValue(cursor));
        route.setDestinationIsAirport((Boolean)MultiRouteColumns.DESTINATION_IS_AIRPORT.readValue(cursor));

        return route;
    }

    @Override
    protected ContentValues createContentValuesFromObject(FlightSearchMulti.MultiRoute route) {
        ContentValues values = new ContentValues();

        MultiRouteColumns.ID.addValue(values, route.getId());
        MultiRouteColumns.PARENT_ID.addValue(values, route.getParentId());
        MultiRouteColumns.FROM_ID.addValue(values, route.getFromId());
        MultiRouteColumns.FROM_NAME.addValue(values, route.getFromName());
        MultiRouteColumns.FROM_COUNTRY.addValue(values, route.getFromCountry());
        MultiRouteColumns.FIRST_DESTINATION_CITY_ID.addValue(values, route.getFirstDestinationCityId());
        MultiRouteColumns.DESTINATION_ID.addValue(values, route.getDestinationId());
        MultiRouteColumns.DESTINATION_NAME.addValue(values, route.getDestinationName());
        MultiRouteColumns.DESTINATION_COUNTRY.addValue(values, route.getDestinationCountry());
        // The Date object is passed as is; turning it into a stored value is left to the column's
        // addValue.
        MultiRouteColumns.DEPARTURE_DATE.addValue(values, route.getDepartureDate());
        MultiRouteColumns.DESTINATION_IS_AIRPORT.addValue(values, route.isDestinationIsAirport());

        return values;
    }
}
