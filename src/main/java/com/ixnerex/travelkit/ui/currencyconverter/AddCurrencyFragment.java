/*
 * Search screen that lists the currencies passed in and returns the one the user picks. The list
 * arrives as an argument, and it both feeds a filtered AddCurrencyAdapter and is given to
 * AddCurrencyValueUseCase. Selecting an item wraps the currency in a CurrencyValue and runs the
 * use case. When the use case finishes, the activity finishes with RESULT_OK, carrying the use
 * case's currency value under ADD_NEW_CURRENCY when one is present.
 */
package com.ixnerex.travelkit.ui.currencyconverter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.commons.android.fragment.AbstractLocalSearchFragment;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.travelkit.R;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.travelkit.domain.currencies.CurrencyValue;
import com.ixnerex.travelkit.usecase.currencyconverter.AddCurrencyValueUseCase;

import java.util.ArrayList;
import java.util.List;

public class AddCurrencyFragment extends AbstractLocalSearchFragment<Currency> {

	public static final String		CURRENCIES_EXTRA	= "currenciesExtra";
	public static final String		ADD_NEW_CURRENCY	= "addNewCurrency";
	private List<Currency>			currencies;
	private AddCurrencyValueUseCase	addCurrencyValueUseCase;

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRetainInstance(true);
		// The list is read under the same key that AddCurrencyActivity.start uses for its intent
		// extra.
		this.currencies = (List<Currency>) getArgument(CURRENCIES_EXTRA);
		this.addCurrencyValueUseCase = new AddCurrencyValueUseCase();
		this.addCurrencyValueUseCase.setCurrencies(this.currencies);
	}

	@Override
	protected int getSearchTextResId() {
		return R.id.searchText;
	}

	@Override
	protected int getNoResultsResId() {
		return R.string.kitNoAutocompleteCurrencies;
	}

	@Override
	public View onCreateView(LayoutInflater li, ViewGroup vgroup, Bundle state) {
		return li.inflate(R.layout.kit_add_currency_fragment, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The adapter gets its own copy, so its filtering never changes the list held by the use
		// case.
		this.setListAdapter(new AddCurrencyAdapter(getActivity(), new ArrayList<Currency>(this.currencies)));
	}

	@Override
	public void onResume() {
		super.onResume();
		UseCaseHelper.registerUseCase(addCurrencyValueUseCase, this);
	}

	@Override
	public void onPause() {
		super.onPause();
		UseCaseHelper.unregisterUseCase(addCurrencyValueUseCase, this);
	}

	@Override
	public void onItemSelected(Currency currency) {
		addCurrencyValueUseCase.setCurrencyValue(new CurrencyValue(currency));
		UseCaseHelper.executeUseCase(addCurrencyValueUseCase);

	}

	@Override
	public void onFinishUseCase() {

		executeOnUIThread(new Runnable() {

			@Override
			public void run() {
				dismissLoading();
				Intent returnIntent = new Intent();
				// The extra is only added when the use case holds a value; otherwise the result is
				// still RESULT_OK, with no ADD_NEW_CURRENCY, and the receiver has to handle that
				// case.
				if (addCurrencyValueUseCase.getCurrencyValue() != null) {
					returnIntent.putExtra(ADD_NEW_CURRENCY, addCurrencyValueUseCase.getCurrencyValue());
				}
				getActivity().setResult(Activity.RESULT_OK, returnIntent);
				getActivity().finish();
			}
		});
	}

	@Override
	public Boolean goBackOnError(AbstractException e) {
		return false;
	}

}
