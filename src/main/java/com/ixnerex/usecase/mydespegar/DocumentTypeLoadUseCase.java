/*
 * Loads the document types for the current country from the local repository. doExecute reads the
 * single CurrentConfiguration instance, takes its country code and queries DocumentType rows whose
 * country code column matches. The result is read through getDocumentTypes.
 */
package com.ixnerex.usecase.mydespegar;

import com.ixnerex.AppLibApplication;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.account.domain.user.DocumentType;
import com.ixnerex.account.repository.sqlite.user.DocumentTypeColumns;

import java.util.List;

public class DocumentTypeLoadUseCase extends DefaultAbstractUseCase {

    private static final long serialVersionUID = 2579889635270361450L;
    
    private List<DocumentType> documentTypes;

    @Override
    protected void doExecute() {
        CurrentConfiguration currentConfiguration = (CurrentConfiguration) AppLibApplication.get().getRepositoryInstance(CurrentConfiguration.class).getUniqueInstance();
        Repository<DocumentType> documentTypeRepository = AppLibApplication.get().getRepositoryInstance(DocumentType.class);
        documentTypes = documentTypeRepository.findByField(DocumentTypeColumns.COUNTRY_CODE.getColumnName(), currentConfiguration.getCountryCode());
    }
    
    public List<DocumentType> getDocumentTypes() {
        return documentTypes;
    }

    /**
     * A list set here is replaced on the next execution, since doExecute always queries again.
     */
    public void setDocumentTypes(List<DocumentType> documentTypes) {
        this.documentTypes = documentTypes;
    }

}
