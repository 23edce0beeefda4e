/*
 * Asks the user to confirm removing a card and, on confirmation, hands that card to the target
 * fragment through RemoveCreditCardListener. The card travels as a dialog parameter and is kept
 * across recreation through saved state. The generic bound on show ensures that the target
 * fragment implements the listener.
 */
package com.ixnerex.account.ui.profile.creditcards;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.user.CreditCard;
import com.ixnerex.commons.android.fragment.AlertDialogFragment;

public class RemoveCreditCardDialog extends AlertDialogFragment {

	private static final String	SELECTED_CREDIT_CARD	= "selectedCreditCard";
	private CreditCard			creditCard;

	public static final <T extends Fragment & RemoveCreditCardListener> void show(T fragment, CreditCard creditCard) {
		// When a dialog is already found under this class's simple-name tag, it is left as it is,
		// so repeated long presses do not open a second dialog.
		RemoveCreditCardDialog creditCardDialog = (RemoveCreditCardDialog) fragment.getFragmentManager().findFragmentByTag(RemoveCreditCardDialog.class.getSimpleName());
		if (creditCardDialog == null) {
			creditCardDialog = new RemoveCreditCardDialog();
			creditCardDialog.addParameter(SELECTED_CREDIT_CARD, creditCard);
			creditCardDialog.setTargetFragment(fragment, 0);
			AlertDialogFragment.show(fragment.getFragmentManager(), creditCardDialog, fragment.getString(R.string.accRemoveCreditCard),
					fragment.getString(R.string.accRemoveCreditCardConfirmMessage), fragment.getString(R.string.accConfirm), fragment.getString(R.string.accCancel),
					false, false, null, null);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state takes precedence over the original parameter; both are stored under the
		// SELECTED_CREDIT_CARD key.
		if (savedInstanceState != null) {
			this.creditCard = (CreditCard) savedInstanceState.getSerializable(SELECTED_CREDIT_CARD);
		} else {
			this.creditCard = getArgument(SELECTED_CREDIT_CARD);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(SELECTED_CREDIT_CARD, this.creditCard);
	}


	/**
	 * The target fragment set in show receives the card. The cast to RemoveCreditCardListener
	 * holds because show accepts only fragments that implement it.
	 */
	@Override
	protected void onPositiveClick() {
		((RemoveCreditCardListener) getTargetFragment()).onRemoveCreditCardAccept(this.creditCard);
		dismiss();
	}

	public interface RemoveCreditCardListener {

		public void onRemoveCreditCardAccept(CreditCard creditCard);

		public void onRemoveCreditCard(CreditCard creditCard);
	}

}
