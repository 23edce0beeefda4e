package com.ixnerex.checkout.v1.ui;

import com.ixnerex.checkout.v1.domain.NormalizedPayment;

/**
 * Told when the payment (card brand, bank, installments) chosen in the form changes.
 */
public interface OnPaymentChangedListener {

	void onPaymentChanged(NormalizedPayment payment);
}
