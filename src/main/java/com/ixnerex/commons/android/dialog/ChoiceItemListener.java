package com.ixnerex.commons.android.dialog;

/**
 * Told of the user's choice in a single-choice dialog: picking the option already selected calls
 * onCurrentItemSelected, picking another one calls onNewItemSelected.
 */
public interface ChoiceItemListener<T> {

	void onCurrentItemSelected(T currentItem);

	void onNewItemSelected(T newItem);
}
