/*
 * Callback that receives one chosen AutocompleteItem through onAutoComplete.
 */
package com.ixnerex.shopping.ui;

import com.ixnerex.shopping.domain.commons.AutocompleteItem;

public interface OnAutoCompleteListener {

	void onAutoComplete(AutocompleteItem item);
}
