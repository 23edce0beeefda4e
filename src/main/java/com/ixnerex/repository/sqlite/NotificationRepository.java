/*
 * Keeps NotificationEntity objects in the notifications table and their extras map in a second
 * table handled by an internal NotificationExtraRepository. Rows are converted through
 * NotificationColumns. onLoaded attaches the extras found under a notification's id, and onStored
 * hands the entity's current extras map to the child repository under that id. Queries sort newest
 * first by received date by default, and the upgrade SQL creates both tables.
 */
package com.ixnerex.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.commons.notifications.NotificationType;
import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;
import com.ixnerex.domain.notifications.NotificationEntity;

import java.util.Date;
import java.util.Map;

public class NotificationRepository extends SQLiteRepository<NotificationEntity> {

    static final String NOTIFICATIONS = "notifications";
    /**
     * Built from the column's own name plus DESC, so the sort follows the name defined in
     * NotificationColumns.
     */
    static final String ORDER_BY_RECEIVED_DATE_DESC = NotificationColumns.RECEIVED_DATE.getColumnName() + " DESC";

    /**
     * Child repository for the extras key/value pairs; built on the same SQLiteHelper in the
     * constructor.
     */
    private NotificationExtraRepository extraRepository;

    public NotificationRepository(SQLiteHelper dbHelper) {
        super(dbHelper);
        this.extraRepository = new NotificationExtraRepository(dbHelper);
        // Attached with this repository, so its table is created with this one's.
        this.addInternalRepository(extraRepository);
    }

    @Override
    protected Column[] getColumns() {
        return NotificationColumns.values();
    }

    @Override
    protected String getTableName() {
        return NOTIFICATIONS;
    }

    @Override
    protected String getDefaultSort() {
        return ORDER_BY_RECEIVED_DATE_DESC;
    }

    @Override
    protected NotificationEntity createObjectFromCursor(Cursor cursor) {
        // The id column value is turned into text for the entity; it is written as an integer in
        // createContentValuesFromObject.
        String id = NotificationColumns.ID.readValue(cursor).toString();
        NotificationEntity entity = new NotificationEntity(id);
        // The type is saved with getName and found again with findByName, so both must agree on
        // the same string.
        entity.setType(NotificationType.findByName((String)NotificationColumns.MESSAGE_TYPE.readValue(cursor)));
        entity.setTitle((String)NotificationColumns.TITLE.readValue(cursor));
        entity.setDescription((String)NotificationColumns.DESCRIPTION.readValue(cursor));
        entity.setReceivedDate((Date)NotificationColumns.RECEIVED_DATE.readValue(cursor));
        entity.setPictureUrl((String)NotificationColumns.PICTURE_URL.readValue(cursor));
        entity.setSeen((Boolean)NotificationColumns.SEEN.readValue(cursor));

        return entity;
    }

    @Override
    protected ContentValues createContentValuesFromObject(NotificationEntity entity) {
        ContentValues values = new ContentValues();

        if (entity.getId() != null) {
            // Integer.parseInt, not Long: an id such as "7" becomes 7, while a non-numeric id or
            // one beyond int range throws NumberFormatException. Without an id the values omit the
            // column.
            NotificationColumns.ID.addValue(values, Integer.parseInt(entity.getId()));
        }
        // getType() must be set, or getName() throws a NullPointerException.
        NotificationColumns.MESSAGE_TYPE.addValue(values, entity.getType().getName());
        NotificationColumns.TITLE.addValue(values, entity.getTitle());
        NotificationColumns.DESCRIPTION.addValue(values, entity.getDescription());
        NotificationColumns.PICTURE_URL.addValue(values, entity.getPictureUrl());
        NotificationColumns.RECEIVED_DATE.addValue(values, entity.getReceivedDate());
        NotificationColumns.SEEN.addValue(values, entity.getSeen());

        return values;
    }

    @Override
    protected void onLoaded(NotificationEntity object) {
        // Extras are looked up by the notification's id string and replace whatever map the entity
        // held.
        Map<String, String> extras = this.extraRepository.getChildrenMap(object.getId());
        object.setExtras(extras);
    }

    @Override
    protected void onStored(NotificationEntity object) {
        // Passes the entity's whole extras map together with its id to the child repository's
        // replaceMapChildren.
        this.extraRepository.replaceMapChildren(object.getExtras(), object.getId());
    }

    @Override
    public String[] getDefaultUpgradeSQL() {
        return new String[] {
                this.getCreateTableSQL(),
                this.extraRepository.getCreateTableSQL()
        };
    }
}
