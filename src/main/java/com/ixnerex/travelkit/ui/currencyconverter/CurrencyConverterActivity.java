/*
 * Hosts CurrencyConverterFragment and acts as its listener for adding currencies. The
 * configuration passed to start() is read back in onCreate and then forwarded to
 * AddCurrencyActivity whenever the fragment asks to add a currency. AddCurrencyActivity is
 * launched from the hosted fragment, so the picked currency comes back to that fragment rather
 * than to this activity.
 */
package com.ixnerex.travelkit.ui.currencyconverter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.currency.Currency;

import java.util.List;

public class CurrencyConverterActivity extends DespegarFragmentContainerActivity implements CurrencyConverterFragment.OnAddCurrencyItemListener {

	private CurrentConfiguration	currentConfiguration;

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return CurrencyConverterFragment.class;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The key matches the one that start() uses, so this is the configuration that the
		// launcher passed in.
		this.currentConfiguration = (CurrentConfiguration) getExtra("currentConfiguration");
	}

	public static void start(Context context, CurrentConfiguration config) {
		Intent i = new Intent(context, CurrencyConverterActivity.class);
		i.putExtra("currentConfiguration", config);
		context.startActivity(i);
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return null;
	}

	@Override
	public void onAddCurrencyItem(List<Currency> currencies) {

		// Request code 1 is used for every add request; the fragment's onActivityResult has to
		// match it to find the ADD_NEW_CURRENCY result.
		AddCurrencyActivity.start(this.getFragment(), 1, this.currentConfiguration, currencies);

	}

}
