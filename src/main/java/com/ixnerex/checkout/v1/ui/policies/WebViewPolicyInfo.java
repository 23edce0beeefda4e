/*
 * A policy entry that opens its URL in a web view activity titled with the policy name.
 */
package com.ixnerex.checkout.v1.ui.policies;

import android.support.v4.app.FragmentActivity;

import com.ixnerex.core.ui.WebViewActivity;

public class WebViewPolicyInfo extends PolicyInfo {

    String policyURL;
    
    public WebViewPolicyInfo(String policyName, String policyURL) {
        super(policyName);
        this.policyURL = policyURL;
    }

    @Override
    public void showPolicyInfo(FragmentActivity activity) {
        WebViewActivity.start(activity, policyURL, getPolicyName());
    }
}
