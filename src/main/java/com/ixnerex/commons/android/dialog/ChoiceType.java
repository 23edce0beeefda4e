package com.ixnerex.commons.android.dialog;

/**
 * What the options of a single-choice dialog choose.
 */
public enum ChoiceType {
	SORTING,
	CURRENCY
}
