package com.ixnerex.checkout;

import android.content.Context;
import android.support.annotation.WorkerThread;

import com.ixnerex.checkout.v1.domain.BankDrawingCardSpecification;
import com.ixnerex.checkout.v1.domain.ICreditCardBitMapManager;
import com.ixnerex.core.ModuleApi;

import java.util.List;

/**
 * Public API of the checkout module. Other modules reach it through get(), after checking
 * isAvailable() when the module may be absent.
 */
public abstract class CheckoutModuleApi extends ModuleApi {

    public static CheckoutModuleApi get() {
        return (CheckoutModuleApi) ModuleApi.get(BuildConfig.MODULE_NAME);
    }

    public static Boolean isAvailable() {
        return ModuleApi.isAvailable(BuildConfig.MODULE_NAME);
    }

    /**
     * Draws card images, using the banks' drawing specifications for the cards of those banks.
     */
    public abstract ICreditCardBitMapManager getCardBitMapManager(Context context, List<BankDrawingCardSpecification> bankDrawingCardSpecifications);

    /**
     * Reads the specifications from the service (or its cache), so it must run off the main thread.
     */
    @WorkerThread
    public abstract List<BankDrawingCardSpecification> getBankDrawingCardSpecifications();
}
