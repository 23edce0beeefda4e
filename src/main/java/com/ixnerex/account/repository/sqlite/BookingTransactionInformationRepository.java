/*
 * Maps BookingTransactionInformation objects to and from rows of one SQLite table by overriding
 * the hooks of the generic SQLiteRepository base: the table name, the column set, and the two
 * conversions between a cursor row and the object. The id is a String on the object but is written
 * as a Long, so the two conversion methods must stay in step.
 */
package com.ixnerex.account.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.ixnerex.account.domain.BookingTransactionInformation;
import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;

public class BookingTransactionInformationRepository extends SQLiteRepository<BookingTransactionInformation> {
	
	private static String BOOKING_TRANSACTION_INFORMATION = "bookingTransactionInformation";
	
	@Override
	protected String getTableName() {
		return BOOKING_TRANSACTION_INFORMATION;
	}
	
	@Override
	protected Column[] getColumns() {
		return BookingTransactionInformationColumns.values();
	}

	@Override
	protected BookingTransactionInformation createObjectFromCursor(Cursor cursor) {
		BookingTransactionInformation bookingTransactionInformation = new BookingTransactionInformation();
		// ID is read as its stored value turned into text with toString, so a row must carry a
		// non-null ID; a stored 42 becomes "42".
		bookingTransactionInformation.setId(BookingTransactionInformationColumns.ID.readValue(cursor).toString());
		bookingTransactionInformation.setTransactionId(BookingTransactionInformationColumns.TRANSACTION_ID.readValue(cursor));
		bookingTransactionInformation.setEmail(BookingTransactionInformationColumns.EMAIL.readValue(cursor));
		return bookingTransactionInformation;
	}

	@Override
	protected ContentValues createContentValuesFromObject(BookingTransactionInformation item) {
		ContentValues contentValues = new ContentValues();
		// A null id leaves the ID column out of the values entirely; otherwise Long.valueOf parses
		// the text, so "42" becomes 42L and a non-numeric id throws NumberFormatException.
		if(item.getId() != null)
			BookingTransactionInformationColumns.ID.addValue(contentValues, Long.valueOf(item.getId()));
		BookingTransactionInformationColumns.TRANSACTION_ID.addValue(contentValues, item.getTransactionId());
		BookingTransactionInformationColumns.EMAIL.addValue(contentValues, item.getEmail());
		return contentValues;
	}
	
	@Override
	@NonNull
	public Class<BookingTransactionInformation> getItemClass() {
		return BookingTransactionInformation.class;
	}
}
