/*
 * Hosts the change-password screen. The container base class shows ChangePasswordFragment, and
 * startForResult launches this activity from a fragment with the configuration and user in the
 * intent. On 10-inch landscape screens the window is shrunk to a small dialog size, and the home
 * item finishes the activity.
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
import com.ixnerex.domain.mydespegar.user.User;
import com.gm.despegar.R;

import java.util.List;

/**
 * Activity para cambiar el password.
 */
public class ChangePasswordActivity extends DespegarFragmentContainerActivity {

    /**
     * Request code the calling fragment should match in onActivityResult.
     */
    public static final int REQUEST_CODE = 203;
    public static final String USER_EXTRA = "USER_EXTRA";
    
    public static void startForResult(Fragment parentFragment, CurrentConfiguration currentConfiguration, User user) {
        Intent intent = new Intent(parentFragment.getActivity(), ChangePasswordActivity.class);
        intent.putExtra("currentConfiguration", currentConfiguration);
        // The same key carries the user back in the RESULT_OK data set by ChangePasswordFragment.
        intent.putExtra(USER_EXTRA, user);
        // Launched through the fragment rather than its activity, so the result reaches that
        // fragment's onActivityResult.
        parentFragment.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window is sized to the dialog dimensions only on 10-inch landscape screens. Every
        // other screen keeps the default layout.
        if (ScreenUtils.is10InchesLand()) {
            getWindow().setLayout(getResources().getDimensionPixelSize(R.dimen.myDespegarSmallDialogWidth),
                                  getResources().getDimensionPixelSize(R.dimen.myDespegarSmallDialogHeight));
        }
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return ChangePasswordFragment.class;
    }
    
    @Override
	public List<ProductType> getRelatedProductTypes() {
		return ProductType.PRODUCTS_MYDESPEGAR;
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any item other than home returns false, so normal menu handling continues.
        boolean result = false;
        if (item.getItemId() == android.R.id.home) {
            finish();
            result = true;
        }
        return result;
    }

}
