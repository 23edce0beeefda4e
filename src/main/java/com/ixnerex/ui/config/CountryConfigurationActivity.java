/*
 * Activity that hosts CountryConfigurationGridFragment; the static start method launches it from
 * any Context.
 */
package com.ixnerex.ui.config;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.activity.DespegarFragmentContainerActivity;

import java.util.List;

public class CountryConfigurationActivity extends DespegarFragmentContainerActivity {

	public static void start(Context context) {

		Intent intent = new Intent(context, CountryConfigurationActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return CountryConfigurationGridFragment.class;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		// Reports no related product types and returns null.
		return null;
	}

}
