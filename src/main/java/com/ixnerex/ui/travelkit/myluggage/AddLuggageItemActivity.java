/*
 * Hosts the add luggage item fragment in a container activity, started for a result from a
 * fragment with the current configuration as an extra.
 */
package com.ixnerex.ui.travelkit.myluggage;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.ui.travelkit.myluggage.AddLuggageItemFragment;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;

import java.util.List;

public class AddLuggageItemActivity extends DespegarFragmentContainerActivity {

    /**
     * The parameter order differs from AddCurrencyActivity.start: here the configuration comes
     * before requestCode.
     */
    public static void start(Fragment fragment, CurrentConfiguration currentConfiguration, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), AddLuggageItemActivity.class);
        intent.putExtra("currentConfiguration", currentConfiguration);
        // Starting through the fragment sends the result back to that fragment under the given
        // requestCode.
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return AddLuggageItemFragment.class;
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return null;
    }

}
