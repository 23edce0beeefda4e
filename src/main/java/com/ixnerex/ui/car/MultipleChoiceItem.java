/*
 * Represents a row the choice dialog shows, toggles and serializes into its arguments.
 */
package com.ixnerex.ui.car;

import android.widget.Checkable;

import java.io.Serializable;

public interface MultipleChoiceItem extends Serializable, Checkable {

	public String getDescription();
	public boolean isAllItemsOption();
	public String getImageUrl();
	
}
