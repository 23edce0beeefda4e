/*
 * Hosts the area code converter screen. It names AreaCodeConverterFragment as the fragment to
 * show, and start() opens the activity with the current configuration attached to the intent.
 */
package com.ixnerex.travelkit.ui.areacode;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.List;

public class AreaCodeConverterActivity extends DespegarFragmentContainerActivity {

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return AreaCodeConverterFragment.class;
	}

	public static void start(Context context, CurrentConfiguration config) {
		Intent i = new Intent(context, AreaCodeConverterActivity.class);
		// The configuration goes under the key "currentConfiguration", the same key
		// CurrencyConverterActivity reads back with getExtra.
		i.putExtra("currentConfiguration", config);
		context.startActivity(i);
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return null;
	}

}
