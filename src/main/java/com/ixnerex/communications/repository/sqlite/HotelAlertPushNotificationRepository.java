/*
 * Converts hotel alert push notifications to and from rows of the cmnHotelAlertPushNotifications
 * SQLite table for the generic SQLiteRepository base. The overrides hand the base class its table
 * name, column set and default sort. createObjectFromCursor turns the cursor's current row into a
 * domain object, and createContentValuesFromObject does the reverse for a write. Both go through
 * the HotelAlertPushNotificationColumns constants, so each value is read and written with its
 * column's own name and data type. The dispatch date passes through AppDateUtils on both paths.
 */
package com.ixnerex.communications.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;
import com.ixnerex.communications.gcm.domain.HotelAlertPushNotification;
import com.ixnerex.communications.gcm.domain.PushNotificationStatus;
import com.ixnerex.communications.gcm.domain.PushNotificationType;
import com.ixnerex.communications.utils.AppDateUtils;

public class HotelAlertPushNotificationRepository extends SQLiteRepository<HotelAlertPushNotification> {

    private static final String HOTEL_ALERT_PUSH_NOTIFICATIONS = "cmnHotelAlertPushNotifications";

    /**
     * The clause is built from the DISPATCH_DATE column's own name, so renaming that column keeps
     * the sort in step. Because the date is stored as text, DESC orders rows by the string form
     * that AppDateUtils.formatIsoDate writes.
     */
    private static final String ORDER_BY_DISPATCH_DATE_DESC = HotelAlertPushNotificationColumns.DISPATCH_DATE.getColumnName() + " DESC";


    @Override
    protected String getTableName() {
        return HOTEL_ALERT_PUSH_NOTIFICATIONS;
    }

    @Override
    protected Column[] getColumns() {
        // values() returns every column constant in declaration order, and that is the full set
        // this repository works with.
        return HotelAlertPushNotificationColumns.values();
    }

    @Override
    protected String getDefaultSort() {
        return ORDER_BY_DISPATCH_DATE_DESC;
    }

    @Override
    protected HotelAlertPushNotification createObjectFromCursor(Cursor cursor) {
        String id = HotelAlertPushNotificationColumns.ID.readValue(cursor).toString();
        String notificationId = HotelAlertPushNotificationColumns.NOTIFICATION_ID.readValue(cursor);
        // The stored text is the enum constant's name, written by createContentValuesFromObject,
        // and fromText turns it back into a PushNotificationType.
        PushNotificationType type = PushNotificationType.fromText(HotelAlertPushNotificationColumns.TYPE.readValue(cursor).toString());
        String module = HotelAlertPushNotificationColumns.MODULE.readValue(cursor);
        String dispatchDate = HotelAlertPushNotificationColumns.DISPATCH_DATE.readValue(cursor);
        PushNotificationStatus status = PushNotificationStatus.fromText(FlightAlertPushNotificationColumns.STATUS.readValue(cursor).toString());
        String price = HotelAlertPushNotificationColumns.PRICE.readValue(cursor);
        String currencyMask = HotelAlertPushNotificationColumns.CURRENCY_MASK.readValue(cursor);
        String toCityIata = HotelAlertPushNotificationColumns.TO_CITY_IATA.readValue(cursor);
        String toCityName = HotelAlertPushNotificationColumns.TO_CITY_NAME.readValue(cursor);
        String toCityId = HotelAlertPushNotificationColumns.TO_CITY_ID.readValue(cursor);
        String country = HotelAlertPushNotificationColumns.COUNTRY.readValue(cursor);
        String socialId = HotelAlertPushNotificationColumns.SOCIAL_ID.readValue(cursor);
        String hotelId = HotelAlertPushNotificationColumns.HOTEL_ID.readValue(cursor);
        String distribution = HotelAlertPushNotificationColumns.DISTRIBUTION.readValue(cursor);
        String checkin = HotelAlertPushNotificationColumns.CHECKIN.readValue(cursor);
        String checkout = HotelAlertPushNotificationColumns.CHECKOUT.readValue(cursor);

        HotelAlertPushNotification hotelAlertPushNotification = new HotelAlertPushNotification();
        hotelAlertPushNotification.setId(id);
        hotelAlertPushNotification.setNotificationId(notificationId);
        hotelAlertPushNotification.setType(type);
        hotelAlertPushNotification.setModule(module);
        // parseIsoDate is the reverse of the formatIsoDate call used on write, so both must keep
        // the same text format.
        hotelAlertPushNotification.setDispatchDate(AppDateUtils.parseIsoDate(dispatchDate));
        hotelAlertPushNotification.setStatus(status);
        hotelAlertPushNotification.setPrice(price);
        hotelAlertPushNotification.setCurrencyMask(currencyMask);
        hotelAlertPushNotification.setToCityIata(toCityIata);
        hotelAlertPushNotification.setToCityName(toCityName);
        hotelAlertPushNotification.setToCityId(toCityId);
        hotelAlertPushNotification.setCountry(country);
        hotelAlertPushNotification.setSocialId(socialId);
        hotelAlertPushNotification.setHotelId(hotelId);
        hotelAlertPushNotification.setDistribution(distribution);
        hotelAlertPushNotification.setCheckin(checkin);
        hotelAlertPushNotification.setCheckout(checkout);
        return hotelAlertPushNotification;
    }

