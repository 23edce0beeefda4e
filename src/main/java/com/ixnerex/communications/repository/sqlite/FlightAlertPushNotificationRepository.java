/*
 * Stores FlightAlertPushNotification objects in the cmnFlightAlertPushNotifications SQLite table,
 * with FlightAlertPushNotificationColumns supplying the schema. The SQLiteRepository base class
 * drives queries through the overridden hooks. Reading a row pulls every column from the cursor,
 * converts type and status back to enums, parses the dispatch date from ISO text and fills a new
 * notification; writing does the reverse. All flight details, such as price, passenger counts and
 * travel dates, stay strings in both directions. Rows come back with the newest dispatch date
 * first unless a caller asks for another sort.
 */
package com.ixnerex.communications.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;
import com.ixnerex.communications.gcm.domain.FlightAlertPushNotification;
import com.ixnerex.communications.gcm.domain.PushNotificationStatus;
import com.ixnerex.communications.gcm.domain.PushNotificationType;
import com.ixnerex.communications.utils.AppDateUtils;

public class FlightAlertPushNotificationRepository extends SQLiteRepository<FlightAlertPushNotification> {

    /**
     * Built from the column name, this gives "dispatchDate DESC".
     */
    private static final String ORDER_BY_DISPATCH_DATE_DESC = FlightAlertPushNotificationColumns.DISPATCH_DATE.getColumnName() + " DESC";
    private static final String FLIGHT_ALERT_PUSH_NOTIFICATIONS = "cmnFlightAlertPushNotifications";

    @Override
    protected String getTableName() {
        return FLIGHT_ALERT_PUSH_NOTIFICATIONS;
    }

    @Override
    protected Column[] getColumns() {
        return FlightAlertPushNotificationColumns.values();
    }

    @Override
    protected String getDefaultSort() {
        return ORDER_BY_DISPATCH_DATE_DESC;
    }

    @Override
    protected FlightAlertPushNotification createObjectFromCursor(Cursor cursor) {
        // The id column is INTEGER, so its value is turned into a string with toString. This call,
        // like the ones for TYPE and STATUS, needs a non-null value in the column.
        String id = FlightAlertPushNotificationColumns.ID.readValue(cursor).toString();
        String notificationId = FlightAlertPushNotificationColumns.NOTIFICATION_ID.readValue(cursor);
        // fromText maps the stored enum name back to a type, matching getType().name() on the
        // write side.
        PushNotificationType type = PushNotificationType.fromText(FlightAlertPushNotificationColumns.TYPE.readValue(cursor).toString());
        String module = FlightAlertPushNotificationColumns.MODULE.readValue(cursor);
        String dispatchDate = FlightAlertPushNotificationColumns.DISPATCH_DATE.readValue(cursor);
        PushNotificationStatus status = PushNotificationStatus.fromText(FlightAlertPushNotificationColumns.STATUS.readValue(cursor).toString());
        String price = FlightAlertPushNotificationColumns.PRICE.readValue(cursor);
        String currencyMask = FlightAlertPushNotificationColumns.CURRENCY_MASK.readValue(cursor);
        String toCityIata = FlightAlertPushNotificationColumns.TO_CITY_IATA.readValue(cursor);
        String toCityName = FlightAlertPushNotificationColumns.TO_CITY_NAME.readValue(cursor);
        String toCityId = FlightAlertPushNotificationColumns.TO_CITY_ID.readValue(cursor);
        String country = FlightAlertPushNotificationColumns.COUNTRY.readValue(cursor);
        String socialId = FlightAlertPushNotificationColumns.SOCIAL_ID.readValue(cursor);
        String infants = FlightAlertPushNotificationColumns.INFANTS.readValue(cursor);
        String minors = FlightAlertPushNotificationColumns.MINORS.readValue(cursor);
        String adults = FlightAlertPushNotificationColumns.ADULTS.readValue(cursor);
        String fromCityIata = FlightAlertPushNotificationColumns.FROM_CITY_IATA.readValue(cursor);
        String fromCityName = FlightAlertPushNotificationColumns.FROM_CITY_NAME.readValue(cursor);
        String departureDate = FlightAlertPushNotificationColumns.DEPARTURE_DATE.readValue(cursor);
        String returnDate = FlightAlertPushNotificationColumns.RETURN_DATE.readValue(cursor);

        FlightAlertPushNotification flightAlertPushNotification = new FlightAlertPushNotification();
        flightAlertPushNotification.setId(id);
        flightAlertPushNotification.setNotificationId(notificationId);
        flightAlertPushNotification.setType(type);
        flightAlertPushNotification.setModule(module);
        // The dispatch date is stored as ISO text, so what formatIsoDate writes must be something
        // parseIsoDate accepts.
        flightAlertPushNotification.setDispatchDate(AppDateUtils.parseIsoDate(dispatchDate));
        flightAlertPushNotification.setStatus(status);
        // The remaining fields are copied as strings without conversion. The departure and return
        // dates stay stored text, unlike the dispatch date.
        flightAlertPushNotification.setPrice(price);
        flightAlertPushNotification.setCurrencyMask(currencyMask);
        flightAlertPushNotification.setToCityIata(toCityIata);
        flightAlertPushNotification.setToCityName(toCityName);
        flightAlertPushNotification.setToCityId(toCityId);
        flightAlertPushNotification.setCountry(country);
        flightAlertPushNotification.setSocialId(socialId);
        flightAlertPushNotification.setInfants(infants);
        flightAlertPushNotification.setMinors(minors);
        flightAlertPushNotification.setAdults(adults);
        flightAlertPushNotification.setFromCityIata(fromCityIata);
        flightAlertPushNotification.setFromCityName(fromCityName);
        flightAlertPushNotification.setDepartureDate(departureDate);
        flightAlertPushNotification.setReturnDate(returnDate);

        return flightAlertPushNotification;
    }

