/*
 * Removes from the current user the stored credit card whose id matches the one set through
 * setCreditCard, tracks the removal, and saves the user.
 */
package com.ixnerex.usecase.mydespegar;

import com.ixnerex.analytics.DespegarAnalyticsSender;
import com.ixnerex.AppLibApplication;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.domain.mydespegar.user.CreditCard;
import com.ixnerex.domain.mydespegar.user.User;
import com.ixnerex.usecase.mydespegar.util.SocialUtils;
import com.ixnerex.usecase.mydespegar.util.UserUtils;

public class RemoveCreditCardUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = -3959370308918675910L;

	private CreditCard creditCard;

	@Override
	protected void doExecute() {
		User user = SocialUtils.getCurrentUser();

		// Only the first card with a matching id is removed. The break ends the loop right after
		// the removal, so the changed list is not iterated further.
		for (CreditCard card : user.getCreditCards()) {
			if (card.getId().equals(creditCard.getId())) {
				user.getCreditCards().remove(card);
				DespegarAnalyticsSender.get().trackRemoveCreditCard(creditCard.getCardDescription());
				break;
			}
		}

		// Saves the user even when no card matched.
		UserUtils.updateUser(user);
	}

	public void setCreditCard(CreditCard creditCard) {
		this.creditCard = creditCard;
	}
}
