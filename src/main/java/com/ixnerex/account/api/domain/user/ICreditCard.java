/*
 * Card data that other modules can serialize and read. Through this view only the description and
 * the owner id number can be changed after the card is built.
 */
package com.ixnerex.account.api.domain.user;

import java.io.Serializable;

public interface ICreditCard extends Serializable {

    String getId();

    String getCardNumber();

    String getLastDigits();

    /**
     * The full code, "COMPANY_BANK" when the card is tied to a bank.
     */
    String getCardCode();

    String getCompanyCode();

    String getBankCode();

    String getCardType();

    String getCardDescription();

    void setCardDescription(String cardDescription);

    String getExpireDate();

    String getBank();

    String getOwnerName();

    String getOwnerIdNumber();

    void setOwnerIdNumber(String ownerIdNumber);

    String getOwnerIdType();

    IGender getOwnerGender();
}
