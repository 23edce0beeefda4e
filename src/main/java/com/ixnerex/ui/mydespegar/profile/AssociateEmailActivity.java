/*
 * Activity that hosts AssociateEmailFragment in the shared fragment container. It is started for a
 * result from a fragment, so the result comes back to that fragment's onActivityResult. On
 * ten-inch landscape screens the window is sized as a small dialog. The home button closes it
 * without setting a result, which the caller sees as RESULT_CANCELED.
 */
package com.ixnerex.ui.mydespegar.profile;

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

/**
 * Asks for a new email address to associate with the account. The address comes back to the
 * calling fragment as the Email extra "email_added" with RESULT_OK; the caller stores it.
 */
public class AssociateEmailActivity extends DespegarFragmentContainerActivity {

	public static void start(Fragment fragment, CurrentConfiguration currentConfiguration, int requestCode) {
		Intent intent = new Intent(fragment.getActivity(), AssociateEmailActivity.class);
		// The configuration travels as the "currentConfiguration" extra. Starting through the
		// fragment routes the result to that fragment rather than only to its activity.
		intent.putExtra("currentConfiguration", currentConfiguration);
		fragment.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (ScreenUtils.is10InchesLand()) {
			// The width and height come from dimension resources. Other screens keep the theme's
			// window size.
			getWindow().setLayout(getResources().getDimensionPixelSize(R.dimen.myDespegarSmallDialogWidth),
					getResources().getDimensionPixelSize(R.dimen.myDespegarSmallDialogHeight));
		}
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return AssociateEmailFragment.class;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return ProductType.PRODUCTS_MYDESPEGAR;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		// Other menu items return false, so they are not consumed here.
		if (item.getItemId() == android.R.id.home) {
			finish();
			result = true;
		}
		return result;
	}
}
