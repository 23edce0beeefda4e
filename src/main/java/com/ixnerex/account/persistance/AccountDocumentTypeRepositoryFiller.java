/*
 * Loads the document types from the cross mobile API service, allowing a cached response first,
 * and passes the whole list to repository.replaceAll.
 */
package com.ixnerex.account.persistance;

import com.ixnerex.account.api.cross.AccountCrossMobileApiService;
import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.domain.user.DocumentType;
import com.ixnerex.commons.java.http.cache.CachingStrategy;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.repository.RepositoryFiller;

import java.util.List;

public class AccountDocumentTypeRepositoryFiller extends RepositoryFiller<DocumentType> {

    @Override
    protected void fill(Repository<DocumentType> repository) {
        AccountCrossMobileApiService accountCrossMobileApiService = AccountAppModule.get().getMobileCrossApiService(); 
        List<DocumentType> documentTypes = accountCrossMobileApiService.getDocumentTypes(CachingStrategy.CACHE_FIRST);
        // Hands over the whole fetched list in one call.
        repository.replaceAll(documentTypes);

    }

}
