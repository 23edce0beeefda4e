/*
 * Starts the change-password screen with the configuration and the user in the intent extras. The
 * container hosts ChangePasswordFragment, with the navigation drawer turned on.
 */
package com.ixnerex.account.ui.profile.password;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.account.domain.ProductTypeHelper;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.List;

public class ChangePasswordActivity extends DespegarFragmentContainerActivity {

	/**
	 * The same key is used by ChangePasswordFragment to put the updated user in its result data.
	 */
	public static final String USER_EXTRA = "USER_EXTRA";

	public static void start(Activity activity, CurrentConfiguration currentConfiguration, User user) {
		Intent intent = new Intent(activity, ChangePasswordActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		intent.putExtra(USER_EXTRA, user);
		// Launched with startActivity, not startActivityForResult, so no request code goes with
		// it.
		activity.startActivity(intent);
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return ChangePasswordFragment.class;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return ProductTypeHelper.PRODUCTS_MYDESPEGAR;
	}

	@Override
	public Boolean isNavDrawerEnabled() {
		return true;
	}

}
