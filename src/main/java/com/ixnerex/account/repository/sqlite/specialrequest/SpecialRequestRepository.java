/*
 * Stores SpecialRequest objects in the specialRequests table for the generic SQLiteRepository
 * base. Most fields map directly onto SpecialRequestColumns, but the status enum is kept as text:
 * writing stores its constant name and reading maps that name back through
 * SpecialRequestStatus.findByName, so renaming a constant changes what is written.
 */
package com.ixnerex.account.repository.sqlite.specialrequest;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.ixnerex.account.domain.reservations.specialrequests.flights.SpecialRequest;
import com.ixnerex.account.domain.reservations.specialrequests.flights.SpecialRequestStatus;
import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;

import java.util.Date;

public class SpecialRequestRepository extends SQLiteRepository<SpecialRequest> {

	final static String SPECIAL_REQUESTS = "specialRequests";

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
		SpecialRequest item = new SpecialRequest();
		item.setId(SpecialRequestColumns.ID.readValue(cursor));
		// The explicit Date type argument fixes readValue's result as Date for setDateDate rather
		// than leaving it to inference.
		item.setDateDate(SpecialRequestColumns.DATE.<Date>readValue(cursor));
		item.setSpecialRequestStatus(SpecialRequestStatus.findByName(SpecialRequestColumns.SPECIAL_REQUEST_STATUS.<String>readValue(cursor)));
		item.setProductId(SpecialRequestColumns.PRODUCT_ID.readValue(cursor));
		return item;
	}

	@Override
	protected ContentValues createContentValuesFromObject(SpecialRequest item) {
		ContentValues values = new ContentValues();
		
		SpecialRequestColumns.ID.addValue(values, item.getId());
		SpecialRequestColumns.DATE.addValue(values, item.getDate());
		// getSpecialRequestStatus must be non-null here because name() is called on it, so a
		// request with no status cannot be converted.
		SpecialRequestColumns.SPECIAL_REQUEST_STATUS.addValue(values, item.getSpecialRequestStatus().name());
		SpecialRequestColumns.PRODUCT_ID.addValue(values, item.getProductId());
		return values;
	}
	
	@Override
	@NonNull
	public Class<SpecialRequest> getItemClass() {
		return SpecialRequest.class;
	}
	
}
