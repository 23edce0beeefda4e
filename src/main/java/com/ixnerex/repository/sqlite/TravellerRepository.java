/*
 * Maps Traveller objects to and from rows of the travellers table for the generic SQLiteRepository
 * base. Reading takes two stages: createObjectFromCursor copies column values into a new
 * Traveller. Then onLoaded checks the stored document type code against the DocumentType
 * repository and drops the document when no type matches. createContentValuesFromObject is the
 * write side and mirrors the read side, writing the document columns only as a complete
 * type-and-number pair.
 */
package com.ixnerex.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.DocumentType;
import com.ixnerex.domain.mydespegar.user.Document;
import com.ixnerex.domain.mydespegar.user.Gender;
import com.ixnerex.domain.mydespegar.user.SyncStatus;
import com.ixnerex.domain.mydespegar.user.Traveller;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TravellerRepository extends SQLiteRepository<Traveller> {

    static final String TRAVELLERS = "travellers";

    public TravellerRepository(SQLiteHelper dbHelper) {
        super(dbHelper);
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

        traveller.setId(TravellerColumns.ID.<String> readValue(cursor));
        traveller.setParentId(TravellerColumns.PARENT_ID.<String> readValue(cursor));
        traveller.setFirstName(TravellerColumns.FIRST_NAME.<String> readValue(cursor));
        traveller.setLastName(TravellerColumns.LAST_NAME.<String> readValue(cursor));
        traveller.setNationality(TravellerColumns.NATIONALITY.<String> readValue(cursor));
        traveller.setBirthDate(TravellerColumns.BIRTH.<Date> readValue(cursor));
        // Gender is rebuilt through Gender.lookup on the stored string, while the write side
        // stores getGender().name().
        traveller.setGender(Gender.lookup(TravellerColumns.GENDER.<String> readValue(cursor)));
        // SyncStatus.valueOf needs the exact enum name, so every stored row needs a valid status:
        // a null column throws NullPointerException and an unknown name throws
        // IllegalArgumentException.
        traveller.setSyncStatus(SyncStatus.valueOf(TravellerColumns.SYNC_STATUS.<String> readValue(cursor)));

        String documentType = TravellerColumns.DOCUMENT_TYPE.<String> readValue(cursor);
        String documentNumber = TravellerColumns.DOCUMENT_NUMBER.<String> readValue(cursor);
        // A document is built only when both columns are present, so a row with just one of them
        // loads with no document; the write side never stores half a pair.
        if (documentType != null && documentNumber != null) {
            Document document = new Document(documentType, documentNumber);
            traveller.setDocument(document);
        }

        return traveller;
    }

    @Override
    protected void onLoaded(Traveller item) {
        // Only the raw type code comes from the row; this step attaches the matching DocumentType
        // or, failing that, removes the document.
        if (item.getDocument() != null) {
            Repository<DocumentType> documentTypeRepository = AndroidApplication.get().getRepositoryInstance(DocumentType.class);

            List<DocumentType> documentTypes;
            // Passports ("PAS") are looked up among the document types of the current
            // configuration's country, so the chosen passport type is that country's one; e.g.
            // with country types coded DNI and PAS, only the PAS entry is kept.
            if ("PAS".equals(item.getDocument().getType())) {
                CurrentConfiguration currentConfiguration = AndroidApplication.get().getRepositoryInstance(CurrentConfiguration.class).getUniqueInstance();
                List<DocumentType> countryDocumentTypes = documentTypeRepository.findByField(DocumentTypeColumns.COUNTRY_CODE.getColumnName(), currentConfiguration.getCountryCode());
                documentTypes = new ArrayList<DocumentType>();
                for (DocumentType documentType : countryDocumentTypes) {
                    if ("PAS".equals(documentType.getCode())) {
                        documentTypes.add(documentType);
                    }
                }
            } else {
                // Any other code is matched by the code column alone, across all countries.
                documentTypes = documentTypeRepository.findByField(DocumentTypeColumns.CODE.getColumnName(), item.getDocument().getType());
            }

            // When several types match, the first in the repository's returned order wins. With
            // none, the traveller loses its document entirely, so saving it afterwards writes no
            // document columns.
            if (!documentTypes.isEmpty()) {
                item.getDocument().setDocumentType(documentTypes.get(0));
            } else {
                item.setDocument(null);
            }
        }
    }

    @Override
    protected ContentValues createContentValuesFromObject(Traveller item) {
        ContentValues cv = new ContentValues();

        TravellerColumns.ID.addValue(cv, item.getId());
        TravellerColumns.PARENT_ID.addValue(cv, item.getParentId());
        TravellerColumns.FIRST_NAME.addValue(cv, item.getFirstName());
        TravellerColumns.LAST_NAME.addValue(cv, item.getLastName());
        if (item.getDocument() != null && item.getDocument().getType() != null && item.getDocument().getNumber() != null) {
            TravellerColumns.DOCUMENT_TYPE.addValue(cv, item.getDocument().getType());
            TravellerColumns.DOCUMENT_NUMBER.addValue(cv, item.getDocument().getNumber());
        }
        TravellerColumns.NATIONALITY.addValue(cv, item.getNationality());
        TravellerColumns.BIRTH.addValue(cv, item.getBirthDate());
        if (item.getGender() != null) {
            TravellerColumns.GENDER.addValue(cv, item.getGender().name());
        }
        // The sync status must be non-null here, because calling name() on null throws
        // NullPointerException; gender, by contrast, is simply left out when null.
        TravellerColumns.SYNC_STATUS.addValue(cv, item.getSyncStatus().name());

        return cv;
    }

}
