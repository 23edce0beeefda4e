package com.ixnerex.account.api.domain.user;

/**
 * A user that other modules may add data to before handing it back to the user manager.
 */
public interface IUpdatableUser extends IUser {

    void addCreditCard(ICreditCard creditCard);

    void addOrUpdateCreditCard(ICreditCard creditCard);

    void addEmailIfNeeded(String email);

    void addPhoneIfNeeded(IPhone phone);
}
