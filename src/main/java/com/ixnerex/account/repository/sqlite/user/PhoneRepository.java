/*
 * Maps Phone objects to and from rows of the phones table for SQLiteRepository. Each row carries
 * the owning user's id as its parent id, which UserRepository uses to load and replace a user's
 * phones.
 */
package com.ixnerex.account.repository.sqlite.user;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.ixnerex.account.domain.user.Phone;
import com.ixnerex.account.domain.user.SyncStatus;
import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;

public class PhoneRepository extends SQLiteRepository<Phone> {
    static final String PHONES = "phones";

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
        phone.setId(PhoneColumns.ID.readValue(cursor));
        phone.setParentId(PhoneColumns.PARENT_ID.readValue(cursor));
        phone.setType(PhoneColumns.TYPE.readValue(cursor));
        phone.setCountryCode(PhoneColumns.COUNTRY_CODE.readValue(cursor));
        phone.setAreaCode(PhoneColumns.AREA_CODE.readValue(cursor));
        phone.setNumber(PhoneColumns.NUMBER.readValue(cursor));
        // SyncStatus.valueOf throws on a null or unknown sync status value, so each row must hold
        // a valid status name.
        phone.setSyncStatus(SyncStatus.valueOf(PhoneColumns.SYNC_STATUS.readValue(cursor)));
        return phone;
    }

    @Override
    protected ContentValues createContentValuesFromObject(Phone item) {
        ContentValues values = new ContentValues();
        PhoneColumns.ID.addValue(values, item.getId());
        PhoneColumns.PARENT_ID.addValue(values, item.getParentId());
        PhoneColumns.TYPE.addValue(values, item.getType());
        PhoneColumns.COUNTRY_CODE.addValue(values, item.getCountryCode());
        PhoneColumns.AREA_CODE.addValue(values, item.getAreaCode());
        PhoneColumns.NUMBER.addValue(values, item.getNumber());
        // The primary column is always written as false, and createObjectFromCursor never reads
        // it, so a Phone carries no primary flag through this repository.
        PhoneColumns.PRIMARY.addValue(values, false);
        // name() is called on the sync status, so a phone without one cannot be stored.
        PhoneColumns.SYNC_STATUS.addValue(values, item.getSyncStatus().name());
        return values;
    }

    @NonNull
    @Override
    public Class<Phone> getItemClass() {
        return Phone.class;
    }
}
