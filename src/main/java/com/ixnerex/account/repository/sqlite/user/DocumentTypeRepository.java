/*
 * Maps DocumentType objects to and from rows of the documentTypes table for SQLiteRepository,
 * using the columns in DocumentTypeColumns. TravellerRepository queries this table by code or by
 * country code to attach a type to a traveller's document.
 */
package com.ixnerex.account.repository.sqlite.user;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.ixnerex.account.domain.user.CheckoutDocumentType;
import com.ixnerex.account.domain.user.DocumentType;
import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;

public class DocumentTypeRepository extends SQLiteRepository<DocumentType> {
    static final String DOCUMENT_TYPES = "documentTypes";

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
        item.setId(DocumentTypeColumns.ID.readValue(cursor));
        item.setCode(DocumentTypeColumns.CODE.readValue(cursor));
        item.setCountryCode(DocumentTypeColumns.COUNTRY_CODE.readValue(cursor));
        item.setType(DocumentTypeColumns.TYPE.readValue(cursor));
        item.setDescription(DocumentTypeColumns.DESCRIPTION.readValue(cursor));
        // The checkout type is stored as an enum constant name and turned back with
        // CheckoutDocumentType.valueOf. That call throws IllegalArgumentException for text that
        // names no constant and NullPointerException for a null column value.
        item.setCheckoutTypeObject(CheckoutDocumentType.valueOf(DocumentTypeColumns.CHECKOUT_TYPE.readValue(cursor)));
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
        // getCheckoutType() must not be null here, since name() is called on it. The name written
        // here is what valueOf reads back on load.
        DocumentTypeColumns.CHECKOUT_TYPE.addValue(values, item.getCheckoutType().name());
        return values;
    }

    @NonNull
    @Override
    public Class<DocumentType> getItemClass() {
        return DocumentType.class;
    }
}
