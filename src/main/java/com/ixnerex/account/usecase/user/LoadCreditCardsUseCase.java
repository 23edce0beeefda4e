/*
 * Prepares what a screen listing the logged-in user's credit cards needs. This covers sorted card
 * descriptions and validation rules from the cross-platform mobile API, the cards themselves with
 * readable descriptions filled in, and the checkout module's bank drawing card specifications when
 * that module is available. Each piece is cached on the instance and fetched only while still
 * null, so repeated executions reuse earlier results. Setting forceRefresh makes every later run
 * re-read the cards from the current user. A card list can also be supplied through
 * setStoredCreditCards.
 */
package com.ixnerex.account.usecase.user;

import com.ixnerex.account.api.domain.user.ICreditCard;
import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.domain.user.CreditCard;
import com.ixnerex.account.domain.user.CreditCardDescription;
import com.ixnerex.account.domain.user.CreditCardValidation;
import com.ixnerex.checkout.CheckoutModuleApi;
import com.ixnerex.checkout.v1.domain.BankDrawingCardSpecification;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LoadCreditCardsUseCase extends DefaultAbstractUseCase {

    private static final long serialVersionUID = -5440085520649285128L;

    private List<CreditCard> storedCreditCards;

    private List<CreditCardValidation> creditCardValidations;

    private List<CreditCardDescription> creditCardDescriptions;

    private List<BankDrawingCardSpecification> bankDrawingCardSpecifications;

    /**
     * When true, each execution reloads the cards from the current user, even if a list is already
     * held.
     */
    private boolean forceRefresh = false;

    public LoadCreditCardsUseCase() {
        // Because this list starts empty rather than null, doExecute reads the current user's
        // cards only when forceRefresh is set or setStoredCreditCards was given null.
        this.storedCreditCards = new ArrayList<CreditCard>();
    }

    @Override
    protected void doExecute() {

        // Null means not yet fetched; once loaded and sorted, the descriptions are reused by later
        // executions.
        if (creditCardDescriptions == null) {
            this.creditCardDescriptions = AccountAppModule.get().getMobileCrossApiService().getCreditCardDescription();
            Comparator<CreditCardDescription> comparator = new Comparator<CreditCardDescription>() {

                @Override
                public int compare(CreditCardDescription cardDescription1, CreditCardDescription cardDescription2) {
                    return cardDescription1.getDescription().compareTo(cardDescription2.getDescription());
                }

            };
            Collections.sort(creditCardDescriptions, comparator);
        }

        if (creditCardValidations == null) {
            this.creditCardValidations = AccountAppModule.get().getMobileCrossApiService().getCreditCardValidations();
        }

        // Example: a fresh instance without forceRefresh keeps its empty list, so the loop below
        // has no cards to describe.
        if (this.storedCreditCards == null || forceRefresh) {
            this.storedCreditCards = AccountDespegarUserManager.get().getCurrentUser().getCreditCards();
        }

        if (!this.storedCreditCards.isEmpty()) {
            for (ICreditCard storeCreditCard : this.storedCreditCards) {
                for (CreditCardDescription creditCardDescription : this.creditCardDescriptions) {
                    // For each card, the first description whose code matches wins; unmatched
                    // cards keep their existing description.
                    if (creditCardDescription.getCode().equals(storeCreditCard.getCardCode())) {
                        storeCreditCard.setCardDescription(creditCardDescription.getDescription());
                        break;
                    }
                }
            }
        }
        // Skipped when the checkout module is unavailable, in which case the getter returns null.
        if (this.bankDrawingCardSpecifications == null && CheckoutModuleApi.isAvailable()) {
            this.bankDrawingCardSpecifications = CheckoutModuleApi.get().getBankDrawingCardSpecifications();
        }
    }

    public List<CreditCard> getStoredCreditCards() {
        return this.storedCreditCards;
    }

    public List<CreditCardValidation> getCreditCardValidations() {
        return this.creditCardValidations;
    }

    public List<CreditCardDescription> getCreditCardDescriptions() {
        return this.creditCardDescriptions;
    }

    public void setStoredCreditCards(List<CreditCard> storedCreditCards) {
        this.storedCreditCards = storedCreditCards;
    }

    public void setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }

    public List<BankDrawingCardSpecification> getBankDrawingCardSpecifications() {
        return bankDrawingCardSpecifications;
    }
}
