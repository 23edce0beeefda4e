/*
 * Loads the anonymous user held by the user manager and fills in a readable description for each
 * of its stored credit cards. It also marks the current user's profile as migrated and persists
 * that user. Card descriptions come from the cross-platform mobile API, are sorted by description
 * text, and are fetched only while still null on the instance. getUser returns the anonymous user,
 * whose cards now carry the filled-in descriptions.
 */
package com.ixnerex.account.usecase.user;

import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.domain.user.CreditCard;
import com.ixnerex.account.domain.user.CreditCardDescription;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.account.usecase.authentication.AbstractLoginRequiredUseCase;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LoadAnonymousUserUseCase extends AbstractLoginRequiredUseCase {
    
    private static final long serialVersionUID = -1065681875619013180L;
    protected User anonymousUser;
    
    private List<CreditCardDescription> creditCardDescriptions; 
    
    @Override
    protected void doExecuteSafe() {
        // Must be set before addCreditCardDescription runs, because that method reads this field.
        this.anonymousUser = AccountDespegarUserManager.getAnonymousUser();
        addCreditCardDescription();
        
        AccountDespegarUserManager accountDespegarUserManager = AccountDespegarUserManager.get();
        User user = accountDespegarUserManager.getUpdatableCurrentUser();
        // This acts on the current user from the manager, which is fetched separately from the
        // anonymous user loaded above.
        user.setProfileMigrated(true);
        accountDespegarUserManager.updateUser(user);
    }

    /**
     * Requires anonymousUser to be set already. The descriptions are fetched and sorted only on
     * the first call and reused after that.
     */
    public void addCreditCardDescription() {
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
        

        List<CreditCard> creditCardsStored = this.anonymousUser.getCreditCards();

        if (!creditCardsStored.isEmpty()) {
            for (CreditCard storeCreditCard : creditCardsStored) {
                for (CreditCardDescription creditCardDescription : this.creditCardDescriptions) {
                    // For each card, the first description whose code equals the card's code wins;
                    // a card with no matching code keeps whatever description it already had.
                    if (creditCardDescription.getCode().equals(storeCreditCard.getCardCode())) {
                        storeCreditCard.setCardDescription(creditCardDescription.getDescription());
                        break;
                    }
                }
            }
        }

    }

    public User getUser() {
        return anonymousUser;
    }

}
