/*
 * Hosts `ChangeAndCancelPoliciesFragment`. Its static starter packs the policy list and footer
 * text into intent extras under the keys that fragment reads.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.checkout.v1.domain.FlightPolicy;
import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;

import java.io.Serializable;
import java.util.List;

public class ChangeAndCancelPoliciesActivity extends DespegarFragmentContainerActivity {

    /**
     * Extra keys shared with `ChangeAndCancelPoliciesFragment`, which reads them in `onCreate`.
     */
    public static final String CHANGE_AND_CANCEL_POLICIES = "change_and_cancel_policies";

    public static final String CHANGE_AND_CANCEL_POLICIES_FOOTER = "change_and_cancel_policies_footer";

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return ChangeAndCancelPoliciesFragment.class;
    }

    public static void startChangeAndCancelPoliciesActivity(Context context, List<FlightPolicy> policies, String footer) {
        Intent intent = new Intent(context, ChangeAndCancelPoliciesActivity.class);
        // The cast needs the caller's list implementation to be Serializable.
        intent.putExtra(CHANGE_AND_CANCEL_POLICIES, (Serializable) policies);
        intent.putExtra(CHANGE_AND_CANCEL_POLICIES_FOOTER, footer);
        context.startActivity(intent);
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        // Reports no related product types by returning null, not an empty list.
        return null;
    }

}
