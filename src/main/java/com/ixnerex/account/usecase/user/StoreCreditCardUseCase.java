/*
 * Decides between adding and updating by whether the given card has an id, then saves the current
 * user. A new card (null id) goes through addCreditCard and is tracked. A card with an id goes
 * through updateCreditCard and is not tracked.
 */
package com.ixnerex.account.usecase.user;

import com.ixnerex.account.api.domain.user.ICreditCard;
import com.ixnerex.account.api.usecase.IStoreCreditCardUseCase;
import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.domain.user.CreditCard;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;

/**
 * Adds a new card to the current user or updates a stored one (a card with an id).
 */
public class StoreCreditCardUseCase extends DefaultAbstractUseCase implements IStoreCreditCardUseCase {

    private static final long serialVersionUID = 3460269878831422023L;

    private CreditCard creditCard;

    @Override
    protected void doExecute() {
        AccountDespegarUserManager userManager = AccountDespegarUserManager.get();
        User user = userManager.getUpdatableCurrentUser();
        // An id marks a card the user already holds; without one the card is treated as new.
        if (creditCard.getId() == null) {
            user.addCreditCard(creditCard);
            AccountAppModule.get().getAnalyticsSender().trackAddCreditCard(creditCard.getCardDescription());
        } else {
            user.updateCreditCard(creditCard);
        }
        // Saved on both paths.
        userManager.updateUser(user);
    }

    @Override
    public void setCreditCard(ICreditCard creditCard) {
        // A CreditCard is kept as given; any other ICreditCard is turned into a new CreditCard.
        // getCreditCard therefore returns the caller's own object only in the first case.
        this.creditCard = creditCard instanceof CreditCard ? (CreditCard) creditCard : new CreditCard(creditCard);
    }

    @Override
    public CreditCard getCreditCard() {
        return creditCard;
    }
}
