/*
 * Callback that delivers an updated nights setting together with a month list.
 */
package com.ixnerex.ui.mydespegar.pricealerts;

import com.ixnerex.ui.PriceAlertNights;

import java.util.List;

public interface OnDateSelectedListener {
    public void updateNightsAndMonths(PriceAlertNights updatedNights, List<String> updatedMonths);
}
