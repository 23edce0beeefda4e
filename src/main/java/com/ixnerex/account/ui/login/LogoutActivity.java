/*
 * Opens the logout screen, a container activity whose one fragment is LogoutFragment, with the
 * current configuration passed as an extra.
 */
package com.ixnerex.account.ui.login;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.account.domain.ProductTypeHelper;
import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.List;

public class LogoutActivity extends DespegarFragmentContainerActivity {
	
	public static void start(Context context, CurrentConfiguration currentConfiguration) {
		Intent intent = getStartIntent(context, currentConfiguration);
		context.startActivity(intent);
	}
	
	/**
	 * Callers that need the intent without starting it, or want to start it their own way, can use
	 * this; start uses it directly.
	 */
	public static Intent getStartIntent(Context context, CurrentConfiguration currentConfiguration) {
		Intent intent = new Intent(context, LogoutActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		return intent;
	}
	
	/**
	 * LogoutFragment gets the Facebook logout result only when hosted here, because
	 * FacebookLoginHelperFragment matches LogoutActivity by exact class.
	 */
	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return LogoutFragment.class;
	}
	
	@Override
	public List<ProductType> getRelatedProductTypes() {
		return ProductTypeHelper.PRODUCTS_MYDESPEGAR;
	}
}
