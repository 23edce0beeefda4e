/*
 * Maps special requests to the "specialRequests" table through SpecialRequestColumns, one row per
 * request holding its id, date, status name and product id. Reading builds a new SpecialRequest
 * from these four columns, and writing puts the same four back into ContentValues.
 */
package com.ixnerex.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;
import com.ixnerex.domain.mydespegar.flights.specialrequests.SpecialRequest;
import com.ixnerex.domain.mydespegar.flights.specialrequests.SpecialRequestStatus;

import java.util.Date;

public class SpecialRequestRepository extends SQLiteRepository<SpecialRequest>{

	static final String SPECIAL_REQUESTS = "specialRequests";
	
	public SpecialRequestRepository(SQLiteHelper dbHelper) {
		super(dbHelper);
	}

	@Override
	protected String getTableName() {
		return SPECIAL_REQUESTS;
	}

	@Override
	protected Column[] getColumns() {
		return SpecialRequestColumns.values();
	}

	@Override
	protected SpecialRequest createObjectFromCursor(Cursor cursor) {
		SpecialRequest specialRequest = new SpecialRequest();
		specialRequest.setId(SpecialRequestColumns.ID.readValue(cursor));
		// The explicit type argument makes the generic readValue return a Date for this column.
		specialRequest.setDateDate(SpecialRequestColumns.DATE.<Date>readValue(cursor));
		// The status is stored by its name and resolved back through findByName on read.
		specialRequest.setSpecialRequestStatus(SpecialRequestStatus.findByName(SpecialRequestColumns.SPECIAL_REQUEST_STATUS.readValue(cursor)));
		specialRequest.setProductId(SpecialRequestColumns.PRODUCT_ID.readValue(cursor));
		return specialRequest;
	}

	@Override
	protected ContentValues createContentValuesFromObject(SpecialRequest specialRequest) {
		ContentValues values = new ContentValues();
		SpecialRequestColumns.ID.addValue(values, specialRequest.getId());
		SpecialRequestColumns.DATE.addValue(values, specialRequest.getDate());
		// The status must be non-null, because name() is called on it, and that name is what
		// findByName matches on read.
		SpecialRequestColumns.SPECIAL_REQUEST_STATUS.addValue(values, specialRequest.getSpecialRequestStatus().name());
		SpecialRequestColumns.PRODUCT_ID.addValue(values, specialRequest.getProductId());
		return values;
	}
}
