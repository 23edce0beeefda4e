package com.ixnerex.shopping.ui.searchautocomplete;

import com.ixnerex.shopping.domain.commons.AutocompleteItem;

import java.util.List;

/**
 * Told which suggestion was picked, together with the default suggestions shown before typing.
 */
public interface OnClickAutoCompleteTextViewListener {

	void onClick(List<AutocompleteItem> defaultAutocompleteItems, AutocompleteItem mainDefaultAutocompleteItem, AutocompleteItem selectedItem);
}
