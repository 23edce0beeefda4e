/*
 * Moves travellers, credit cards, emails, phones and the user's own traveller profile from the
 * anonymous user into the current user. It then saves both users and forces a sync of the current
 * user. Each item list is optional and is set through its setter before execution. Any list that
 * was never set is left untouched on both users.
 */
package com.ixnerex.usecase.mydespegar;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.domain.mydespegar.user.CreditCard;
import com.ixnerex.domain.mydespegar.user.Email;
import com.ixnerex.domain.mydespegar.user.Phone;
import com.ixnerex.domain.mydespegar.user.Traveller;
import com.ixnerex.domain.mydespegar.user.User;
import com.ixnerex.usecase.mydespegar.util.SocialUtils;
import com.ixnerex.usecase.mydespegar.util.UserUtils;

import java.util.List;

public class MyDespegarMigrateFromAnonymousUserUseCase extends DefaultAbstractUseCase {

    private static final long serialVersionUID = 894578281225872069L;

    private User              currentUser;
    private User              anonymousUser;

    private List<Phone>       phones;
    private List<Traveller>   travellers;
    private List<CreditCard>  creditCards;
    private List<Email>       emails;
    /**
     * Set through setTraveller, not setTravellers, and merged into the current user's own profile
     * instead of being added to the traveller list.
     */
    private Traveller         me;

    @Override
    protected void doExecute() {
        currentUser = SocialUtils.getCurrentUser();
        anonymousUser = UserUtils.getAnonymousUser();

        // The move must happen before both updates so the saved users already reflect the
        // transfer.
        moveInformation();

        UserUtils.updateUser(anonymousUser);
        UserUtils.updateUser(currentUser);

        // Fuerzo que se actualice del sync
        SocialUtils.getCurrentUserAndSync(true);
    }

    public void moveInformation() {

        // Each item goes through addTravellerIfNeeded, and then every given item is removed from
        // the anonymous user whether or not it was added.
        if (travellers != null) {
            for (Traveller traveller : travellers) {
                currentUser.addTravellerIfNeeded(traveller);
            }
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

        if (me != null) {
            // With no existing profile, the anonymous one is taken as is; otherwise its data is
            // merged into the current profile.
            if (currentUser.getMe() == null) {
                currentUser.setMe(me);
            }
            else {
                Traveller currentMe = currentUser.getMe();
                currentMe.mergeFrom(me);
            }
        }

        // Set even when no lists were supplied.
        currentUser.setProfileMigrated(Boolean.TRUE);
    }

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
