/*
 * Reads every stored credit card after clearing the repository cache and returns them in a new
 * list. A card whose handling raises UnexpectedException is removed from the repository, and the
 * exception is logged instead of failing the whole read.
 */
package com.ixnerex.usecase.mydespegar;

import com.ixnerex.AppLibApplication;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.exception.UnexpectedException;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.domain.mydespegar.user.CreditCard;

import java.util.ArrayList;
import java.util.List;

public class CreditCardHelper {

    public static List<CreditCard> getStoredCards() {
        Repository<CreditCard> creditCardRepository = AppLibApplication.get().getRepositoryInstance(CreditCard.class);
        List<CreditCard> storedCreditCards = new ArrayList<CreditCard>();
        creditCardRepository.clearCache();
        List<CreditCard> list = creditCardRepository.getAll();
        for (CreditCard card : list) {
            try {
                storedCreditCards.add(card);
            } catch (UnexpectedException e) {
                // The card is dropped from storage as well as from the result, so later reads no
                // longer see it.
                creditCardRepository.remove(card);
                AbstractApplication.get().getExceptionHandler().logHandledException(e);
            }
        }
        return storedCreditCards;
    }
}
