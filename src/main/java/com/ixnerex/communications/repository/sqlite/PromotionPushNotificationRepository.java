/*
 * Converts promotion push notifications to and from rows of the cmnPromotionPushNotifications
 * table for the SQLiteRepository base. Table name, column set and default sort are supplied
 * through the overrides. Reading builds a PromotionPushNotification from the cursor's current row,
 * and writing builds ContentValues from one, both through the PromotionPushNotificationColumns
 * constants. Enums are stored as their constant names, and the dispatch date goes through
 * AppDateUtils in both directions.
 */
package com.ixnerex.communications.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;
import com.ixnerex.communications.gcm.domain.PromotionPushNotification;
import com.ixnerex.communications.gcm.domain.PushNotificationStatus;
import com.ixnerex.communications.gcm.domain.PushNotificationType;
import com.ixnerex.communications.utils.AppDateUtils;

public class PromotionPushNotificationRepository extends SQLiteRepository<PromotionPushNotification> {

    private static final String PROMOTION_PUSH_NOTIFICATIONS = "cmnPromotionPushNotifications";

    /**
     * Evaluates to "dispatchDate DESC", built from the column constant's name. Because the date is
     * kept as text, rows are sorted by the string form that formatIsoDate writes.
     */
    private static final String ORDER_BY_DISPATCH_DATE_DESC = PromotionPushNotificationColumns.DISPATCH_DATE.getColumnName() + " DESC";


    @Override
    protected String getTableName() {
        return PROMOTION_PUSH_NOTIFICATIONS;
    }

    @Override
    protected Column[] getColumns() {
        return PromotionPushNotificationColumns.values();
    }

    @Override
    protected String getDefaultSort() {
        return ORDER_BY_DISPATCH_DATE_DESC;
    }

    @Override
    protected PromotionPushNotification createObjectFromCursor(Cursor cursor) {
        String id = PromotionPushNotificationColumns.ID.readValue(cursor).toString();
        String notificationId = PromotionPushNotificationColumns.NOTIFICATION_ID.readValue(cursor);
        PushNotificationType type = PushNotificationType.fromText(PromotionPushNotificationColumns.TYPE.readValue(cursor).toString());
        String module = PromotionPushNotificationColumns.MODULE.readValue(cursor);
        String dispatchDate = PromotionPushNotificationColumns.DISPATCH_DATE.readValue(cursor);
        PushNotificationStatus status = PushNotificationStatus.fromText(PromotionPushNotificationColumns.STATUS.readValue(cursor).toString());
        String title = PromotionPushNotificationColumns.TITLE.readValue(cursor);
        String bigTitle = PromotionPushNotificationColumns.BIG_TITLE.readValue(cursor);
        String message = PromotionPushNotificationColumns.MESSAGE.readValue(cursor);
        String bigMessage = PromotionPushNotificationColumns.BIG_MESSAGE.readValue(cursor);
        String minAppVersionCode = PromotionPushNotificationColumns.MIN_APP_VERSION_CODE.readValue(cursor);
        String deeplink = PromotionPushNotificationColumns.DEEPLINK.readValue(cursor);
        String promotionToken = PromotionPushNotificationColumns.PROMOTION_TOKEN.readValue(cursor);

        PromotionPushNotification promotionPushNotification = new PromotionPushNotification();
        promotionPushNotification.setId(id);
        promotionPushNotification.setNotificationId(notificationId);
        promotionPushNotification.setType(type);
        promotionPushNotification.setModule(module);
        // parseIsoDate reverses the formatIsoDate call in createContentValuesFromObject, so
        // changing one of them means changing both.
        promotionPushNotification.setDispatchDate(AppDateUtils.parseIsoDate(dispatchDate));
        promotionPushNotification.setStatus(status);
        promotionPushNotification.setTitle(title);
        promotionPushNotification.setBigTitle(bigTitle);
        promotionPushNotification.setMessage(message);
        promotionPushNotification.setBigMessage(bigMessage);
        promotionPushNotification.setMinAppVersionCode(minAppVersionCode);
        promotionPushNotification.setDeeplink(deeplink);
        promotionPushNotification.setPromotionToken(promotionToken);
        return promotionPushNotification;
    }

    @Override
    protected ContentValues createContentValuesFromObject(PromotionPushNotification item) {
        ContentValues values = new ContentValues();

        // Without an id, the ID column is left out and AUTOINCREMENT assigns a new one. With an
        // id, the text must parse as an int, and because of ON CONFLICT REPLACE the row with the
        // same id is replaced rather than rejected.
        if (item.getId() != null) {
            PromotionPushNotificationColumns.ID.addValue(values, Integer.parseInt(item.getId()));
        }

        PromotionPushNotificationColumns.NOTIFICATION_ID.addValue(values, item.getNotificationId());
        // Type and status must be set before saving, because name() is called on them. Each is
        // stored as the constant name that fromText receives on the next read.
        PromotionPushNotificationColumns.TYPE.addValue(values, item.getType().name());
        PromotionPushNotificationColumns.MODULE.addValue(values, item.getModule());
        PromotionPushNotificationColumns.DISPATCH_DATE.addValue(values, AppDateUtils.formatIsoDate(item.getDispatchDate()));
        PromotionPushNotificationColumns.STATUS.addValue(values, item.getStatus().name());
        PromotionPushNotificationColumns.TITLE.addValue(values, item.getTitle());
        PromotionPushNotificationColumns.BIG_TITLE.addValue(values, item.getBigTitle());
        PromotionPushNotificationColumns.MESSAGE.addValue(values, item.getMessage());
        PromotionPushNotificationColumns.BIG_MESSAGE.addValue(values, item.getBigMessage());
        PromotionPushNotificationColumns.MIN_APP_VERSION_CODE.addValue(values, item.getMinAppVersionCode());
        PromotionPushNotificationColumns.DEEPLINK.addValue(values, item.getDeeplink());
        PromotionPushNotificationColumns.PROMOTION_TOKEN.addValue(values, item.getPromotionToken());

        return values;
    }

    @NonNull
    @Override
    public Class<PromotionPushNotification> getItemClass() {
        return PromotionPushNotification.class;
    }
}
