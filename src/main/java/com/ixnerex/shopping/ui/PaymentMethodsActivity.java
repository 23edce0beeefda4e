/*
 * Hosts a PaymentMethodsFragment in a container activity. start packs the payment methods, title,
 * optional initial query and related product types into extras and launches from the calling
 * fragment with startActivityForResult. That makes the result come back to that fragment. Back
 * presses are first forwarded to the hosted fragment.
 */
package com.ixnerex.shopping.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.activity.DespegarFragmentContainerActivity;
import com.ixnerex.shopping.domain.PaymentMethod;

import java.io.Serializable;
import java.util.List;

public class PaymentMethodsActivity extends DespegarFragmentContainerActivity {

    private static final String RELATED_PRODUCT_TYPES_EXTRA = "relatedProductTypesExtra";

    public static void start(Fragment caller, List<PaymentMethod> paymentMethod, String title, List<ProductType> relatedProductTypes, int requestCode) {
        // This overload passes a null initial query.
        start(caller, paymentMethod, title, relatedProductTypes, requestCode, null);
    }

    public static void start(Fragment caller, List<PaymentMethod> paymentMethod, String title, List<ProductType> relatedProductTypes, int requestCode, String initialQuery) {
        Intent i = new Intent(caller.getActivity(), PaymentMethodsActivity.class);
        // The cast needs the caller's list implementation to be Serializable, otherwise it throws
        // ClassCastException.
        i.putExtra("paymentMethodsExtra", (Serializable) paymentMethod);
        i.putExtra("titleExtra", title);
        i.putExtra("initialQuery", initialQuery);
        i.putExtra(RELATED_PRODUCT_TYPES_EXTRA, (Serializable) relatedProductTypes);
        caller.startActivityForResult(i, requestCode);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return PaymentMethodsFragment.class;
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return (List<ProductType>) getExtra(RELATED_PRODUCT_TYPES_EXTRA);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onBackPressed() {
        ((PaymentMethodsFragment) getFragment()).onBackPressed();
        super.onBackPressed();
    }
}
