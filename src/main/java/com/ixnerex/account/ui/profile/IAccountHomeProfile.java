/*
 * Contract for the host of the profile home screen. It receives user-loading and traveller-storing
 * callbacks through the two extended listener interfaces. It also opens separate screens for
 * personal details, contact information, travellers, credit cards and password change, passing
 * each the lists that screen needs.
 */
package com.ixnerex.account.ui.profile;

import com.ixnerex.account.domain.Country;
import com.ixnerex.account.domain.user.CreditCard;
import com.ixnerex.account.domain.user.DocumentType;
import com.ixnerex.account.domain.user.Email;
import com.ixnerex.account.domain.user.Phone;
import com.ixnerex.account.domain.user.Traveller;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.account.ui.profile.travellers.TravellerEditionFragment;

import java.util.List;

public interface IAccountHomeProfile extends TravellerEditionFragment.OnTravellerStoredListener, ProfileHomeFragment.OnUserLoadListener {

    public void showProfileView(final Traveller traveller, final List<Country> countries, final List<DocumentType> documentTypes);

    public void showContactInformationView(final List<Phone> phones, final List<Email> emails,  final  List<Country> countries);

    public void showTravellersView(final List<Traveller> travellers, final List<Country> countries, final  List<DocumentType> documentTypes);

    public void showCreditCardView(final List<CreditCard> creditCards, final List<DocumentType> documentTypes);
    
    public void showChangePasswordView(final User profileUser);
}
