/*
 * Hosts the password-recovery screen shown by RecoverPasswordFragment and is launched for a result
 * from a fragment, with the current configuration in the intent. On 10-inch landscape screens the
 * window becomes dialog-sized, and the home item finishes the activity.
 */
package com.ixnerex.ui.mydespegar.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.ixnerex.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.gm.despegar.R;

import java.util.List;

public class RecoverPasswordActivity extends DespegarFragmentContainerActivity {

	/**
	 * Request code for onActivityResult. The fragment returns RESULT_OK with no data after the use
	 * case finishes and accept is pressed.
	 */
	public static final int REQUEST_CODE = 501;

	public static void startForResult(Fragment fragment,
			CurrentConfiguration currentConfiguration) {
		Intent intent = new Intent(fragment.getActivity(), RecoverPasswordActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		fragment.startActivityForResult(intent, REQUEST_CODE);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The window is resized only on 10-inch landscape screens; elsewhere it keeps its default
		// layout.
		if (ScreenUtils.is10InchesLand()) {
			getWindow().setLayout(getResources()
					.getDimensionPixelSize(R.dimen.myDespegarSmallDialogWidth),
					getResources().getDimensionPixelSize(
							R.dimen.myDespegarSmallDialogHeight));
		}
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return RecoverPasswordFragment.class;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return ProductType.PRODUCTS_MYDESPEGAR;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns false for items other than home, so normal menu handling goes on.
		boolean result = false;
		if (item.getItemId() == android.R.id.home) {
			finish();
			result = true;
		}
		return result;
	}

}
