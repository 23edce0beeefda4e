/*
 * Hosts WishlistGridFragment in the shared fragment-container activity, started with the
 * configuration carried as an intent extra. The home button closes the screen.
 */
package com.ixnerex.ui.mydespegar.wishlist;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.ixnerex.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;

import java.util.List;

public class WishlistGridActivity extends DespegarFragmentContainerActivity {

    public static void start(Context context, CurrentConfiguration currentConfiguration) {
        Intent intent = getIntent(context, currentConfiguration);
        context.startActivity(intent);
    }
    
    /**
     * The configuration is stored under the "currentConfiguration" key; start uses this intent
     * unchanged.
     */
    public static Intent getIntent(Context context, CurrentConfiguration currentConfiguration) {
        Intent intent = new Intent(context, WishlistGridActivity.class);
        intent.putExtra("currentConfiguration", currentConfiguration);
        return intent;
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return WishlistGridFragment.class;
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return ProductType.PRODUCTS_MYDESPEGAR;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            handled = true;
            break;
        default:
            handled = false;
        }
        return handled;
    }
}
