package com.ixnerex.cars.ui;

import java.util.List;

/**
 * Target of the multiple-choice filter dialog: it receives the items as they stand when the user
 * applies the selection.
 */
public interface CarMultipleChoiceDialogListener<T> {

	public void onApplyMultipleChoiceSelection(List<T> newItems);
}
