/*
 * A policy entry that shows its text in an alert dialog, using the policy name both as the dialog
 * title and as the last argument of the show call.
 */
package com.ixnerex.checkout.v1.ui.policies;

import android.support.v4.app.FragmentActivity;

import com.ixnerex.commons.android.fragment.AlertDialogFragment;

public class DialogPolicyInfo extends PolicyInfo {

    private String policyText;
    private String policyPositiveButtonText;

    public DialogPolicyInfo(String policyName, String policyText, String policyPositiveButtonText) {
        super(policyName);
        this.policyText = policyText;
        this.policyPositiveButtonText = policyPositiveButtonText;
    }

    @Override
    public void showPolicyInfo(FragmentActivity activity) {
        // A new AlertDialogFragment is created on every tap; the text and button label come from
        // this entry's fields.
        AlertDialogFragment.show(activity, new AlertDialogFragment(), getPolicyName(), policyText, policyPositiveButtonText,
                null, Boolean.valueOf(true), true, getPolicyName());
    }
}
