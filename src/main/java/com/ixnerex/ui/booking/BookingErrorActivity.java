/*
 * Screen that hosts BookingErrorFragment. start opens it with the current configuration passed as
 * an Intent extra.
 */
package com.ixnerex.ui.booking;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;

import java.util.List;

public class BookingErrorActivity extends DespegarFragmentContainerActivity {

    public static void start(Context context, CurrentConfiguration currentConfiguration) {
        Intent i = new Intent(context, BookingErrorActivity.class);
        // The extra is stored under the key "currentConfiguration", which is the name it must be
        // read back by.
        i.putExtra("currentConfiguration", currentConfiguration);
        context.startActivity(i);
    }
    
    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return BookingErrorFragment.class;
    }

    /**
     * Returns null, not an empty list, so no product types are tied to this screen.
     */
    @Override
    public List<ProductType> getRelatedProductTypes() {
        return null;
    }

}
