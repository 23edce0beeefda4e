/*
 * Callback for the split mode, called separately for the first and the second card's normalized
 * payment.
 */
package com.ixnerex.ui.packages;

import com.ixnerex.domain.booking.NormalizedPayment;

public interface OnTwoPaymentsChangedListener {

	void onTwoPaymentsPrimaryPaymentChanged(NormalizedPayment normalizedPayment);

	void onTwoPaymentsSecondaryPaymentChanged(NormalizedPayment normalizedPayment);

}
