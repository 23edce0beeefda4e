/*
 * Maps Email objects to and from the emails table. Each address is linked to its owner through a
 * parent id, and the row also keeps primary and verified flags plus a sync status.
 */
package com.ixnerex.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;
import com.ixnerex.domain.mydespegar.user.Email;
import com.ixnerex.domain.mydespegar.user.SyncStatus;

public class EmailRepository extends SQLiteRepository<Email> {

	static final String EMAILS = "emails";

	public EmailRepository(SQLiteHelper dbHelper) {
		super(dbHelper);
	}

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
		email.setId(EmailColumns.ID.<String> readValue(cursor));
		email.setParentId(EmailColumns.PARENT_ID.<String> readValue(cursor));
		email.setEmail(EmailColumns.EMAIL.<String> readValue(cursor));
		// PRIMARY and VERIFIED round-trip through their column's DataType as Boolean values,
		// written from isPrimary and isVerified.
		email.setPrimary(EmailColumns.PRIMARY.<Boolean> readValue(cursor));
		email.setVerified(EmailColumns.VERIFIED.<Boolean> readValue(cursor));
		// SyncStatus is stored by constant name and restored with valueOf, so the column must hold
		// a valid name. Writing also requires a non-null status.
		email.setSyncStatus(SyncStatus.valueOf(EmailColumns.SYNC_STATUS.<String> readValue(cursor)));
		return email;
	}

	@Override
	protected ContentValues createContentValuesFromObject(Email item) {
		ContentValues values = new ContentValues();
		EmailColumns.ID.addValue(values, item.getId());
		EmailColumns.PARENT_ID.addValue(values, item.getParentId());
		EmailColumns.EMAIL.addValue(values, item.getEmail());
		EmailColumns.PRIMARY.addValue(values, item.isPrimary());
		EmailColumns.VERIFIED.addValue(values, item.isVerified());
		EmailColumns.SYNC_STATUS.addValue(values, item.getSyncStatus().name());
		return values;
	}

}
