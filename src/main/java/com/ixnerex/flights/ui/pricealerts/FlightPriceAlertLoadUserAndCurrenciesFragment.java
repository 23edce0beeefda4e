/*
 * Loads the current user and then the flight currencies in sequence, and hands both to the host
 * activity. The user use case runs first; when it finishes, onFinishUseCase executes the
 * currencies use case, whose listener calls onLoadFinish on the activity with the user and the
 * currency list. On a first creation the configuration must be set through setCurrentConfiguration
 * before onCreate, since onCreate reads its flight currency codes.
 */
package com.ixnerex.flights.ui.pricealerts;

import android.os.Bundle;

import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.commons.android.fragment.FragmentIf;
import com.ixnerex.commons.android.fragment.UseCaseFragment;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.flights.usecase.LoadCurrentUserUseCase;
import com.ixnerex.shopping.usecase.pricealerts.CreatePriceAlertLoadUserAndCurrenciesListener;
import com.ixnerex.shopping.usecase.pricealerts.GetUpdatedCurrenciesUseCase;

public class FlightPriceAlertLoadUserAndCurrenciesFragment extends UseCaseFragment<LoadCurrentUserUseCase> {

    private CurrentConfiguration       currentConfiguration;
    private GetUpdatedCurrenciesUseCase getUpdatedCurrenciesUseCase;
    private AndroidUseCaseListener getUpdatedCurrenciesUseCaseListener;
    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a re-creation the configuration is read back under the same key that
        // onSaveInstanceState writes, because a new instance holds no value from the setter.
        if (savedInstanceState != null) {
            currentConfiguration = (CurrentConfiguration) getExtra("currentConfiguration");
        }
        getUpdatedCurrenciesUseCase = new GetUpdatedCurrenciesUseCase(currentConfiguration.getCurrencyCodes(ProductType.FLIGHT));
        getUpdatedCurrenciesUseCaseListener = new AndroidUseCaseListener() {

            @Override
            public void onStartUseCase() {
            }

            // The host activity must implement CreatePriceAlertLoadUserAndCurrenciesListener, or
            // this cast throws a ClassCastException.
            @Override
            public void onFinishUseCase() {
                ((CreatePriceAlertLoadUserAndCurrenciesListener) FlightPriceAlertLoadUserAndCurrenciesFragment.this.getActivity()).onLoadFinish(FlightPriceAlertLoadUserAndCurrenciesFragment.this.getUseCase().getUser(), getUpdatedCurrenciesUseCase.getCurrencies());
            }

            @Override
            protected FragmentIf getFragmentIf() {
                return FlightPriceAlertLoadUserAndCurrenciesFragment.this;
            }
        };
    }

    @Override
    protected Class<LoadCurrentUserUseCase> getUseCaseClass() {
        return LoadCurrentUserUseCase.class;
    }

    @Override
    public void onStartUseCase() {
    }

    @Override
    protected UseCaseTrigger getUseCaseTrigger() {
        return UseCaseTrigger.ALWAYS;
    }

    /**
     * Chains the second load: the currencies are fetched only after the user load has finished.
     */
    @Override
    public void onFinishUseCase() {        
        UseCaseHelper.executeUseCase(getUpdatedCurrenciesUseCase);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        getUseCase().markAsNotNotified();
    }

    /**
     * The currencies listener is attached only between onResume and onPause; it is registered with
     * a MANUAL trigger and run explicitly from onFinishUseCase.
     */
    public void onResume() {
        super.onResume();
        UseCaseHelper.registerUseCase(getUpdatedCurrenciesUseCase, getUpdatedCurrenciesUseCaseListener, UseCaseTrigger.MANUAL);
    }

    public void onPause() {
        super.onPause();
        UseCaseHelper.unregisterUseCase(getUpdatedCurrenciesUseCase, getUpdatedCurrenciesUseCaseListener);
    }

    public void setCurrentConfiguration(CurrentConfiguration currentConfiguration) {
        this.currentConfiguration = currentConfiguration;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("currentConfiguration", currentConfiguration);
    }
}
