/*
 * Builds one card step by step: setData or copyFrom starts a fresh card, the single-field setters
 * change the current one, and getCreditCard returns the result.
 */
package com.ixnerex.account.api.domain.user;

public interface ICreditCardBuilder {

    void setData(String cardNumber, String cardCode, String cardDescription, String expireDate, String bank,
            String ownerName, String ownerIdNumber, String ownerIdType, IGender ownerGender);

    void copyFrom(ICreditCard creditCard);

    void setExpireDate(String expireDate);

    void setOwnerName(String ownerName);

    void setBank(String bank);

    void setOwnerGender(IGender ownerGender);

    void setOwnerIdType(String ownerIdType);

    void setOwnerIdNumber(String ownerIdNumber);

    ICreditCard getCreditCard();
}
