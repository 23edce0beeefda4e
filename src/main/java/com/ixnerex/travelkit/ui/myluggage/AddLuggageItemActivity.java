/*
 * Container activity that shows AddLuggageItemFragment. start launches it for a result from the
 * given fragment, so the picked item comes back to that fragment's onActivityResult.
 */
package com.ixnerex.travelkit.ui.myluggage;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.List;

public class AddLuggageItemActivity extends DespegarFragmentContainerActivity {
    
    public static void start(Fragment fragment, CurrentConfiguration currentConfiguration, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), AddLuggageItemActivity.class);
        // Same extra key that MyLuggageActivity uses for the configuration.
        intent.putExtra("currentConfiguration", currentConfiguration);
        
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return AddLuggageItemFragment.class;
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        // Reports no related product types.
        return null;
    }
}
