/*
 * Entry point for the unit converter: start() launches this activity with the current
 * configuration as the "currentConfiguration" extra, and the container base class shows
 * UnitConverterFragment.
 */
package com.ixnerex.travelkit.ui.unitconverter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.List;

public class UnitConverterActivity extends DespegarFragmentContainerActivity {

	public static void start(Context context, CurrentConfiguration currentConfiguration) {
		Intent intent = new Intent(context, UnitConverterActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		context.startActivity(intent);
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return UnitConverterFragment.class;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		// No related product types are reported; callers get null, not an empty list.
		return null;
	}
}
