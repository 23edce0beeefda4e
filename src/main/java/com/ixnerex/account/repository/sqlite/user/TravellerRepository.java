/*
 * Maps Traveller objects to and from rows of the travellers table, keeping an optional identity
 * document as a type code and a number in two columns. After a row is read, onLoaded resolves that
 * code into a DocumentType from the DocumentType repository: passports by the current site's
 * country, other types by code alone. A traveller whose document type finds no match loses its
 * document. UserRepository reads travellers by parent id and stores a user's own traveller with a
 * null parent id.
 */
package com.ixnerex.account.repository.sqlite.user;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.ixnerex.account.domain.user.Document;
import com.ixnerex.account.domain.user.DocumentType;
import com.ixnerex.account.domain.user.Gender;
import com.ixnerex.account.domain.user.SyncStatus;
import com.ixnerex.account.domain.user.Traveller;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;
import com.ixnerex.core.CoreAndroidApplication;

import java.util.ArrayList;
import java.util.List;

public class TravellerRepository extends SQLiteRepository<Traveller> {

    static final String TRAVELLERS = "travellers";

    public TravellerRepository() {
        // DocumentType is declared an initialization dependency; onLoaded looks up document types
        // through that repository for each loaded traveller that has a document.
        setInitializationDependences(DocumentType.class);
    }

    @Override
    protected String getTableName() {
        return TRAVELLERS;
    }

    @Override
    protected Column[] getColumns() {
        return TravellerColumns.values();
    }

    @Override
    protected Traveller createObjectFromCursor(Cursor cursor) {
        Traveller traveller = new Traveller();
        traveller.setId(TravellerColumns.ID.readValue(cursor));
        traveller.setParentId(TravellerColumns.PARENT_ID.readValue(cursor));
        traveller.setFirstName(TravellerColumns.FIRST_NAME.readValue(cursor));
        traveller.setLastName(TravellerColumns.LAST_NAME.readValue(cursor));
        traveller.setNationality(TravellerColumns.NATIONALITY.readValue(cursor));
        traveller.setBirthDate(TravellerColumns.BIRTH.readValue(cursor));
        traveller.setGender(Gender.findByInitial((String) TravellerColumns.GENDER.readValue(cursor)));
        traveller.setSyncStatus(SyncStatus.valueOf(TravellerColumns.SYNC_STATUS.readValue(cursor)));

        // A document is built only when both its type and its number are non-null. A row with just
        // one of them loads with no document.
        String type = TravellerColumns.DOCUMENT_TYPE.readValue(cursor);
        String number = TravellerColumns.DOCUMENT_NUMBER.readValue(cursor);
        if (type != null && number != null) {
            Document document = new Document(type, number);
            traveller.setDocument(document);
        }


        return traveller;
    }

    @Override
    protected void onLoaded(Traveller item) {
        if (item.getDocument() != null) {
            Repository<DocumentType> documentTypeRepository = getRepositoryManager().getRepositoryInstance(DocumentType.class);
            List<DocumentType> documentTypes;
            //PAS exists for several countries, so only the one for the current site is used
            if ("PAS".equals(item.getDocument().getType())) {
                // For a "PAS" document, rows whose country code equals the current site are
                // fetched and then filtered to code "PAS". For example, with site "XX" and types
                // (XX, PAS), (XX, ID) and (YY, PAS), only (XX, PAS) remains.
                List<DocumentType> countryDocumentTypes = documentTypeRepository.findByField(DocumentTypeColumns.COUNTRY_CODE.getColumnName(), CoreAndroidApplication.get().getSite());
                documentTypes = new ArrayList<>();
                for (DocumentType documentType : countryDocumentTypes) {
                    if ("PAS".equals(documentType.getCode())) {
                        documentTypes.add(documentType);
                    }
                }
            } else {
                // Any other code is matched across all countries, so when several rows share the
                // code, the first one returned is used.
                documentTypes = documentTypeRepository.findByField(DocumentTypeColumns.CODE.getColumnName(), item.getDocument().getType());
            }

            if (!documentTypes.isEmpty()) {
                item.getDocument().setDocumentType(documentTypes.get(0));
            } else {
                // With no matching type, the document is dropped from the loaded traveller, so
                // storing that traveller again writes no document columns.
                item.setDocument(null);
            }
        }
    }

    @Override
    protected ContentValues createContentValuesFromObject(Traveller item) {
        ContentValues values = new ContentValues();
        TravellerColumns.ID.addValue(values, item.getId());
        TravellerColumns.PARENT_ID.addValue(values, item.getParentId());
        TravellerColumns.FIRST_NAME.addValue(values, item.getFirstName());
        TravellerColumns.LAST_NAME.addValue(values, item.getLastName());
        // The document columns are added only when the document, its type and its number are all
        // present. Otherwise they are left out of the values entirely rather than set to null.
        if (item.getDocument() != null && item.getDocument().getType() != null && item.getDocument().getNumber() != null) {
            TravellerColumns.DOCUMENT_TYPE.addValue(values, item.getDocument().getType());
            TravellerColumns.DOCUMENT_NUMBER.addValue(values, item.getDocument().getNumber());
        }
        TravellerColumns.NATIONALITY.addValue(values, item.getNationality());
        TravellerColumns.BIRTH.addValue(values, item.getBirthDate());

        // A null gender leaves the gender column out of the values as well.
        if (item.getGender() != null) {
            TravellerColumns.GENDER.addValue(values, item.getGender().name());
        }
        // Sync status must be set, since name() is called on it.
        TravellerColumns.SYNC_STATUS.addValue(values, item.getSyncStatus().name());
        return values;
    }

    @NonNull
    @Override
    public Class<Traveller> getItemClass() {
        return Traveller.class;
    }

}
