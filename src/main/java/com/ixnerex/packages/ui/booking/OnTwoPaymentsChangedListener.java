/*
 * Callback pair for a split payment, reporting the newly chosen primary or secondary payment.
 */
package com.ixnerex.packages.ui.booking;

import com.ixnerex.checkout.v1.domain.NormalizedPayment;

public interface OnTwoPaymentsChangedListener {
    public void onTwoPaymentsPrimaryPaymentChanged(NormalizedPayment newValue);
    public void onTwoPaymentsSecondaryPaymentChanged(NormalizedPayment newValue);
}
