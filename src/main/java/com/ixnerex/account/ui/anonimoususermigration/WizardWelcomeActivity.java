/*
 * Entry activity for the migration wizard. start passes the CurrentConfiguration as the
 * "currentConfiguration" extra and opens this container, which hosts WizardWelcomeFragment. That
 * fragment reads the extra back in onCreate.
 */
package com.ixnerex.account.ui.anonimoususermigration;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.account.domain.ProductTypeHelper;
import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.List;

public class WizardWelcomeActivity extends DespegarFragmentContainerActivity {
	

    public static void start(Activity activity, CurrentConfiguration currentConfiguration) {
        Intent intent = new Intent(activity, WizardWelcomeActivity.class);
        // The key must match the one WizardWelcomeFragment reads with getExtra.
        intent.putExtra("currentConfiguration", currentConfiguration);
        activity.startActivity(intent);
    }
	
	@Override
    protected Class<? extends Fragment> getFragmentClass() {			
		return WizardWelcomeFragment.class;
	}

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return ProductTypeHelper.PRODUCTS_MYDESPEGAR;
    }
	
}
