/*
 * Loads credit card data for a booking form: card descriptions and cards from the ApiService, plus
 * the document types for the configured country. doExecute fetches both lists and orders the
 * descriptions. It then reads document types from the local repository, filtered by the current
 * configuration's country code. Results are read through the three getters after execution.
 */
package com.ixnerex.usecase.mydespegar;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.android.usecase.AbstractApiUseCase;
import com.ixnerex.commons.utils.WithoutAccentsComparator;
import com.ixnerex.domain.booking.CreditCard;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.account.domain.user.DocumentType;
import com.ixnerex.account.domain.user.CreditCardDescription;
import com.ixnerex.account.repository.sqlite.user.DocumentTypeColumns;
import com.ixnerex.service.ApiService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CreditCardDataUseCase extends AbstractApiUseCase<ApiService> {

    private static final long serialVersionUID = -4588422716393060518L;
    
    private List<CreditCard>            creditCards            = new ArrayList<CreditCard>();
    
    private List<CreditCardDescription> creditCardDescriptions = new ArrayList<CreditCardDescription>();
    
    /**
     * Null until the first execution. Once loaded, the list is kept, so later runs of the same
     * instance skip the repository query.
     */
    private List<DocumentType>          documentTypes;
    
    public CreditCardDataUseCase() {
        super(AndroidApplication.getApiService());
    }

    @Override
    protected void doExecute() {
        creditCardDescriptions = getApiService().getCreditCardDescription();
        creditCards = getApiService().getCreditCards();
        
        // Collections.sort is stable, so the second sort by description decides the order. Cards
        // with equal descriptions keep this accent-insensitive order.
        Collections.sort(creditCardDescriptions, new WithoutAccentsComparator());
        
        Comparator<CreditCardDescription> comparator = new Comparator<CreditCardDescription>(){
            @Override
            public int compare(CreditCardDescription lhs, CreditCardDescription rhs) {
                // Plain String.compareTo, so uppercase letters sort before lowercase ones and
                // accented letters sort after unaccented ones.
                return lhs.getDescription().compareTo(rhs.getDescription());
            }
        };
        Collections.sort(creditCardDescriptions, comparator);
        
        if (documentTypes == null) {
            CurrentConfiguration currentConfiguration = (CurrentConfiguration) AndroidApplication.get().getRepositoryInstance(CurrentConfiguration.class).getUniqueInstance();
            documentTypes = AndroidApplication.get().getRepositoryInstance(DocumentType.class).findByField(DocumentTypeColumns.COUNTRY_CODE.getColumnName(),
                            currentConfiguration.getCountryCode());
        }
    }
    
    public List<CreditCardDescription> getCreditCardDescriptions() {
        return creditCardDescriptions;
    }
    
    public List<CreditCard> getCreditCards() {
        return creditCards;
    }
    
    public List<DocumentType> getDocumentTypes() {
        return documentTypes;
    }

}
