/*
 * Loads the local user once and then fetches updated rates for USD and the flight checkout
 * currency, handing both to a listener. The base UseCaseFragment runs LoadLocalUserUseCase with
 * the ONCE trigger. Its onFinishUseCase starts the currency use case, and the currency listener
 * passes the user and the currencies to onLoadFinish. setCurrentConfiguration must be called
 * before onCreate and setLoadListener before the currencies arrive, since both fields are read
 * then.
 */
package com.ixnerex.ui.mydespegar.pricealerts;

import android.os.Bundle;

import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.commons.android.activity.ActivityIf;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.fragment.UseCaseFragment;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.usecase.mydespegar.GetUpdatedCurrenciesUseCase;
import com.ixnerex.usecase.mydespegar.LoadLocalUserUseCase;

public class FlightPriceAlertLoadUserAndCurrenciesFragment extends UseCaseFragment<LoadLocalUserUseCase> {

	private CreatePriceAlertLoadUserAndCurrenciesListener loadListener;
	private GetUpdatedCurrenciesUseCase getUpdatedCurrenciesUseCase;
	private AndroidUseCaseListener getUpdatedCurrenciesUseCaseListener;
	private CurrentConfiguration currentConfiguration;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null configuration here would fail at once, so the setter must already have run.
		Currency checkoutCurrency = currentConfiguration.getCheckoutCurrency(ProductType.FLIGHT, false);
		Currency dollarCurrency = new Currency();
		dollarCurrency.setId("USD");
		getUpdatedCurrenciesUseCase = new GetUpdatedCurrenciesUseCase(Lists.newArrayList(dollarCurrency, checkoutCurrency), true);
		getUpdatedCurrenciesUseCaseListener = new AndroidUseCaseListener() {
			@Override
			public void onStartUseCase() {	
			}

			@Override
			public void onFinishUseCase() {
				// The user comes from the base class's LoadLocalUserUseCase, which has finished
				// before this use case is started.
				loadListener.onLoadFinish(getUseCase().getUser(), getUpdatedCurrenciesUseCase.getCurrencies());
			}

			@Override
			protected ActivityIf getActivityIf() {
				return (ActivityIf) getActivity();
			}

		};
		
	}
	
	@Override
	protected Class<LoadLocalUserUseCase> getUseCaseClass() {
		return LoadLocalUserUseCase.class;
	}

	@Override
	public void onStartUseCase() {

	}

	@Override
	protected UseCaseTrigger getUseCaseTrigger() {
		return UseCaseTrigger.ONCE;
	}

	@Override
	public void onFinishUseCase() {
		// Chains the two loads, so currency rates are fetched only after the user has been loaded.
		executeUseCase(getUpdatedCurrenciesUseCase);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registered as MANUAL, so it runs only when onFinishUseCase starts it.
		onResumeUseCase(getUpdatedCurrenciesUseCase, getUpdatedCurrenciesUseCaseListener, FragmentHelper.UseCaseTrigger.MANUAL);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Unregisters with the same listener that onResume registered.
		onPauseUseCase(getUpdatedCurrenciesUseCase, getUpdatedCurrenciesUseCaseListener);
	}
	
	public void setCurrentConfiguration(CurrentConfiguration currentConfiguration) {
		this.currentConfiguration = currentConfiguration;
	}
	
	public void setLoadListener(CreatePriceAlertLoadUserAndCurrenciesListener loadListener) {
		this.loadListener = loadListener;
	}

}
