/*
 * Hosts `PackagesBookingErrorFragment`. `start` launches the screen with a bare `Intent` that
 * carries no extras. `getRelatedProductTypes` returns null, declaring no related product types.
 */
package com.ixnerex.packages.ui.booking;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;

import java.util.List;

public class PackagesBookingErrorActivity extends DespegarFragmentContainerActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, PackagesBookingErrorActivity.class);

        context.startActivity(intent);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return PackagesBookingErrorFragment.class;
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return null;
    }
    
}
