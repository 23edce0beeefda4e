/*
 * Single-method callback that receives an AutocompleteItem.
 */
package com.ixnerex.ui.hotel;

import com.ixnerex.domain.commons.AutocompleteItem;

public interface OnAutoCompleteListener {
    void onAutoComplete(AutocompleteItem item);
}
