/*
 * A policy entry that, when picked, opens the change-and-cancel policies screen with the
 * per-flight policy list and footer text it was constructed with.
 */
package com.ixnerex.checkout.v1.ui.policies;

import android.support.v4.app.FragmentActivity;

import com.ixnerex.checkout.v1.domain.FlightPolicy;
import com.ixnerex.checkout.v1.ui.ChangeAndCancelPoliciesActivity;

import java.util.List;

public class ChangeAndCancelPolicyInfo extends PolicyInfo {

    /**
     * Passed to the policies activity as is; because the whole entry is stored in a Bundle as
     * Serializable, this list and its elements must serialize too.
     */
    private List<FlightPolicy> flightPolicies;
    private String footer;

    public ChangeAndCancelPolicyInfo(String policyName, List<FlightPolicy> flightPolicies, String footer) {
        super(policyName);
        this.flightPolicies = flightPolicies;
        this.footer = footer;
    }

    @Override
    public void showPolicyInfo(FragmentActivity activity) {
        ChangeAndCancelPoliciesActivity.startChangeAndCancelPoliciesActivity(activity, flightPolicies, footer);
    }
}
