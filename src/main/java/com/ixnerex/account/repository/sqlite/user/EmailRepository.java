/*
 * Maps Email objects to and from rows of the emails table for SQLiteRepository. Each row holds the
 * owning user's id as its parent id, which UserRepository uses to load and replace a user's
 * emails.
 */
package com.ixnerex.account.repository.sqlite.user;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.ixnerex.account.domain.user.Email;
import com.ixnerex.account.domain.user.SyncStatus;
import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;

public class EmailRepository extends SQLiteRepository<Email> {
    static final String EMAILS = "emails";

    @Override
    protected String getTableName() {
        return EMAILS;
    }

    @Override
    protected Column[] getColumns() {
        return EmailColumns.values();
    }

    @Override
    protected Email createObjectFromCursor(Cursor cursor) {
        Email email = new Email();
        email.setId(EmailColumns.ID.readValue(cursor));
        email.setParentId(EmailColumns.PARENT_ID.readValue(cursor));
        email.setEmail(EmailColumns.EMAIL.readValue(cursor));
        email.setPrimary(EmailColumns.PRIMARY.readValue(cursor));
        email.setVerified(EmailColumns.VERIFIED.readValue(cursor));
        // Sync status is stored as the enum name, and SyncStatus.valueOf throws on null or unknown
        // text, so every row needs a valid status.
        email.setSyncStatus(SyncStatus.valueOf(EmailColumns.SYNC_STATUS.readValue(cursor)));
        return email;
    }

    @Override
    protected ContentValues createContentValuesFromObject(Email item) {
        ContentValues values = new ContentValues();
        EmailColumns.ID.addValue(values, item.getId());
        EmailColumns.PARENT_ID.addValue(values, item.getParentId());
        EmailColumns.EMAIL.addValue(values, item.getEmail());
        // The primary and verified flags are written as booleans and read back into the matching
        // setters.
        EmailColumns.PRIMARY.addValue(values, item.isPrimary());
        EmailColumns.VERIFIED.addValue(values, item.isVerified());
        // A null sync status fails here, because name() is called on it.
        EmailColumns.SYNC_STATUS.addValue(values, item.getSyncStatus().name());
        return values;
    }

    @NonNull
    @Override
    public Class<Email> getItemClass() {
        return Email.class;
    }
}
