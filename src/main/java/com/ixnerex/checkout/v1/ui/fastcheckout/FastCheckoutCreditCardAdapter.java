package com.ixnerex.checkout.v1.ui.fastcheckout;

import android.app.Activity;

import com.ixnerex.account.api.domain.user.ICreditCard;
import com.ixnerex.checkout.R;
import com.ixnerex.core.ui.AutocompleteBaseAdapter;

import java.util.List;

/**
 * Suggests the user's stored cards whose number starts with the typed digits; each shows only its
 * last digits.
 */
public class FastCheckoutCreditCardAdapter extends AutocompleteBaseAdapter<ICreditCard> {

	private static final String MASK = "XXXX XXXX XXXX ";

	public FastCheckoutCreditCardAdapter(Activity context, List<? extends ICreditCard> creditCards) {
		super(context, creditCards, R.layout.simple_dropdown_item);
	}

	@Override
	protected void fillHolderFromItem(ICreditCard item, AutocompleteHolder holder) {
		holder.label.setText(MASK + item.getLastDigits());
	}

	/**
	 * A case-sensitive prefix match on the full number; an empty constraint matches every card.
	 */
	@Override
	protected boolean matches(ICreditCard item, String constraint) {
		return item.getCardNumber() != null && item.getCardNumber().startsWith(constraint);
	}
}
