/*
 * Callback contract the host activity implements. The migration fragments cast getActivity() to it
 * to report selection changes and the stored user.
 */
package com.ixnerex.ui.mydespegar.anonimoususermigration;

import com.ixnerex.domain.mydespegar.user.CreditCard;
import com.ixnerex.domain.mydespegar.user.Email;
import com.ixnerex.domain.mydespegar.user.Phone;
import com.ixnerex.domain.mydespegar.user.Traveller;
import com.ixnerex.domain.mydespegar.user.User;

import java.util.List;

public interface MyDespegarAnonymousUserMigrationListener {

    /**
     * The plural methods receive the full current selection, rebuilt on each call, not only the
     * change.
     */
    void onTravellersSelected(List<Traveller> items);
    void onTravellerSelected(Traveller item);
    void onCreditCardsSelected(List<CreditCard> items);
    void onEmailsSelected(List<Email> items);
    void onStoreUserFinished(User user);
    void onPhoneSelected(Phone phone);
    void onPhonesSelected(List<Phone> items);
}
