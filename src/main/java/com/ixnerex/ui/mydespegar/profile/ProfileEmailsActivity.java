/*
 * Hosts ProfileEmailsFragment in a fragment container activity. On 10-inch landscape screens it
 * also resizes its window to the small dialog width and height taken from dimension resources.
 */
package com.ixnerex.ui.mydespegar.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.gm.despegar.R;

import java.util.List;

public class ProfileEmailsActivity extends DespegarFragmentContainerActivity {

    public static void start(final Context context, final CurrentConfiguration currentConfiguration) {
        Intent intent = new Intent(context, ProfileEmailsActivity.class);
        // Stored under the same key that ProfileEmailsFragment passes to getArgument to read the
        // configuration.
        intent.putExtra("currentConfiguration", currentConfiguration);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is resized only on 10-inch landscape screens; on other screens it keeps the
        // layout set by the base activity.
        if (ScreenUtils.is10InchesLand()) {
            getWindow().setLayout(getResources().getDimensionPixelSize(R.dimen.myDespegarSmallDialogWidth), getResources().getDimensionPixelSize(R.dimen.myDespegarSmallDialogHeight));
        }
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return ProfileEmailsFragment.class;
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return ProductType.PRODUCTS_MYDESPEGAR;
    }

}
