/*
 * Copies the picked lists (travellers, cards, emails, phones) and the user's own traveller from
 * the anonymous user into the current user, then stores both users and runs a sync. Only lists set
 * through the setters take part; a list left null is skipped. The currentUser field is shared
 * between doExecute and moveInformation. After a run, getUser returns the user read again after
 * the sync.
 */
package com.ixnerex.account.usecase.migration;

import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.domain.user.CreditCard;
import com.ixnerex.account.domain.user.Email;
import com.ixnerex.account.domain.user.Phone;
import com.ixnerex.account.domain.user.Traveller;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;

import java.util.List;

/**
 * Moves the data the user picked from the anonymous user into the logged-in user, saves both and
 * syncs the logged-in user.
 */
public class MigrateFromAnonymousUserUseCase extends DefaultAbstractUseCase {

    private static final long serialVersionUID = 894578281225872069L;

    /**
     * Read at the start of doExecute, changed in place by moveInformation, and replaced by the
     * synced copy at the end.
     */
    private User currentUser;
    private List<Phone> phones;
    private List<Traveller> travellers;
    private List<CreditCard> creditCards;
    private List<Email> emails;
    private Traveller me;

    @Override
    protected void doExecute() {
        AccountDespegarUserManager userManager = AccountDespegarUserManager.get();
        // Must be read before moveInformation, which writes into this object.
        currentUser = userManager.getUpdatableCurrentUser();
        User anonymousUser = AccountDespegarUserManager.getAnonymousUser();
        moveInformation(anonymousUser);
        // Both users are stored before syncCurrentUser(true), so the moved items leave the
        // anonymous user and reach the current one in storage before the sync.
        userManager.updateUser(anonymousUser);
        userManager.updateUser(currentUser);
        userManager.syncCurrentUser(true);
        // Read again so getUser returns the user as it stands after the sync, not the object
        // changed above.
        currentUser = userManager.getUpdatableCurrentUser();
    }

    /**
     * Each addXIfNeeded call decides per item whether the current user takes it. The following
     * removeAll still drops every listed item from the anonymous user, whether or not it was
     * added.
     */
    private void moveInformation(User anonymousUser) {
        if (travellers != null) {
            for (Traveller traveller : travellers) {
                currentUser.addTravellerIfNeeded(traveller);
            }
            // removeAll matches by equals; items not held by the anonymous user are ignored, and
            // an empty list removes nothing.
            anonymousUser.getTravellers().removeAll(travellers);
        }
        if (creditCards != null) {
            for (CreditCard creditCard : creditCards) {
                currentUser.addCreditCardIfNeeded(creditCard);
            }
            anonymousUser.getCreditCards().removeAll(creditCards);
        }
        if (emails != null) {
            for (Email email : emails) {
                currentUser.addEmailIfNeeded(email);
            }
            anonymousUser.getEmails().removeAll(emails);
        }
        if (phones != null) {
            for (Phone phone : phones) {
                currentUser.addPhoneIfNeeded(phone);
            }
            anonymousUser.getPhones().removeAll(phones);
        }
        // The user's own data is merged into an existing one rather than replacing it.
        if (me != null) {
            if (currentUser.getMe() == null) {
                currentUser.setMe(me);
            } else {
                currentUser.getMe().mergeFrom(me);
            }
        }
        // Set on every run, even when every setter was left unset.
        currentUser.setProfileMigrated(Boolean.TRUE);
    }

    /**
     * Sets the user's own traveller (me), not an entry of the travellers list.
     */
    public void setTraveller(Traveller traveller) {
        this.me = traveller;
    }

    public void setPhones(List<Phone> phones) {
        this.phones = phones;
    }

    public void setTravellers(List<Traveller> travellers) {
        this.travellers = travellers;
    }

    public void setCreditCards(List<CreditCard> creditCards) {
        this.creditCards = creditCards;
    }

    public void setEmails(List<Email> emails) {
        this.emails = emails;
    }

    public User getUser() {
        return currentUser;
    }
}
