/*
 * Hosts the add currency fragment in a container activity that is opened for a result from a
 * fragment. start passes the configuration and the list of currencies as extras.
 */
package com.ixnerex.ui.travelkit.currencyconverter;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.core.ui.travelkit.currencyconverter.AddCurrencyFragment;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;

import java.io.Serializable;
import java.util.List;

public class AddCurrencyActivity extends DespegarFragmentContainerActivity {

	public static void start(Fragment fragment, int requestCode, CurrentConfiguration currentConfiguration, List<Currency> currencies) {
		Intent intent = new Intent(fragment.getActivity(), AddCurrencyActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		// The list is cast to Serializable so it can be put as an extra. A list implementation
		// that is not Serializable makes this cast throw ClassCastException.
		intent.putExtra("currenciesExtra", (Serializable) currencies);
		// Started through the fragment, so the result comes back to that fragment's
		// onActivityResult with the given requestCode.
		fragment.startActivityForResult(intent, requestCode);
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return AddCurrencyFragment.class;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return null;
	}
}
