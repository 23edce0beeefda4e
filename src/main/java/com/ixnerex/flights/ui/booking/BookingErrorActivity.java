/*
 * Hosts BookingErrorFragment in a fragment container activity. start launches it with an intent
 * that has no extras, and it reports no related product types, returning null.
 */
package com.ixnerex.flights.ui.booking;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.checkout.v1.ui.BookingErrorFragment;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.activity.DespegarFragmentContainerActivity;

import java.util.List;

public class BookingErrorActivity extends DespegarFragmentContainerActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, BookingErrorActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return BookingErrorFragment.class;
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return null;
    }
}
