package com.ixnerex.repository.sqlite;

import com.ixnerex.commons.repository.sqlite.AlarmExtraColumns;
import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.MapRepository;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;

/**
 * Extras of each notification, read and replaced by NotificationRepository through the
 * notification id. Same key/value child-table layout as the alarm extras (id, parentId, name, value).
 */
public class NotificationExtraRepository extends MapRepository {

	static final String NOTIFICATION_EXTRAS = "notificationExtras";

	public NotificationExtraRepository(SQLiteHelper sqlHelper) {
		super(sqlHelper);
	}

	@Override
	protected String getTableName() {
		return NOTIFICATION_EXTRAS;
	}

	@Override
	protected Column[] getColumns() {
		return AlarmExtraColumns.values();
	}

}
