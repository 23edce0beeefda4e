/*
 * Callbacks the secret deals banner fires from its filter and login buttons.
 */
package com.ixnerex.hotels.ui.secretdeals;

public interface OnSecretDealsClickListener {
	public void onSecretDealsClickFilter(boolean remove);

	public void onSecretDealsClickLogin();
}
