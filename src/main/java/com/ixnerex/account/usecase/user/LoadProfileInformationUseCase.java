/*
 * Extends the superclass's local user load with the lists a profile screen needs: every stored
 * country, sorted without regard to accents, and the document types for the current site. Both
 * lists are read from the local repository only while still null, so later executions on the same
 * instance reuse them.
 */
package com.ixnerex.account.usecase.user;

import com.ixnerex.account.domain.Country;
import com.ixnerex.account.domain.user.DocumentType;
import com.ixnerex.account.repository.AccountRepositoryManager;
import com.ixnerex.account.repository.sqlite.user.DocumentTypeColumns;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.util.WithoutAccentsComparator;

import java.util.Collections;
import java.util.List;

public class LoadProfileInformationUseCase extends LoadLocalUserUseCase {

    private List<DocumentType> documentTypes;

    private List<Country> storedCountries;

    @Override
    protected void doExecute() {
        // The inherited load runs first; if it throws, neither list below is loaded.
        super.doExecute();

        if (this.storedCountries == null) {
            this.storedCountries = AccountRepositoryManager.get().getRepositoryInstance(Country.class).getAll();
            Collections.sort(storedCountries, new WithoutAccentsComparator());
        }

        if (documentTypes == null) {
            // Filters on the country-code column, using the current site as the value.
            documentTypes = AccountRepositoryManager.get().getRepositoryInstance(DocumentType.class)
                    .findByField(DocumentTypeColumns.COUNTRY_CODE.getColumnName(), CoreAndroidApplication.get().getSite());
        }
    }

    public List<Country> getCountries() {
        return this.storedCountries;
    }

    public List<DocumentType> getDocumentTypes() {
        return this.documentTypes;
    }
}
