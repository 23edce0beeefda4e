/*
 * Recover screen for users without an account. It shows its own title and description and marks
 * the flow as PURCHASE_WITHOUT_ACCOUNT. Unlike the other recover fragments, it takes only a
 * referrer and no email. Its FinishListener hides the loading indicator and picks an error dialog
 * by failure type. The referrer is read from the arguments Bundle in onCreateView, and currentFlow
 * is set in onViewCreated.
 */
package com.ixnerex.whitelabel.auth.ui.recover;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.whitelabel.auth.R;
import com.ixnerex.whitelabel.auth.exception.CustomErrorException;
import com.ixnerex.whitelabel.auth.exception.NoNetworkException;
import com.ixnerex.whitelabel.auth.ui.errors.ErrorDialogBuilder;
import com.ixnerex.whitelabel.auth.util.ServiceUtils;

public class PurchaseWithoutAccountFragment extends RecoverFragment {
    /**
     * RecoverFlowActivity uses this tag when it looks up an existing fragment.
     */
    public static final String TAG = PurchaseWithoutAccountFragment.class.getSimpleName();

    private static final String REFERRER = "PurchaseWithoutAccountFragment.REFERRER";

    private String referrer;

    public PurchaseWithoutAccountFragment() {
        // Required empty public constructor
    }

    /**
     * Only the referrer is stored. The email field starts empty for this flow.
     */
    public static PurchaseWithoutAccountFragment newInstance(final String referrer) {
        PurchaseWithoutAccountFragment fragment = new PurchaseWithoutAccountFragment();
        Bundle args = new Bundle();
        args.putString(REFERRER, referrer);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Integer getTitleResourceId() {
        return R.string.ath_textview_purchasewithouaccountfragment_title;
    }

    @Override
    public String getDescription() {
        return getString(R.string.ath_textview_purchasewithouaccountfragment_description);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Bundle.getString with a default returns "unspecified" both when the key is missing
            // and when it maps to null. For example, newInstance(null) gives "unspecified". If
            // there are no arguments at all, referrer stays null.
            referrer = arguments.getString(REFERRER, "unspecified");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set only after the superclass has finished its view setup, whereas the sibling fragments
        // set it before super.onCreateView.
        currentFlow = FlowState.PURCHASE_WITHOUT_ACCOUNT;
    }

    @Override
    public ServiceUtils.FinishListener finishListenerBehavior() {
        // onFinishSuccess does nothing here, because RecoverFlowActivity finishes itself on
        // success.
        return new ServiceUtils.FinishListener() {
            @Override
            public void onFinishSuccess() {

            }

            @Override
            public void onFinishFailure(Throwable throwable) {
                // Hides the loading indicator, then picks a dialog. A CustomErrorException gets
                // the custom dialog with the referrer, a NoNetworkException gets the network
                // dialog, and anything else gets the generic one.
                loadingLayout.hide();
                if (throwable instanceof CustomErrorException) {
                    ErrorDialogBuilder.configureCustomErrorDialog(getActivity(),
                            ((CustomErrorException) throwable).customErrorResponse, referrer)
                            .show();
                } else if (throwable instanceof NoNetworkException) {
                    ErrorDialogBuilder.configureNetworkErrorDialog(getActivity()).show();
                } else {
                    ErrorDialogBuilder.configureErrorDialog(getActivity()).show();
                }
            }
        };
    }
}
