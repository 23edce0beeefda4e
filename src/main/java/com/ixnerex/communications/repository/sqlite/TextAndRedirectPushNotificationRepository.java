/*
 * Converts text-and-redirect push notifications to and from rows of the
 * cmnTextAndRedirectPushNotifications table for the SQLiteRepository base. The overrides give the
 * table name, the column set and a newest-first sort on dispatch date. createObjectFromCursor
 * builds one notification from the cursor's current row, and createContentValuesFromObject builds
 * the values for a write, both through the TextAndRedirectPushNotificationColumns constants.
 * Unlike the other notification repositories, the dispatch date is written and parsed with the
 * fixed pattern "yyyy-MM-dd HH:mm:ss" through DateUtils.
 */
package com.ixnerex.communications.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;
import com.ixnerex.communications.gcm.domain.PushNotificationStatus;
import com.ixnerex.communications.gcm.domain.PushNotificationType;
import com.ixnerex.communications.gcm.domain.TextAndRedirectPushNotification;

public class TextAndRedirectPushNotificationRepository extends SQLiteRepository<TextAndRedirectPushNotification> {

    private static final String TEXT_AND_REDIRECT_PUSH_NOTIFICATIONS = "cmnTextAndRedirectPushNotifications";

    /**
     * The date is stored as text in the fixed-width form "yyyy-MM-dd HH:mm:ss", whose fields run
     * from year down to second. Comparing two such strings character by character therefore orders
     * them in time, so DESC returns the most recent dispatch first.
     */
    private static final String ORDER_BY_DISPATCH_DATE_DESC = TextAndRedirectPushNotificationColumns.DISPATCH_DATE.getColumnName() + " DESC";


    @Override
    protected String getTableName() {
        return TEXT_AND_REDIRECT_PUSH_NOTIFICATIONS;
    }

    @Override
    protected Column[] getColumns() {
        return TextAndRedirectPushNotificationColumns.values();
    }

    @Override
    protected String getDefaultSort() {
        return ORDER_BY_DISPATCH_DATE_DESC;
    }

    @Override
    protected TextAndRedirectPushNotification createObjectFromCursor(Cursor cursor) {
        String id = TextAndRedirectPushNotificationColumns.ID.readValue(cursor).toString();
        String notificationId = TextAndRedirectPushNotificationColumns.NOTIFICATION_ID.readValue(cursor);
        PushNotificationType type = PushNotificationType.fromText(TextAndRedirectPushNotificationColumns.TYPE.readValue(cursor).toString());
        String module = TextAndRedirectPushNotificationColumns.MODULE.readValue(cursor);
        String dispatchDate = TextAndRedirectPushNotificationColumns.DISPATCH_DATE.readValue(cursor);
        PushNotificationStatus status = PushNotificationStatus.fromText(TextAndRedirectPushNotificationColumns.STATUS.readValue(cursor).toString());
        String title = TextAndRedirectPushNotificationColumns.TITLE.readValue(cursor);
        String bigTitle = TextAndRedirectPushNotificationColumns.BIG_TITLE.readValue(cursor);
        String message = TextAndRedirectPushNotificationColumns.MESSAGE.readValue(cursor);
        String bigMessage = TextAndRedirectPushNotificationColumns.BIG_MESSAGE.readValue(cursor);
        String minAppVersionCode = TextAndRedirectPushNotificationColumns.MIN_APP_VERSION_CODE.readValue(cursor);
        String deeplink = TextAndRedirectPushNotificationColumns.DEEPLINK.readValue(cursor);
        String category = TextAndRedirectPushNotificationColumns.CATEGORY.readValue(cursor);
        String product = TextAndRedirectPushNotificationColumns.PRODUCT.readValue(cursor);
        String notificationName = TextAndRedirectPushNotificationColumns.NOTIFICATION_NAME.readValue(cursor);
        String image = TextAndRedirectPushNotificationColumns.IMAGE.readValue(cursor);

        TextAndRedirectPushNotification textAndRedirectPushNotification = new TextAndRedirectPushNotification();
        textAndRedirectPushNotification.setCategory(category);
        textAndRedirectPushNotification.setProduct(product);
        textAndRedirectPushNotification.setNotificationName(notificationName);
        textAndRedirectPushNotification.setId(id);
        textAndRedirectPushNotification.setNotificationId(notificationId);
        textAndRedirectPushNotification.setType(type);
        textAndRedirectPushNotification.setModule(module);
        // The pattern must match the one used by DateUtils.format in
        // createContentValuesFromObject, or dates written by one will not parse with the other.
        textAndRedirectPushNotification.setDispatchDate(DateUtils.parse(dispatchDate, "yyyy-MM-dd HH:mm:ss"));
        textAndRedirectPushNotification.setStatus(status);
        textAndRedirectPushNotification.setTitle(title);
        textAndRedirectPushNotification.setBigTitle(bigTitle);
        textAndRedirectPushNotification.setMessage(message);
        textAndRedirectPushNotification.setBigMessage(bigMessage);
        textAndRedirectPushNotification.setMinAppVersionCode(minAppVersionCode);
        textAndRedirectPushNotification.setDeeplink(deeplink);
        textAndRedirectPushNotification.setImage(image);
        return textAndRedirectPushNotification;
    }

