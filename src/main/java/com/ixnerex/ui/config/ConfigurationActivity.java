/*
 * Activity that shows ConfigurationFragment inside the shared fragment-container layout; the
 * static start method launches it from any Context.
 */
package com.ixnerex.ui.config;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.applib.R;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.activity.DespegarFragmentContainerActivity;

import java.util.List;

public class ConfigurationActivity extends DespegarFragmentContainerActivity {

	public static void start(Context context) {
		Intent intent = new Intent(context, ConfigurationActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void innerOnCreate(Bundle savedInstanceState) {
		super.innerOnCreate(savedInstanceState);
		// The layout is set after the base class setup in super.innerOnCreate has run.
		setContentView(R.layout.fragment_container_activity);
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		// Reports no related product types and returns null rather than an empty list.
		return null;
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return ConfigurationFragment.class;
	}

}
