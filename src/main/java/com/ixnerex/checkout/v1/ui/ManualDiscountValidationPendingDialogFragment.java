/*
 * Shows a Yes/No notice about a pending manual discount validation and passes only the Yes click
 * to a caller-supplied callback. The callback is kept in an instance field set before showing, not
 * in fragment arguments. A framework-recreated instance therefore has no callback, and the null
 * check makes Yes do nothing. No does not run a handler of its own here.
 */
package com.ixnerex.checkout.v1.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.ixnerex.checkout.R;
import com.ixnerex.commons.android.fragment.AlertDialogFragment;

public class ManualDiscountValidationPendingDialogFragment extends AlertDialogFragment {

    private OnPositiveButtonClickListener positiveButtonClickListener;

    public static void show(Fragment targetFragment, OnPositiveButtonClickListener _positiveButtonClickListener) {
        ManualDiscountValidationPendingDialogFragment dialogFragment = new ManualDiscountValidationPendingDialogFragment();
        dialogFragment.setOnPositiveButtonClickListener(_positiveButtonClickListener);
        FragmentActivity activity = targetFragment.getActivity();

        String message = activity.getString(R.string.chkPendingDiscountValidationAlertDialogMessage);
        // The notice title, message and button labels all come from the host activity's string
        // resources.
        show(activity, dialogFragment, activity.getString(R.string.notice), message, activity.getString(R.string.yes),
                activity.getString(R.string.no), false, false, null);

    }

    private void setOnPositiveButtonClickListener(OnPositiveButtonClickListener _positiveButtonClickListener) {
        this.positiveButtonClickListener = _positiveButtonClickListener;
    }

    @Override
    protected void onPositiveClick() {
        if(positiveButtonClickListener != null) {
            positiveButtonClickListener.onPositiveButtonClick();
        }

    }

    public interface OnPositiveButtonClickListener {
        void onPositiveButtonClick();
    }
}
