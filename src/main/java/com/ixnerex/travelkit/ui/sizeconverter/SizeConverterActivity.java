/*
 * Opens the size converter: start() builds an explicit intent for this activity carrying the
 * current configuration under the key "currentConfiguration", and the container base class hosts
 * SizeConverterFragment as its content.
 */
package com.ixnerex.travelkit.ui.sizeconverter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.List;

public class SizeConverterActivity extends DespegarFragmentContainerActivity {

	public static void start(Context context, CurrentConfiguration currentConfiguration) {
		Intent intent = new Intent(context, SizeConverterActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		context.startActivity(intent);
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return SizeConverterFragment.class;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		// Reports no related product types, returning null rather than an empty list.
		return null;
	}
}
