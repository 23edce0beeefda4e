/*
 * Maps DocumentType objects to and from the documentTypes table. Each text property is copied one
 * to one, and the checkout type is kept as an enum constant name.
 */
package com.ixnerex.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;
import com.ixnerex.domain.configuration.CheckoutDocumentType;
import com.ixnerex.domain.configuration.DocumentType;

public class DocumentTypeRepository extends SQLiteRepository<DocumentType> {

	static final String DOCUMENT_TYPES = "documentTypes";
	
	public DocumentTypeRepository(SQLiteHelper dbHelper) {
		super(dbHelper);
	}

	@Override
	protected String getTableName() {
		return DOCUMENT_TYPES;
	}

	@Override
	protected Column[] getColumns() {
		return DocumentTypeColumns.values();
	}

	@Override
	protected DocumentType createObjectFromCursor(Cursor cursor) {
		DocumentType item = new DocumentType();
		item.setId(DocumentTypeColumns.ID.<String>readValue(cursor));
		item.setCode(DocumentTypeColumns.CODE.<String>readValue(cursor));
		item.setCountryCode(DocumentTypeColumns.COUNTRY_CODE.<String>readValue(cursor));
		item.setType(DocumentTypeColumns.TYPE.<String>readValue(cursor));
		item.setDescription(DocumentTypeColumns.DESCRIPTION.<String>readValue(cursor));
		// valueOf turns the stored name back into a CheckoutDocumentType. A null or unknown string
		// in this column throws instead of producing a document type.
		item.setCheckoutTypeObject(CheckoutDocumentType.valueOf(DocumentTypeColumns.CHECKOUT_TYPE.<String>readValue(cursor)));
		return item;
	}

	@Override
	protected ContentValues createContentValuesFromObject(DocumentType item) {
		ContentValues values = new ContentValues();
		DocumentTypeColumns.ID.addValue(values, item.getId());
		DocumentTypeColumns.CODE.addValue(values, item.getCode());
		DocumentTypeColumns.COUNTRY_CODE.addValue(values, item.getCountryCode());
		DocumentTypeColumns.TYPE.addValue(values, item.getType());
		DocumentTypeColumns.DESCRIPTION.addValue(values, item.getDescription());
		// The checkout type is written by name so that valueOf in createObjectFromCursor can
		// restore it. A document type with no checkout type throws a NullPointerException here.
		DocumentTypeColumns.CHECKOUT_TYPE.addValue(values, item.getCheckoutType().name());

		return values;
	}

}