    @Override
    protected ContentValues createContentValuesFromObject(FlightAlertPushNotification item) {
        ContentValues values = new ContentValues();
        // A null id keeps the id column out of the values, so on insert AUTOINCREMENT picks one. A
        // set id such as "7" is written as 7, and ON CONFLICT REPLACE then replaces any row with
        // that id. A non-numeric id throws NumberFormatException.
        if (item.getId() != null) {
            FlightAlertPushNotificationColumns.ID.addValue(values, Integer.parseInt(item.getId()));
        }
        FlightAlertPushNotificationColumns.NOTIFICATION_ID.addValue(values, item.getNotificationId());
        // getType and getStatus must be non-null here, because name() is called on them.
        FlightAlertPushNotificationColumns.TYPE.addValue(values, item.getType().name());
        FlightAlertPushNotificationColumns.MODULE.addValue(values, item.getModule());
        FlightAlertPushNotificationColumns.DISPATCH_DATE.addValue(values, AppDateUtils.formatIsoDate(item.getDispatchDate()));
        FlightAlertPushNotificationColumns.STATUS.addValue(values, item.getStatus().name());

        // The flight fields are passed to their columns as given, null included.
        FlightAlertPushNotificationColumns.PRICE.addValue(values, item.getPrice());
        FlightAlertPushNotificationColumns.CURRENCY_MASK.addValue(values, item.getCurrencyMask());
        FlightAlertPushNotificationColumns.TO_CITY_IATA.addValue(values, item.getToCityIata());
        FlightAlertPushNotificationColumns.TO_CITY_NAME.addValue(values, item.getToCityName());
        FlightAlertPushNotificationColumns.TO_CITY_ID.addValue(values, item.getToCityId());
        FlightAlertPushNotificationColumns.COUNTRY.addValue(values, item.getCountry());
        FlightAlertPushNotificationColumns.SOCIAL_ID.addValue(values, item.getSocialId());
        FlightAlertPushNotificationColumns.INFANTS.addValue(values, item.getInfants());
        FlightAlertPushNotificationColumns.MINORS.addValue(values, item.getMinors());
        FlightAlertPushNotificationColumns.ADULTS.addValue(values, item.getAdults());
        FlightAlertPushNotificationColumns.FROM_CITY_IATA.addValue(values, item.getFromCityIata());
        FlightAlertPushNotificationColumns.FROM_CITY_NAME.addValue(values, item.getFromCityName());
        FlightAlertPushNotificationColumns.DEPARTURE_DATE.addValue(values, item.getDepartureDate());
        FlightAlertPushNotificationColumns.RETURN_DATE.addValue(values, item.getReturnDate());

        return values;
    }

    @NonNull
    @Override
    public Class<FlightAlertPushNotification> getItemClass() {
        return FlightAlertPushNotification.class;
    }

}
