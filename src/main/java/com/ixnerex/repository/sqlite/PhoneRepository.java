/*
 * Stores Phone objects in the phones table through PhoneColumns, each linked to an owner by parent
 * id and carrying a sync status. The status is written as its enum name and read back with
 * SyncStatus.valueOf, and the row also gets a primary column that the entity does not supply.
 */
package com.ixnerex.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;
import com.ixnerex.domain.mydespegar.user.Phone;
import com.ixnerex.domain.mydespegar.user.SyncStatus;

public class PhoneRepository extends SQLiteRepository<Phone> {

	static final String PHONES = "phones";

	public PhoneRepository(SQLiteHelper dbHelper) {
		super(dbHelper);
	}

	@Override
	protected String getTableName() {
		return PHONES;
	}

	@Override
	protected Column[] getColumns() {
		return PhoneColumns.values();
	}

	@Override
	protected Phone createObjectFromCursor(Cursor cursor) {
		Phone phone = new Phone();
        // The id is text and written as is, with no numeric conversion.
        phone.setId((String)PhoneColumns.ID.readValue(cursor));
		phone.setParentId((String)PhoneColumns.PARENT_ID.readValue(cursor));
        phone.setType((String)PhoneColumns.TYPE.readValue(cursor));
        phone.setCountryCode((String)PhoneColumns.COUNTRY_CODE.readValue(cursor));
        phone.setAreaCode((String)PhoneColumns.AREA_CODE.readValue(cursor));
        phone.setNumber((String)PhoneColumns.NUMBER.readValue(cursor));
        // valueOf needs an exact constant name: a null stored status throws a NullPointerException
        // and an unknown name throws an IllegalArgumentException.
        phone.setSyncStatus(SyncStatus.valueOf((String)PhoneColumns.SYNC_STATUS.readValue(cursor)));
		return phone;
	}
	
	@Override
	protected ContentValues createContentValuesFromObject(Phone phone) {
        ContentValues values = new ContentValues();
        PhoneColumns.ID.addValue(values, phone.getId());
        PhoneColumns.PARENT_ID.addValue(values, phone.getParentId());
        PhoneColumns.TYPE.addValue(values, phone.getType());
        PhoneColumns.COUNTRY_CODE.addValue(values, phone.getCountryCode());
        PhoneColumns.AREA_CODE.addValue(values, phone.getAreaCode());
        PhoneColumns.NUMBER.addValue(values, phone.getNumber());
        // The primary flag is always stored as false
        PhoneColumns.PRIMARY.addValue(values, false);
        // getSyncStatus() must be non-null, as name() is called on it directly.
        PhoneColumns.SYNC_STATUS.addValue(values, phone.getSyncStatus().name());
        return values;
	}
}
