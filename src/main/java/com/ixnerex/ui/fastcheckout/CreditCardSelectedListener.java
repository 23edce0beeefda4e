/*
 * Fills booking form fields from a saved credit card when the user picks it from the fast-checkout
 * list. doOnItemClick gets the card from the adapter by its position and selects the matching card
 * type in the card view by code. It then writes the card number into the autocomplete. Finally it
 * copies the owner name, document number, expiry, gender and bank into whichever of those optional
 * views were given non-null.
 */
package com.ixnerex.ui.fastcheckout;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.ixnerex.commons.android.listener.SafeOnItemClickListener;
import com.ixnerex.commons.ui.validatable.ValidatableEditText;
import com.ixnerex.commons.ui.validatable.ValidatableFastCheckoutAutocomplete;
import com.ixnerex.commons.ui.validatable.ValidatableSpinner;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.domain.booking.AbstractOption;
import com.ixnerex.domain.mydespegar.user.CreditCard;
import com.ixnerex.account.domain.user.Gender;
import com.ixnerex.ui.booking.BookingCardView;
import com.ixnerex.ui.booking.BookingExpirationView;

import java.util.List;

public class CreditCardSelectedListener extends SafeOnItemClickListener {

    private ValidatableFastCheckoutAutocomplete cardNumberAutocomplete;
    private ValidatableEditText cardOwnerFullNameEditText;
    private ValidatableEditText documentNumberEditText;
    private BookingExpirationView expirationView;
    private FastCheckoutCreditCardAdapter fastCheckoutCreditCardAdapter;
    private ValidatableSpinner<AbstractOption> genderSpinner;
    private ValidatableEditText bankEditText;

    /**
     * The adapter, cardView and cardNumberAutocomplete are used without null checks, so they must
     * be non-null. The other views may be null, and their steps are then skipped.
     */
    private BookingCardView cardView;

    public CreditCardSelectedListener(FastCheckoutCreditCardAdapter fastCheckoutCreditCardAdapter, Spinner creditCardCode,
            ValidatableFastCheckoutAutocomplete cardNumberAutocomplete, ValidatableEditText cardOwnerFullNameEditText,
            ValidatableEditText documentNumberEditText, BookingExpirationView expirationView,
            ValidatableSpinner<AbstractOption> genderSpinner, ValidatableEditText bankEditText, BookingCardView cardView) {
        this.cardNumberAutocomplete = cardNumberAutocomplete;
        this.cardOwnerFullNameEditText = cardOwnerFullNameEditText;
        this.documentNumberEditText = documentNumberEditText;
        this.expirationView = expirationView;
        this.fastCheckoutCreditCardAdapter = fastCheckoutCreditCardAdapter;
        this.genderSpinner = genderSpinner;
        this.bankEditText = bankEditText;
        this.cardView = cardView;
    }

    @Override
    public void doOnItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position is used directly as the adapter index to get the card.
        CreditCard selectedCreditCard = fastCheckoutCreditCardAdapter.getItem(position);
        cardView.selectCreditCardByCardCode(selectedCreditCard.getCardCode());
        cardNumberAutocomplete.setNewText(selectedCreditCard.getCardNumber());

        if (cardOwnerFullNameEditText != null) {
            cardOwnerFullNameEditText.setText(selectedCreditCard.getOwnerName());
        }

        if (documentNumberEditText != null) {
            documentNumberEditText.setText(selectedCreditCard.getOwnerIdNumber());
        }

        if (expirationView != null) {
            // The expiry is split on "-" with element 0 taken as the year and element 1 as the
            // month. For a value shaped year-month both are present; a value without "-" gives a
            // single element, and get(1) throws.
            List<String> expDate = (List) StringUtils.splitToCollection(selectedCreditCard.getExpireDate(), "-");
            String month = expDate.get(1);
            String year = expDate.get(0);
            expirationView.setSelection(month, year);
        }

        // The card's gender is compared by name, ignoring case, against each option whose key
        // Gender.findByInitial resolves. There is no break, so if several options match, the last one
        // wins.
        if (genderSpinner != null && genderSpinner.getAdapter() != null && selectedCreditCard.getOwnerGender() != null) {
            SpinnerAdapter adapter = genderSpinner.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                // Each spinner item is cast to AbstractOption. Keys that findByInitial cannot
                // resolve return null and are skipped by the check below.
                Gender gender = Gender.findByInitial(((AbstractOption) adapter.getItem(i)).getKey());
                if (gender != null && selectedCreditCard.getOwnerGender().toString().equalsIgnoreCase(gender.toString())) {
                    genderSpinner.setSelection(i);
                }
            }
        }

        if (bankEditText != null) {
            bankEditText.setText(selectedCreditCard.getBank());
        }
    }

}
