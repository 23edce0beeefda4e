/*
 * Hosts the luggage list fragment and opens the add luggage item screen when the fragment asks for
 * it. onCreate reads the configuration extra set by start. onAddLuggageItem forwards that
 * configuration to AddLuggageItemActivity, so the callback relies on onCreate having run.
 */
package com.ixnerex.ui.travelkit.myluggage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.ui.travelkit.myluggage.MyLuggageFragment;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;

import java.util.List;

public class MyLuggageActivity extends DespegarFragmentContainerActivity implements MyLuggageFragment.OnAddLuggageItemListener {

    /**
     * Read once in onCreate and used only to pass on to the add item screen.
     */
    private CurrentConfiguration currentConfiguration;

    public static void start(Context context, CurrentConfiguration currentConfiguration) {
        Intent intent = new Intent(context, MyLuggageActivity.class);
        intent.putExtra("currentConfiguration", currentConfiguration);
        context.startActivity(intent);
    }
    
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentConfiguration = (CurrentConfiguration) getExtra("currentConfiguration");
    }
    
    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return MyLuggageFragment.class;
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return null;
    }

    @Override
    public void onAddLuggageItem() {
        // Request code 1 is sent through the hosted fragment, so that fragment gets the result.
        AddLuggageItemActivity.start(getFragment(), currentConfiguration, 1);
    }


}
