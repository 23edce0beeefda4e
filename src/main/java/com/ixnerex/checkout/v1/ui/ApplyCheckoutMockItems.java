/*
 * Callback that hands a list of SpinnerChoiceItem values to its implementer.
 */
package com.ixnerex.checkout.v1.ui;

import java.util.List;

public interface ApplyCheckoutMockItems {
	
	void onApplyCheckoutMockItems(List<SpinnerChoiceItem> items);

}
