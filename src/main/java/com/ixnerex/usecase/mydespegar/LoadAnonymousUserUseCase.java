/*
 * Loads the locally stored anonymous user and fills in readable descriptions for its saved credit
 * cards from the API's card catalogue. It then marks the current user's profile as migrated and
 * saves it.
 */
package com.ixnerex.usecase.mydespegar;

import com.ixnerex.AndroidApplication;
import com.ixnerex.domain.mydespegar.user.CreditCard;
import com.ixnerex.account.domain.user.CreditCardDescription;
import com.ixnerex.domain.mydespegar.user.User;
import com.ixnerex.usecase.mydespegar.util.SocialUtils;
import com.ixnerex.usecase.mydespegar.util.UserUtils;
import com.ixnerex.usecase.social.AbstractLoginRequiredUseCase;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LoadAnonymousUserUseCase extends AbstractLoginRequiredUseCase {

    private static final long           serialVersionUID = -1065681875619013180L;
    protected User                      anonymousUser;
    /**
     * Fetched once per instance and sorted by description; later calls reuse it.
     */
    private List<CreditCardDescription> creditCardDescriptions;

    @Override
    protected void doExecuteSafe() {
        anonymousUser = UserUtils.getAnonymousUser();
        // Must run after anonymousUser is set, because it reads that user's cards.
        addCreditCardDescription();

        User currentUser = SocialUtils.getCurrentUser();
        // The migrated flag is set on the current user, not on the anonymous one, and only after
        // the anonymous data has been prepared.
        currentUser.setProfileMigrated(true);
        UserUtils.updateUser(currentUser);
    }

    public void addCreditCardDescription() {

        if (creditCardDescriptions == null) {
            creditCardDescriptions = AndroidApplication.getApiService().getCreditCardDescription();

            Comparator<CreditCardDescription> sortComparator = new Comparator<CreditCardDescription>() {

                @Override
                public int compare(CreditCardDescription lhs, CreditCardDescription rhs) {
                    return lhs.getDescription().compareTo(rhs.getDescription());
                }
            };

            Collections.sort(creditCardDescriptions, sortComparator);
        }

        List<CreditCard> storedCreditCards = anonymousUser.getCreditCards();

        if (!storedCreditCards.isEmpty()) {
            for (CreditCard storeCreditCard : storedCreditCards) {
                for (CreditCardDescription creditCardDescription : creditCardDescriptions) {
                    // Cards are matched by code and the first matching description wins; a card
                    // with no matching code keeps its existing description.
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