    @Override
    protected ContentValues createContentValuesFromObject(TextAndRedirectPushNotification item) {
        ContentValues values = new ContentValues();

        // A null id leaves the ID column out, so AUTOINCREMENT assigns one. A numeric id such as
        // "7" is stored as 7 and, because of ON CONFLICT REPLACE, overwrites any existing row with
        // id 7. Non-numeric text makes parseInt throw NumberFormatException.
        if (item.getId() != null) {
            TextAndRedirectPushNotificationColumns.ID.addValue(values, Integer.parseInt(item.getId()));
        }

        TextAndRedirectPushNotificationColumns.NOTIFICATION_ID.addValue(values, item.getNotificationId());
        // Type and status must be non-null, because name() is called on them. They are stored as
        // constant names and turned back into enums by fromText on read.
        TextAndRedirectPushNotificationColumns.TYPE.addValue(values, item.getType().name());
        TextAndRedirectPushNotificationColumns.MODULE.addValue(values, item.getModule());
        // The same fixed pattern as the read path, which also makes the text sort by dispatch date
        // work as a time order.
        TextAndRedirectPushNotificationColumns.DISPATCH_DATE.addValue(values, DateUtils.format(item.getDispatchDate(), "yyyy-MM-dd HH:mm:ss"));
        TextAndRedirectPushNotificationColumns.STATUS.addValue(values, item.getStatus().name());
        TextAndRedirectPushNotificationColumns.TITLE.addValue(values, item.getTitle());
        TextAndRedirectPushNotificationColumns.BIG_TITLE.addValue(values, item.getBigTitle());
        TextAndRedirectPushNotificationColumns.MESSAGE.addValue(values, item.getMessage());
        TextAndRedirectPushNotificationColumns.BIG_MESSAGE.addValue(values, item.getBigMessage());
        TextAndRedirectPushNotificationColumns.MIN_APP_VERSION_CODE.addValue(values, item.getMinAppVersionCode());
        TextAndRedirectPushNotificationColumns.DEEPLINK.addValue(values, item.getDeeplink());
        TextAndRedirectPushNotificationColumns.NOTIFICATION_NAME.addValue(values, item.getNotificationName());
        TextAndRedirectPushNotificationColumns.CATEGORY.addValue(values, item.getCategory());
        TextAndRedirectPushNotificationColumns.PRODUCT.addValue(values, item.getProduct());
        TextAndRedirectPushNotificationColumns.IMAGE.addValue(values, item.getImage());

        return values;
    }

    @NonNull
    @Override
    public Class<TextAndRedirectPushNotification> getItemClass() {
        return TextAndRedirectPushNotification.class;
    }
}
