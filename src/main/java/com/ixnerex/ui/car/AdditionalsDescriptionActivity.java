/*
 * Opens a screen that hosts AdditionalsDescriptionFragment as its content. The current
 * configuration and the list of additionals are passed to it as intent extras.
 */
package com.ixnerex.ui.car;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.domain.car.Additional;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;

import java.io.Serializable;
import java.util.List;

public class AdditionalsDescriptionActivity extends DespegarFragmentContainerActivity {

    public static void start(Context context, CurrentConfiguration currentConfiguration, List<Additional> additionals) {
        Intent intent = new Intent(context, AdditionalsDescriptionActivity.class);

        intent.putExtra("currentConfiguration", currentConfiguration);
        // The cast lets the list travel as a serializable extra, so the runtime List passed in
        // must implement Serializable or the cast throws. The key equals
        // AdditionalsDescriptionFragment.ADDITIONALS_EXTRA.
        intent.putExtra("additionalsExtra", (Serializable) additionals);

        context.startActivity(intent);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return AdditionalsDescriptionFragment.class;
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return null;
    }
}
