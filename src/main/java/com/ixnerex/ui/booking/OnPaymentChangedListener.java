/*
 * Callback for receiving a changed NormalizedPayment.
 */
package com.ixnerex.ui.booking;

import com.ixnerex.domain.booking.NormalizedPayment;

public interface OnPaymentChangedListener {
	public void onPaymentChanged(NormalizedPayment normalizedPayment);
}
