/*
 * Gathers the reference data a credit-card form needs: card descriptions and validation rules from
 * the cross-platform mobile API, and the document types for the current site from the local
 * repository. The descriptions are sorted before they are exposed. Descriptions and validations
 * are fetched again on every execution, while document types are read only once per instance.
 * Callers read all three results through the getters after execution.
 */
package com.ixnerex.account.usecase.user;

import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.domain.user.CreditCardDescription;
import com.ixnerex.account.domain.user.CreditCardValidation;
import com.ixnerex.account.domain.user.DocumentType;
import com.ixnerex.account.repository.AccountRepositoryManager;
import com.ixnerex.account.repository.sqlite.user.DocumentTypeColumns;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.util.WithoutAccentsComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CreditCardDataUseCase extends DefaultAbstractUseCase {

    private static final long serialVersionUID = -4588422716393060518L;

    private List<CreditCardValidation> creditCardValidations;

    private List<CreditCardDescription> creditCardDescriptions;

    private List<DocumentType> documentTypes;

    public CreditCardDataUseCase() {
        // The two API-backed lists start empty so their getters return non-null before the first
        // run. documentTypes starts null, which doExecute treats as not loaded yet.
        this.creditCardValidations = new ArrayList<CreditCardValidation>();
        this.creditCardDescriptions = new ArrayList<CreditCardDescription>();
    }

    @Override
    protected void doExecute() {
        this.creditCardDescriptions = AccountAppModule.get().getMobileCrossApiService().getCreditCardDescription();
        this.creditCardValidations = AccountAppModule.get().getMobileCrossApiService().getCreditCardValidations();
        Collections.sort(this.creditCardDescriptions, new WithoutAccentsComparator());
        // Orders descriptions by their raw text using String.compareTo, which is case- and
        // accent-sensitive. Because this sort runs last, its order is the one callers see.
        Comparator<CreditCardDescription> comparator = new Comparator<CreditCardDescription>() {

            @Override
            public int compare(CreditCardDescription creditCard1, CreditCardDescription creditCard2) {
                return creditCard1.getDescription().compareTo(creditCard2.getDescription());
            }
        };

        Collections.sort(creditCardDescriptions, comparator);

        // Once loaded, document types are kept across later executions of the same instance, even
        // if the site value changes.
        if (documentTypes == null) {
            // Filters the repository on the country-code column, using the current site as the
            // value.
            documentTypes = AccountRepositoryManager.get().getRepositoryInstance(DocumentType.class)
                            .findByField(DocumentTypeColumns.COUNTRY_CODE.getColumnName(), CoreAndroidApplication.get().getSite());
        }
    }

    public List<CreditCardDescription> getCreditCardDescriptions() {
        return this.creditCardDescriptions;
    }

    public List<CreditCardValidation> getCreditCardValidations() {
        return this.creditCardValidations;
    }

    public List<DocumentType> getDocumentTypes() {
        return this.documentTypes;
    }
}
