/*
 * Maps AlarmEntity objects to rows of the alarms table, and keeps each alarm's extras map in a
 * second table through an AlarmExtraRepository built on the same SQLiteHelper. Reading builds the
 * entity from the id, type and time columns, then onLoaded fills in its extras by alarm id.
 * Writing stores the same three columns, then onStored hands the entity's extras map to the extras
 * repository under the alarm id.
 */
package com.ixnerex.commons.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.commons.alarm.AlarmEntity;

import java.util.Map;

public class AlarmRepository extends SQLiteRepository<AlarmEntity> {
	
	static final String ALARMS = "alarms";
	/**
	 * Extras rows are keyed by the alarm id, so the id must be set before onLoaded or onStored
	 * runs.
	 */
	private AlarmExtraRepository extraRepository;

	public AlarmRepository(SQLiteHelper sqlHelper) {
		super(sqlHelper);
		extraRepository = new AlarmExtraRepository(sqlHelper);
	}

	@Override
	protected String getTableName() {
		return ALARMS;
	}

	@Override
	protected Column[] getColumns() {
		return AlarmColumns.values();
	}

	@Override
	protected AlarmEntity createObjectFromCursor(Cursor cursor) {
		AlarmEntity alarm = new AlarmEntity();
		alarm.setId((String) AlarmColumns.ID.readValue(cursor));
		alarm.setType((String) AlarmColumns.TYPE.readValue(cursor));
		alarm.setTime((Long) AlarmColumns.TIME.readValue(cursor));
		return alarm;
	}
	
	@Override
	protected void onLoaded(AlarmEntity item) {
		Map<String, String> extras = extraRepository.getChildrenMap(item.getId());
		item.setExtras(extras);
	}

	@Override
	protected ContentValues createContentValuesFromObject(AlarmEntity alarm) {
		ContentValues values = new ContentValues();
		AlarmColumns.ID.addValue(values, alarm.getId());
		AlarmColumns.TYPE.addValue(values, alarm.getType());
		AlarmColumns.TIME.addValue(values, alarm.getTime());
		return values;
	}
	
	@Override
	protected void onStored(AlarmEntity item) {
		extraRepository.replaceMapChildren(item.getExtras(), item.getId());
	}

	@Override
	public String[] getDefaultUpgradeSQL() {
		// Both tables are created in one upgrade step, the alarms table first and then the extras
		// table.
		return new String[] { getCreateTableSQL(), extraRepository.getCreateTableSQL() };
	}

}
