/*
 * Receives the edited items, without the all entry, when Apply is pressed.
 */
package com.ixnerex.ui.car;

import java.util.List;

public interface MultipleChoiceDialogListener<T extends MultipleChoiceItem> {

	public void onApplyMultipleChoiceSelection( List<T> multipleChoiceClonedItems );

}
