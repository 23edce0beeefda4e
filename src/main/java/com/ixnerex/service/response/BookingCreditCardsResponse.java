package com.ixnerex.service.response;

import com.ixnerex.domain.booking.CreditCard;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of GET /booking/validation/creditcards: the cards accepted for booking, with their
 * validation rules.
 */
public class BookingCreditCardsResponse {

    private List<CreditCard> creditCards = new ArrayList<CreditCard>();

    public List<CreditCard> getCreditCards() {
        return creditCards;
    }

    public void setCreditCards(List<CreditCard> creditCards) {
        this.creditCards = creditCards;
    }

}
