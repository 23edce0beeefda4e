package com.ixnerex.account.domain.user;

import com.ixnerex.account.api.domain.user.IUser;

import java.util.List;

/**
 * The user as the account module sees it, with its own domain types.
 */
public interface IAccountUser extends IUser {

    Traveller getMe();

    LoginCredentials getLoginCredentials();

    Boolean isProfileMigrated();

    @Override
    List<CreditCard> getCreditCards();

    @Override
    List<Traveller> getTravellers();

    @Override
    List<Email> getEmails();

    @Override
    List<Phone> getPhones();

    @Override
    Email getPrimaryEmail();

    @Override
    Phone getPrimaryPhone();
}
