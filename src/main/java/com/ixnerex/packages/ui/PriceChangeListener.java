/*
 * Callback receiving a changed price and its payment-methods description.
 */
package com.ixnerex.packages.ui;

import com.ixnerex.packages.domain.shapi.Price;

public interface PriceChangeListener
{
    public void onPriceChanged(Price price, String paymentMethodsDescription);
}
