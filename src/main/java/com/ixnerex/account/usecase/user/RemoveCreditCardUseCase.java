/*
 * Finds the stored card by id, removes it from the current user and saves the user. setCreditCard
 * must be called before the run.
 */
package com.ixnerex.account.usecase.user;

import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.domain.user.CreditCard;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;

import java.util.Iterator;

/**
 * Removes a stored card from the current user. Cards live on the device only.
 */
public class RemoveCreditCardUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = -3959370308918675910L;

	private CreditCard creditCard;

	@Override
	protected void doExecute() {
		AccountDespegarUserManager userManager = AccountDespegarUserManager.get();
		User user = userManager.getUpdatableCurrentUser();
		Iterator<CreditCard> iterator = user.getCreditCards().iterator();
		while (iterator.hasNext()) {
			CreditCard card = iterator.next();
			// A stored card with a null id never matches. The break means only the first card with
			// that id is removed.
			if (card.getId() != null && card.getId().equals(creditCard.getId())) {
				iterator.remove();
				// The description comes from the given card, not from the removed one.
				AccountAppModule.get().getAnalyticsSender().trackRemoveCreditCard(creditCard.getCardDescription());
				break;
			}
		}
		// The user is saved even when no card matched.
		userManager.updateUser(user);
	}

	public void setCreditCard(CreditCard creditCard) {
		this.creditCard = creditCard;
	}
}
