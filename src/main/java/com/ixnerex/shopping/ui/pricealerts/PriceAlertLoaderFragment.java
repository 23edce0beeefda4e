/*
 * Loads the user's price alerts through a use case that wraps GetPriceAlertsUseCase in an
 * authenticated wrapper, and lets a host screen read the results and follow the load. The host
 * registers a DefaultUseCaseListener that receives the start, failure and finish callbacks. The
 * finish callback is posted to the UI thread, while the other two are forwarded on whatever thread
 * calls them. The read accessors unwrap the inner use case and return null while no use case
 * exists, and reloadPriceAlerts runs the same instance again.
 */
package com.ixnerex.shopping.ui.pricealerts;

import android.os.Bundle;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.usecase.authentication.AbstractWrapperUseCase;
import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.commons.android.fragment.UseCaseFragment;
import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.shopping.domain.pricealerts.PriceAlert;
import com.ixnerex.shopping.usecase.pricealerts.GetPriceAlertsUseCase;

import java.util.List;

public class PriceAlertLoaderFragment extends UseCaseFragment<AbstractWrapperUseCase<GetPriceAlertsUseCase>> {

    /**
     * Receives every forwarded callback and is dereferenced without a null check, so it must be
     * set before the use case starts.
     */
    private DefaultUseCaseListener priceAlertLoaderListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // This check runs only when the fragment is recreated from saved state. A use case
            // still flagged as running is reset to not invoked so it can be executed again instead
            // of staying marked as busy.
            if (getUseCase().isInProgress()) {
                // this means the last use case was interrupted but not closed
                getUseCase().markAsNotInvoked();
            }
        }
    }

    @Override
    protected Class<AbstractWrapperUseCase<GetPriceAlertsUseCase>> getUseCaseClass() {
        return null;
    }

    @Override
    protected AbstractWrapperUseCase<GetPriceAlertsUseCase> createUseCase() {
        // The wrapper returned here is what getUseCase yields, and the accessors below call
        // unwrapUseCase to reach the inner GetPriceAlertsUseCase for its data.
        return AccountApi.get().createSafeAuthenticatedUseCase(new GetPriceAlertsUseCase());
    }

    @Override
    protected UseCaseTrigger getUseCaseTrigger() {
        return UseCaseTrigger.ALWAYS;
    }

    @Override
    public void onStartUseCase() {
        priceAlertLoaderListener.onStartUseCase();
    }

    @Override
    public void onFinishFailedUseCase(AbstractException abstractException) {
        super.onFinishFailedUseCase(abstractException);
        priceAlertLoaderListener.onFinishFailedUseCase(abstractException);

    }

    @Override
    public void onFinishUseCase() {
        // Only this callback is moved onto the UI thread, so the listener can update views when
        // the load ends.
        executeOnUIThread(new Runnable() {
            @Override
            public void run() {
                priceAlertLoaderListener.onFinishUseCase();
            }
        });
    }

    public void setPriceAlertLoaderListener(DefaultUseCaseListener priceAlertLoaderListener) {
        this.priceAlertLoaderListener = priceAlertLoaderListener;
    }

    public List<PriceAlert> filterPriceAlerts(List<ProductType> productTypes) {
        if (getUseCase() != null) {
            return getUseCase().unwrapUseCase().filterPriceAlerts(productTypes);
        }
        return null;
    }

    public List<PriceAlert> getAlerts() {
        if (getUseCase() != null) {
            return getUseCase().unwrapUseCase().getAlerts();
        }
        return null;
    }

    public List<ICurrency> getCurrencies() {
        if (getUseCase() != null) {
            return getUseCase().unwrapUseCase().getCurrencies();
        }
        return null;
    }

    public void reloadPriceAlerts() {
        UseCaseHelper.executeUseCase(getUseCase());
    }

    /**
     * Whether the load is running now (the activity fills a new tab's grid only when it is not).
     */
    public boolean isInProgress() {
        return getUseCase() != null && getUseCase().isInProgress();
    }

    /**
     * Whether the last load finished without error.
     */
    public boolean isFinishSuccessful() {
        return getUseCase() != null && getUseCase().isFinishSuccessful();
    }
}
