package com.ixnerex.commons.android.dialog;

import android.content.Context;

import java.io.Serializable;

/**
 * An option of a single-choice dialog.
 */
public interface ChoiceItem extends Serializable {

	/**
	 * @return the text of the option
	 */
	String getTitle(Context context);

	/**
	 * @return what the option chooses (e.g. the sorting)
	 */
	ChoiceType getChoiceType();
}
