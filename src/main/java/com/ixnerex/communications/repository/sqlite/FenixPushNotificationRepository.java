/*
 * Maps FenixPushNotification objects to rows of the cmnFenixPushNotifications SQLite table and
 * back, with FenixPushNotificationColumns supplying the schema. createObjectFromCursor reads each
 * column, rebuilds the type, status and product type enums, and parses the ISO dispatch date.
 * createContentValuesFromObject does the reverse, storing each enum by name and the date as ISO
 * text. The SQLiteRepository base class calls these hooks together with the table name, columns
 * and default sort.
 */
package com.ixnerex.communications.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;
import com.ixnerex.communications.gcm.domain.FenixPushNotification;
import com.ixnerex.communications.gcm.domain.PushNotificationStatus;
import com.ixnerex.communications.gcm.domain.PushNotificationType;
import com.ixnerex.communications.utils.AppDateUtils;
import com.ixnerex.core.domain.ProductType;

public class FenixPushNotificationRepository extends SQLiteRepository<FenixPushNotification> {

    private static final String FENIX_PUSH_NOTIFICATIONS = "cmnFenixPushNotifications";
    private static final String ORDER_BY_DISPATCH_DATE_DESC = PromotionPushNotificationColumns.DISPATCH_DATE.getColumnName() + " DESC";

    @Override
    protected String getTableName() {
        return FENIX_PUSH_NOTIFICATIONS;
    }

    @Override
    protected Column[] getColumns() {
        return FenixPushNotificationColumns.values();
    }

    @Override
    protected String getDefaultSort() {
        return ORDER_BY_DISPATCH_DATE_DESC;
    }

    @Override
    protected FenixPushNotification createObjectFromCursor(Cursor cursor) {
        // The id is read from the cursor and turned into a string with toString. This call, like
        // the ones for TYPE and STATUS, needs a non-null value in the column.
        String id = FenixPushNotificationColumns.ID.readValue(cursor).toString();
        String notificationId = FenixPushNotificationColumns.NOTIFICATION_ID.readValue(cursor);
        // Type and status are stored as enum names and turned back into enums through fromText.
        PushNotificationType type = PushNotificationType.fromText(FenixPushNotificationColumns.TYPE.readValue(cursor).toString());
        String module = FenixPushNotificationColumns.MODULE.readValue(cursor);
        String dispatchDate = FenixPushNotificationColumns.DISPATCH_DATE.readValue(cursor);
        PushNotificationStatus status = PushNotificationStatus.fromText(FenixPushNotificationColumns.STATUS.readValue(cursor).toString());
        String idCro = FenixPushNotificationColumns.ID_CRO.readValue(cursor);
        String productType = FenixPushNotificationColumns.PRODUCT_TYPE.readValue(cursor);

        FenixPushNotification fenixPushNotification = new FenixPushNotification();
        fenixPushNotification.setId(id);
        fenixPushNotification.setNotificationId(notificationId);
        fenixPushNotification.setType(type);
        fenixPushNotification.setStatus(status);
        fenixPushNotification.setModule(module);
        // The product type is looked up by name, matching the name() stored on write.
        fenixPushNotification.setProductType(ProductType.findByName(productType));
        fenixPushNotification.setDispatchDate(AppDateUtils.parseIsoDate(dispatchDate));
        fenixPushNotification.setIdCro(idCro);

        return fenixPushNotification;
    }

    @Override
    protected ContentValues createContentValuesFromObject(FenixPushNotification item) {
        ContentValues values = new ContentValues();
        // A null id leaves the id out of the values. Otherwise the id string must parse as an int:
        // "42" becomes 42, while "abc" throws NumberFormatException.
        if (item.getId() != null) {
            FenixPushNotificationColumns.ID.addValue(values, Integer.parseInt(item.getId()));
        }
        FenixPushNotificationColumns.NOTIFICATION_ID.addValue(values, item.getNotificationId());
        // getType, getStatus and getProductType must be non-null here, because name() is called on
        // each of them.
        FenixPushNotificationColumns.TYPE.addValue(values, item.getType().name());
        FenixPushNotificationColumns.MODULE.addValue(values, item.getModule());
        FenixPushNotificationColumns.DISPATCH_DATE.addValue(values, AppDateUtils.formatIsoDate(item.getDispatchDate()));
        FenixPushNotificationColumns.STATUS.addValue(values, item.getStatus().name());
        FenixPushNotificationColumns.ID_CRO.addValue(values, item.getIdCro());
        FenixPushNotificationColumns.PRODUCT_TYPE.addValue(values, item.getProductType().name());

        return values;
    }

    @NonNull
    @Override
    public Class<FenixPushNotification> getItemClass() {
        return FenixPushNotification.class;
    }

}
