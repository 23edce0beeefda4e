/*
 * Opens the screen for picking a currency to add. It is started for a result from a fragment, with
 * the current configuration and the list of currencies to choose from; AddCurrencyFragment reads
 * that list back.
 */
package com.ixnerex.travelkit.ui.currencyconverter;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.currency.Currency;

import java.io.Serializable;
import java.util.List;

public class AddCurrencyActivity extends DespegarFragmentContainerActivity {

	@Override
	protected Class<? extends Fragment> getFragmentClass() {

		return AddCurrencyFragment.class;
	}

	public static void start(Fragment fragment, int requestCode, CurrentConfiguration config, List<Currency> currencies) {
		Intent i = new Intent(fragment.getActivity(), AddCurrencyActivity.class);
		i.putExtra("currentConfiguration", config);
		i.putExtra("currentConfiguration", config);
		// The cast is checked at run time, so the list passed in must be a Serializable
		// implementation or a ClassCastException is thrown.
		i.putExtra(AddCurrencyFragment.CURRENCIES_EXTRA, (Serializable) currencies);
		// The result, and this request code, come back to the calling fragment's onActivityResult.
		fragment.startActivityForResult(i, requestCode);
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return null;
	}

}
