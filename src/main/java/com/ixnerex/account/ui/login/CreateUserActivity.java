/*
 * Shows the registration fragment inside the shared login layout and adds a close button. It is
 * meant to be started through startForResult, so its result returns to the calling fragment under
 * REQUEST_CODE.
 */
package com.ixnerex.account.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.ProductTypeHelper;
import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.List;

/**
 * Hosts the registration form of the older login screens.
 */
public class CreateUserActivity extends DespegarFragmentContainerActivity {

	public static final int REQUEST_CODE = 502;

	/**
	 * fragment.startActivityForResult sends the result to that fragment's onActivityResult rather
	 * than to its activity. The configuration travels under the "currentConfiguration" extra.
	 */
	public static void startForResult(Fragment fragment, CurrentConfiguration currentConfiguration) {
		Intent intent = new Intent(fragment.getActivity(), CreateUserActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		fragment.startActivityForResult(intent, REQUEST_CODE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acc_login_activity);
		// closeImage must be in acc_login_activity, or findView gives no view to attach the
		// listener to.
		findView(R.id.closeImage).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishing without setResult here returns RESULT_CANCELED to the caller, unless a
				// result was set earlier.
				finish();
			}
		});
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return CreateUserFragment.class;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return ProductTypeHelper.PRODUCTS_MYDESPEGAR;
	}

}
