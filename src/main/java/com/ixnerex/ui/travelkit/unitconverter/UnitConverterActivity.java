/*
 * Opens a screen that hosts the unit converter fragment. Callers go through the static start
 * method, which puts the given configuration into the intent under the key "currentConfiguration";
 * the base container activity then shows the fragment class that getFragmentClass returns.
 */
package com.ixnerex.ui.travelkit.unitconverter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.ui.travelkit.unitconverter.UnitConverterFragment;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;

import java.util.List;

public class UnitConverterActivity extends DespegarFragmentContainerActivity {
	
	
	public static void start (Context context, CurrentConfiguration currentConfiguration){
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
		return null;
	}

}
