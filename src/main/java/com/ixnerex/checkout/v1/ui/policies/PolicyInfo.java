/*
 * Serializable base for policy entries: each keeps a display name and defines how it opens itself
 * from an activity when it is picked.
 */
package com.ixnerex.checkout.v1.ui.policies;

import android.support.v4.app.FragmentActivity;

import java.io.Serializable;

public abstract class PolicyInfo implements Serializable {

    private String policyName;

    protected PolicyInfo(String policyName)  {
        this.policyName = policyName;
    }

    public abstract void showPolicyInfo(FragmentActivity activity);

    public String getPolicyName() {
        return policyName;
    }

}
