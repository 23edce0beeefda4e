/*
 * Builds a card over one mutable CreditCard field. setData and copyFrom replace that card with a
 * new one, while the single-field setters change the card already held. getCreditCard returns that
 * same object, not a copy, so later setter calls still change a card that was already handed out.
 * Gender comes in as the interface type and is turned into the module's Gender with findByInitial.
 */
package com.ixnerex.account.application;

import com.ixnerex.account.api.domain.user.ICreditCard;
import com.ixnerex.account.api.domain.user.ICreditCardBuilder;
import com.ixnerex.account.api.domain.user.IGender;
import com.ixnerex.account.domain.user.CreditCard;
import com.ixnerex.account.domain.user.Gender;

/**
 * Lets other modules build an account card from checkout form data.
 */
public class CreditCardBuilder implements ICreditCardBuilder {

    /**
     * Starts as an empty card, so the setters work even before setData or copyFrom is called.
     */
    private CreditCard creditCard = new CreditCard();

    @Override
    public void setData(String cardNumber, String cardCode, String cardDescription, String expireDate, String bank,
            String ownerName, String ownerIdNumber, String ownerIdType, IGender ownerGender) {
        // Replaces the whole card, so anything set earlier through the single setters is lost.
        creditCard = new CreditCard(cardNumber, cardCode, cardDescription, expireDate, bank, ownerName, ownerIdNumber,
                ownerIdType, Gender.findByInitial(ownerGender));
    }

    @Override
    public void copyFrom(ICreditCard other) {
        // Replaces the held card with one built from the other card; earlier setter calls are lost
        // here too.
        creditCard = new CreditCard(other);
    }

    @Override
    public void setExpireDate(String expireDate) {
        creditCard.setExpireDate(expireDate);
    }

    @Override
    public void setOwnerName(String ownerName) {
        creditCard.setOwnerName(ownerName);
    }

    @Override
    public void setBank(String bank) {
        creditCard.setBank(bank);
    }

    @Override
    public void setOwnerGender(IGender ownerGender) {
        creditCard.setOwnerGender(Gender.findByInitial(ownerGender));
    }

    @Override
    public void setOwnerIdType(String ownerIdType) {
        creditCard.setOwnerIdType(ownerIdType);
    }

    @Override
    public void setOwnerIdNumber(String ownerIdNumber) {
        creditCard.setOwnerIdNumber(ownerIdNumber);
    }

    @Override
    public ICreditCard getCreditCard() {
        return creditCard;
    }
}
