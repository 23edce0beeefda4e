/*
 * Hosts WizardWelcomeFragment as the welcome screen of the migration wizard. startForResult
 * launches it from a fragment with the "currentConfiguration" extra and request code 303, so the
 * result comes back to that fragment's onActivityResult.
 */
package com.ixnerex.ui.mydespegar.anonimoususermigration;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;

import java.util.List;

public class WizardWelcomeActivity extends DespegarFragmentContainerActivity {
    
    public static final int REQUEST_CODE = 303;
    
    public static void startForResult(Fragment fragment, CurrentConfiguration currentConfiguration) {
        Intent intent = new Intent(fragment.getActivity(), WizardWelcomeActivity.class);
        intent.putExtra("currentConfiguration", currentConfiguration);
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }
    
    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return WizardWelcomeFragment.class;
    }
    
    @Override
    public List<ProductType> getRelatedProductTypes() {
        return ProductType.PRODUCTS_MYDESPEGAR;
    }
}
