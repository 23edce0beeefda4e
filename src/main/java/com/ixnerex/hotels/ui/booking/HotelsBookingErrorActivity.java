/*
 * Hosts HotelsBookingErrorFragment in the shared fragment container activity. start launches it
 * with no extras, so nothing is handed to the fragment through the intent.
 */
package com.ixnerex.hotels.ui.booking;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.activity.DespegarFragmentContainerActivity;

import java.util.List;

public class HotelsBookingErrorActivity extends DespegarFragmentContainerActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, HotelsBookingErrorActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return HotelsBookingErrorFragment.class;
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        // No related product types are reported for this screen.
        return null;
    }

}
