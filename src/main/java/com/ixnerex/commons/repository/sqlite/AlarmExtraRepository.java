/*
 * Names the alarm-extras table and its columns for MapRepository; AlarmRepository creates one and
 * uses it to load and replace each alarm's extras map by alarm id.
 */
package com.ixnerex.commons.repository.sqlite;

public class AlarmExtraRepository extends MapRepository {
	
	static final String ALARM_EXTRAS = "alarmExtras";

	public AlarmExtraRepository(SQLiteHelper sqlHelper) {
		super(sqlHelper);
	}

	@Override
	protected String getTableName() {
		return ALARM_EXTRAS;
	}

	@Override
	protected Column[] getColumns() {
		return AlarmExtraColumns.values();
	}

}
