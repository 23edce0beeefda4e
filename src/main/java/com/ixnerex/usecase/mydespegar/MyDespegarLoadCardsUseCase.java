/*
 * Gathers what card management needs: the card description catalogue, the API's credit card list,
 * the current user's saved cards labelled with readable descriptions, and the document types for
 * the configured country. The catalogue, the API card list and the document types are each fetched
 * once per instance and reused on later runs. The saved cards are read again from the current user
 * on every run.
 */
package com.ixnerex.usecase.mydespegar;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.android.usecase.AbstractApiUseCase;
import com.ixnerex.domain.booking.CreditCard;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.account.domain.user.DocumentType;
import com.ixnerex.account.domain.user.CreditCardDescription;
import com.ixnerex.domain.mydespegar.user.User;
import com.ixnerex.account.repository.sqlite.user.DocumentTypeColumns;
import com.ixnerex.service.ApiService;
import com.ixnerex.usecase.mydespegar.util.SocialUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MyDespegarLoadCardsUseCase extends AbstractApiUseCase<ApiService> {

    private static final long              serialVersionUID = -5440085520649285128L;
    /**
     * Booking-domain cards from the API, a different CreditCard type from the user-domain saved
     * cards in the next field.
     */
    private List<CreditCard>               creditCards;
    private List<com.ixnerex.domain.mydespegar.user.CreditCard> storedCreditCards;
    private List<CreditCardDescription>    creditCardDescriptions;
    private List<DocumentType>             documentTypes;

    public MyDespegarLoadCardsUseCase() {
        super(AndroidApplication.getApiService());
        // Gives getStoredCreditCards an empty list before the first execution; execution replaces
        // it with the user's own list.
        storedCreditCards = new ArrayList<com.ixnerex.domain.mydespegar.user.CreditCard>();
    }

    @Override
    protected void doExecute() {
        if (creditCardDescriptions == null) {
            creditCardDescriptions = getApiService().getCreditCardDescription();

            Comparator<CreditCardDescription> sortComparator = new Comparator<CreditCardDescription>() {

                @Override
                public int compare(CreditCardDescription lhs, CreditCardDescription rhs) {
                    // Orders entries by description text with String.compareTo, so the order is
                    // case-sensitive.
                    return lhs.getDescription().compareTo(rhs.getDescription());
                }
            };

            Collections.sort(creditCardDescriptions, sortComparator);
        }

        if (creditCards == null) {
            creditCards = getApiService().getCreditCards();
        }

        User usuario = SocialUtils.getCurrentUser();
        // Replaces the field with the user's own list, so the description updates below change the
        // user's cards directly.
        storedCreditCards = usuario.getCreditCards();

        if (!storedCreditCards.isEmpty()) {
            for (com.ixnerex.domain.mydespegar.user.CreditCard storeCreditCard : storedCreditCards) {
                for (CreditCardDescription creditCardDescription : creditCardDescriptions) {
                    // The first catalogue entry with a matching code sets the description; cards
                    // with no match keep theirs.
                    if (creditCardDescription.getCode().equals(storeCreditCard.getCardCode())) {
                        storeCreditCard.setCardDescription(creditCardDescription.getDescription());
                        break;
                    }
                }
            }
        }

        if (documentTypes == null) {

            CurrentConfiguration currentConfiguration = (CurrentConfiguration) AndroidApplication.get()
                            .getRepositoryInstance(CurrentConfiguration.class)
                            .getUniqueInstance();

            // Document types are read from the local repository and filtered on the country code
            // column by the configured country.
            documentTypes = AndroidApplication.get().getRepositoryInstance(DocumentType.class).findByField(DocumentTypeColumns.COUNTRY_CODE.getColumnName(), currentConfiguration.getCountryCode());
        }
    }

    public List<com.ixnerex.domain.mydespegar.user.CreditCard> getStoredCreditCards() {
        return storedCreditCards;
    }

    public List<CreditCard> getCreditCards() {
        return creditCards;
    }

    public List<CreditCardDescription> getCreditCardDescriptions() {
        return creditCardDescriptions;
    }

    public List<DocumentType> getDocumentTypes() {
        return documentTypes;
    }
}
