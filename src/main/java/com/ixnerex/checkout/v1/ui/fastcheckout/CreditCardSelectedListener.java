/*
 * Reacts to a tap on a suggested stored card by copying that card into the card form. The card
 * comes from the suggestion adapter at the tapped position, its brand is selected in the card view
 * by card code, and its number replaces the autocomplete text. The owner name, document number,
 * expiration, gender and bank are copied only into views that were passed in non-null, and
 * expiration and gender only when the card has that value.
 */
package com.ixnerex.checkout.v1.ui.fastcheckout;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.ixnerex.account.api.domain.user.ICreditCard;
import com.ixnerex.checkout.v1.ui.BookingCardView;
import com.ixnerex.checkout.v1.ui.CheckOutExpirationView;
import com.ixnerex.checkout.v1.ui.validatable.ValidatableFastCheckoutAutocomplete;
import com.ixnerex.commons.android.listener.SafeOnItemClickListener;
import com.ixnerex.core.ui.validatable.AbstractOption;
import com.ixnerex.core.ui.validatable.ValidatableEditText;
import com.ixnerex.core.ui.validatable.ValidatableSpinner;

/**
 * Copies a stored card chosen from the suggestions into the card form. The card brand and number
 * are always written; every other field may be absent (null) and is then skipped.
 */
public class CreditCardSelectedListener extends SafeOnItemClickListener {

	/**
	 * The adapter, the number autocomplete and the card view are used without null checks; the
	 * other views may be null and are then skipped.
	 */
	private FastCheckoutCreditCardAdapter fastCheckoutCreditCardAdapter;
	private ValidatableFastCheckoutAutocomplete cardNumberAutocomplete;
	private ValidatableEditText cardOwnerFullNameEditText;
	private ValidatableEditText documentNumberEditText;
	private CheckOutExpirationView expirationView;
	private ValidatableSpinner<AbstractOption> genderSpinner;
	private ValidatableEditText bankEditText;
	private BookingCardView cardView;

	public CreditCardSelectedListener(FastCheckoutCreditCardAdapter fastCheckoutCreditCardAdapter, Spinner creditCardCode,
			ValidatableFastCheckoutAutocomplete cardNumberAutocomplete, ValidatableEditText cardOwnerFullNameEditText,
			ValidatableEditText documentNumberEditText, CheckOutExpirationView expirationView,
			ValidatableSpinner<AbstractOption> genderSpinner, ValidatableEditText bankEditText, BookingCardView cardView) {
		this.fastCheckoutCreditCardAdapter = fastCheckoutCreditCardAdapter;
		this.cardNumberAutocomplete = cardNumberAutocomplete;
		this.cardOwnerFullNameEditText = cardOwnerFullNameEditText;
		this.documentNumberEditText = documentNumberEditText;
		this.expirationView = expirationView;
		this.genderSpinner = genderSpinner;
		this.bankEditText = bankEditText;
		this.cardView = cardView;
	}

	@Override
	public void doOnItemClick(AdapterView<?> parent, View view, int position, long id) {
		ICreditCard selectedCreditCard = fastCheckoutCreditCardAdapter.getItem(position);
		cardView.selectCreditCardByCardCode(selectedCreditCard.getCardCode());
		cardNumberAutocomplete.setNewText(selectedCreditCard.getCardNumber());
		if (cardOwnerFullNameEditText != null) {
			cardOwnerFullNameEditText.setText(selectedCreditCard.getOwnerName());
		}
		if (documentNumberEditText != null) {
			documentNumberEditText.setText(selectedCreditCard.getOwnerIdNumber());
		}
		// The stored expiration is "YYYY-MM".
		if (expirationView != null && selectedCreditCard.getExpireDate() != null) {
			// For example "30-04" splits into {"30", "04"}, so month "04" and year "30" are
			// passed; a value without a dash gives a single part and is skipped.
			String[] expireDate = selectedCreditCard.getExpireDate().split("-");
			if (expireDate.length > 1) {
				expirationView.setSelection(expireDate[1], expireDate[0]);
			}
		}
		// The gender option whose key equals the card owner's gender value is selected.
		if (genderSpinner != null && genderSpinner.getAdapter() != null && selectedCreditCard.getOwnerGender() != null) {
			SpinnerAdapter adapter = genderSpinner.getAdapter();
			// The loop does not stop at a match, so when several option keys equal the gender
			// value ignoring case, the last of them stays selected.
			for (int i = 0; i < adapter.getCount(); i++) {
				AbstractOption option = (AbstractOption) adapter.getItem(i);
				if (option != null && selectedCreditCard.getOwnerGender().getValue().equalsIgnoreCase(option.getKey())) {
					genderSpinner.setSelection(i);
				}
			}
		}
		if (bankEditText != null) {
			bankEditText.setText(selectedCreditCard.getBank());
		}
	}
}
