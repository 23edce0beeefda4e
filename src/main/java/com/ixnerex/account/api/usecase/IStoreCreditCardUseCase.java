package com.ixnerex.account.api.usecase;

import com.ixnerex.account.api.domain.user.ICreditCard;

/**
 * Stores a card in the current user's account; other modules get it from AccountApi.
 */
public interface IStoreCreditCardUseCase {

    void setCreditCard(ICreditCard creditCard);

    ICreditCard getCreditCard();
}