    @Override
    protected ContentValues createContentValuesFromObject(HotelAlertPushNotification item) {
        ContentValues values = new ContentValues();

        // A null id leaves the id column out of the values entirely. A present id must be numeric
        // text: "42" is stored as the integer 42, while "abc" makes parseInt throw
        // NumberFormatException.
        if (item.getId() != null) {
            HotelAlertPushNotificationColumns.ID.addValue(values, Integer.parseInt(item.getId()));
        }

        HotelAlertPushNotificationColumns.NOTIFICATION_ID.addValue(values, item.getNotificationId());
        // getType() and getStatus() must be non-null here, because name() is called on them. Each
        // enum is stored as its constant name.
        HotelAlertPushNotificationColumns.TYPE.addValue(values, item.getType().name());
        HotelAlertPushNotificationColumns.MODULE.addValue(values, item.getModule());
        // The date is formatted with AppDateUtils so that parseIsoDate can read it back when the
        // row is loaded.
        HotelAlertPushNotificationColumns.DISPATCH_DATE.addValue(values, AppDateUtils.formatIsoDate(item.getDispatchDate()));
        HotelAlertPushNotificationColumns.STATUS.addValue(values, item.getStatus().name());
        HotelAlertPushNotificationColumns.PRICE.addValue(values, item.getPrice());
        HotelAlertPushNotificationColumns.CURRENCY_MASK.addValue(values, item.getCurrencyMask());
        HotelAlertPushNotificationColumns.TO_CITY_IATA.addValue(values, item.getToCityIata());
        HotelAlertPushNotificationColumns.TO_CITY_NAME.addValue(values, item.getToCityName());
        HotelAlertPushNotificationColumns.TO_CITY_ID.addValue(values, item.getToCityId());
        HotelAlertPushNotificationColumns.COUNTRY.addValue(values, item.getCountry());
        HotelAlertPushNotificationColumns.SOCIAL_ID.addValue(values, item.getSocialId());
        HotelAlertPushNotificationColumns.HOTEL_ID.addValue(values, item.getHotelId());
        HotelAlertPushNotificationColumns.DISTRIBUTION.addValue(values, item.getDistribution());
        HotelAlertPushNotificationColumns.CHECKIN.addValue(values, item.getCheckin());
        HotelAlertPushNotificationColumns.CHECKOUT.addValue(values, item.getCheckout());

        return values;
    }

    @NonNull
    @Override
    public Class<HotelAlertPushNotification> getItemClass() {
        return HotelAlertPushNotification.class;
    }
}
