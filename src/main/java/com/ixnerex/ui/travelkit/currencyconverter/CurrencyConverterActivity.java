/*
 * Hosts the currency converter fragment and handles its request to add a currency. onCreate reads
 * the configuration extra that start put in. onAddCurrencyItem passes that configuration, with the
 * fragment's current currencies, on to AddCurrencyActivity, so onCreate has to run before that
 * callback.
 */
package com.ixnerex.ui.travelkit.currencyconverter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.core.ui.travelkit.currencyconverter.CurrencyConverterFragment;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;

import java.util.List;

public class CurrencyConverterActivity extends DespegarFragmentContainerActivity implements CurrencyConverterFragment.OnAddCurrencyItemListener {

	private CurrentConfiguration currentConfiguration;

	public static void start(Context context, CurrentConfiguration currentConfiguration) {
		Intent intent = new Intent(context, CurrencyConverterActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept so it can be forwarded to the add currency screen.
		currentConfiguration = (CurrentConfiguration) getExtra("currentConfiguration"); 
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return CurrencyConverterFragment.class;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return null;
	}

	@Override
	public void onAddCurrencyItem(List<Currency> currencies) {
		// Request code 1 is sent through the hosted fragment, so that fragment receives the
		// result.
		AddCurrencyActivity.start(getFragment(), 1, currentConfiguration, currencies);
	}
}
