/*
 * Callbacks the migration steps call with what the user picked: one traveller or phone, or lists
 * of travellers, cards, emails or phones. onStoreUserFinished carries the stored user once saving
 * ends.
 */
package com.ixnerex.account.ui.anonimoususermigration;

import com.ixnerex.account.domain.user.CreditCard;
import com.ixnerex.account.domain.user.Email;
import com.ixnerex.account.domain.user.Phone;
import com.ixnerex.account.domain.user.Traveller;
import com.ixnerex.account.domain.user.User;

import java.util.List;

/**
 * What the migration wizard's steps report to their activity.
 */
public interface AnonymousUserMigrationListener {

    void onTravellerSelected(Traveller traveller);

    void onTravellersSelected(List<Traveller> travellers);

    void onCreditCardsSelected(List<CreditCard> creditCards);

    void onEmailsSelected(List<Email> emails);

    void onPhoneSelected(Phone phone);

    void onPhonesSelected(List<Phone> phones);

    void onStoreUserFinished(User user);
}
