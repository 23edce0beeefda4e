/*
 * Hosts MyLuggageFragment and keeps the configuration passed to start. When the fragment asks to
 * add an item, it launches AddLuggageItemActivity from that fragment with request code 1, so the
 * picked item is returned to the fragment.
 */
package com.ixnerex.travelkit.ui.myluggage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.List;

public class MyLuggageActivity extends DespegarFragmentContainerActivity implements
        MyLuggageFragment.OnAddLuggageItemListener {

    private CurrentConfiguration currentConfiguration;

    public static void start(Context context, CurrentConfiguration currentConfiguration) {
        Intent intent = new Intent(context, MyLuggageActivity.class);
        intent.putExtra("currentConfiguration", currentConfiguration);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read with the same key that start wrote; it is null if the activity was started without
        // that extra.
        currentConfiguration = (CurrentConfiguration) getExtra("currentConfiguration");
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return MyLuggageFragment.class;
    }

    @Override
    public void onAddLuggageItem() {
        // Launched from the hosted fragment rather than this activity, so the result arrives in
        // the fragment with request code 1.
        AddLuggageItemActivity.start(getFragment(), currentConfiguration, 1);
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        // Reports no related product types.
        return null;
    }
}
