/*
 * Recover screen shown after a failed login. It marks the flow as LOGIN_FAILURE, pre-fills the
 * email and formats its description with the brand name from AuthApi's app config. newInstance
 * writes the email and referrer into the arguments Bundle, and onCreateView reads them back before
 * the superclass builds the view. The email is applied in onViewCreated, once the superclass has
 * set up emailView. Its FinishListener hides the loading indicator and shows an error dialog
 * chosen by failure type.
 */
package com.ixnerex.whitelabel.auth.ui.recover;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.whitelabel.auth.R;
import com.ixnerex.whitelabel.auth.api.AuthApi;
import com.ixnerex.whitelabel.auth.exception.CustomErrorException;
import com.ixnerex.whitelabel.auth.exception.NoNetworkException;
import com.ixnerex.whitelabel.auth.ui.errors.ErrorDialogBuilder;
import com.ixnerex.whitelabel.auth.util.ServiceUtils;

public class RetryFragment extends RecoverFragment {
    /**
     * RecoverFlowActivity uses this tag when it looks up an existing fragment.
     */
    public static final String TAG = RetryFragment.class.getSimpleName();

    /**
     * These keys have the same string values as ForgotPasswordFragment's keys. Each fragment
     * writes and reads only its own arguments Bundle, so the keys do not collide.
     */
    private static final String EMAIL = "ForgotPasswordFragment.EMAIL";
    private static final String REFERRER = "ForgotPasswordFragment.REFERRER";

    private String email;
    private String referrer;

    public RetryFragment() {
        // Required empty public constructor
    }

    /**
     * The email may be null, in which case the field is left untouched.
     */
    public static RetryFragment newInstance(final String email, final String referrer) {
        RetryFragment fragment = new RetryFragment();
        Bundle args = new Bundle();
        args.putString(EMAIL, email);
        args.putString(REFERRER, referrer);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Integer getTitleResourceId() {
        return R.string.ath_textview_retryfragment_title;
    }

    @Override
    public String getDescription() {
        // The brand name is read from AuthApi's app config each time this is called and is passed
        // as the format argument to getString.
        Object[] params = {AuthApi.get().getAppConfig().getBrandConfig().getBrandName()};
        return getString(R.string.ath_textview_retryfragment_description, params);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read before super.onCreateView, so the fields and currentFlow are set while the
        // superclass builds the view.
        Bundle arguments = getArguments();
        if (arguments != null) {
            email = arguments.getString(EMAIL);
            referrer = arguments.getString(REFERRER);
        }
        currentFlow = FlowState.LOGIN_FAILURE;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The field is filled only when an email was passed in.
        if (email != null) {
            emailView.setText(email);
        }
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
                // The loading indicator is hidden first. A CustomErrorException shows the server's
                // error with the referrer, a NoNetworkException shows the network dialog, and
                // anything else shows the generic dialog.
                loadingLayout.hide();
                if (throwable instanceof CustomErrorException) {
                    ErrorDialogBuilder.configureCustomErrorDialog(getActivity(),
                            ((CustomErrorException) throwable).customErrorResponse, referrer).show();
                } else if (throwable instanceof NoNetworkException) {
                    ErrorDialogBuilder.configureNetworkErrorDialog(getActivity())
                            .show();
                } else {
                    ErrorDialogBuilder.configureErrorDialog(getActivity()).show();
                }

            }
        };
    }
}
