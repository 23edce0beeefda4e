package com.ixnerex.checkout.v1.ui.fastcheckout;

import android.content.Context;

import com.ixnerex.account.api.domain.user.IEmail;
import com.ixnerex.checkout.R;
import com.ixnerex.core.ui.AutocompleteBaseAdapter;

import java.util.List;

/**
 * Suggests the user's stored emails that contain the typed text, ignoring case.
 */
public class FastCheckoutEmailAdapter extends AutocompleteBaseAdapter<IEmail> {

	public FastCheckoutEmailAdapter(Context context, List<? extends IEmail> emails) {
		super(context, emails, R.layout.simple_dropdown_item);
	}

	@Override
	protected boolean matches(IEmail item, String constraint) {
		return item.getEmail().toLowerCase().contains(constraint.toLowerCase());
	}

	@Override
	protected void fillHolderFromItem(IEmail item, AutocompleteHolder holder) {
		holder.label.setText(item.getEmail());
	}

	/**
	 * Swaps the suggestions for a new list (after the user's data was refreshed).
	 */
	public void replaceAll(List<? extends IEmail> emails) {
		clear();
		if (emails != null) {
			addAll(emails);
		}
	}
}
