/*
 * Hosts the area code converter fragment in a container activity, opened through start with the
 * current configuration as an extra.
 */
package com.ixnerex.ui.travelkit.areacode;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.ui.travelkit.areacode.AreaCodeConverterFragment;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;

import java.util.List;

public class AreaCodeConverterActivity extends DespegarFragmentContainerActivity {

	public static void start(Context context, CurrentConfiguration currentConfiguration) {
		Intent intent = new Intent(context, AreaCodeConverterActivity.class);
		// Stored under the key currentConfiguration, the same key that CurrencyConverterActivity
		// and MyLuggageActivity read back with getExtra.
		intent.putExtra("currentConfiguration", currentConfiguration);
		context.startActivity(intent);
	}
	
	@Override
	public List<ProductType> getRelatedProductTypes() {
		// No related product types are reported for this screen.
		return null;
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return AreaCodeConverterFragment.class;
	}
}
