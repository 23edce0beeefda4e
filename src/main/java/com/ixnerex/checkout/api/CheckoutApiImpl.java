/*
 * Fulfils CheckoutModuleApi by delegation: a new DynamicCardBitmapManager per call, built from the
 * given specifications, and the specifications read from the checkout cross-API service.
 */
package com.ixnerex.checkout.api;

import android.content.Context;

import com.ixnerex.checkout.CheckoutModuleApi;
import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.checkout.util.DynamicCardBitmapManager;
import com.ixnerex.checkout.v1.domain.BankDrawingCardSpecification;
import com.ixnerex.checkout.v1.domain.ICreditCardBitMapManager;

import java.util.List;

/**
 * Exposes checkout features to other modules through CheckoutModuleApi.
 */
public class CheckoutApiImpl extends CheckoutModuleApi {

    @Override
    public ICreditCardBitMapManager getCardBitMapManager(Context context, List<BankDrawingCardSpecification> bankDrawingCardSpecifications) {
        // Nothing is cached here; each call returns a separate manager.
        return new DynamicCardBitmapManager(context, bankDrawingCardSpecifications);
    }

    @Override
    public List<BankDrawingCardSpecification> getBankDrawingCardSpecifications() {
        // A blocking service call, so callers keep to the worker thread the superclass requires.
        return CheckoutAppModule.getCheckoutCrosssApiService().getBankDrawingCardSpecifications();
    }
}
