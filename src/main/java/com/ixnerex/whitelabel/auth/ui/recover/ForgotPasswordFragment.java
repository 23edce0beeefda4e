/*
 * Recover screen for users who have an account. It shows its own title and description, pre-fills
 * the email field and marks the flow as FORGOT_PASSWORD. It also supplies a FinishListener that
 * turns request failures into error dialogs. newInstance writes the email and referrer into the
 * arguments Bundle, and onCreateView reads them back before the superclass builds the view. The
 * email is applied in onViewCreated, after the superclass has set up emailView.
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

public class ForgotPasswordFragment extends RecoverFragment {
    /**
     * RecoverFlowActivity uses this tag when it looks up an existing fragment.
     */
    public static final String TAG = ForgotPasswordFragment.class.getSimpleName();

    /**
     * Bundle keys, prefixed with the class name. newInstance writes them and onCreateView reads
     * them.
     */
    private static final String EMAIL = "ForgotPasswordFragment.EMAIL";
    private static final String REFERRER = "ForgotPasswordFragment.REFERRER";

    private String email;
    private String referrer;

    public ForgotPasswordFragment() {
        // Required empty public constructor
    }

    /**
     * A null email is allowed. It is stored as null, and the email field is then left untouched.
     */
    public static ForgotPasswordFragment newInstance(final String email, final String referrer) {
        ForgotPasswordFragment fragment = new ForgotPasswordFragment();
        Bundle args = new Bundle();
        args.putString(EMAIL, email);
        args.putString(REFERRER, referrer);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Integer getTitleResourceId() {
        return R.string.ath_textview_forgotpasswordfragment_title;
    }

    @Override
    public String getDescription() {
        return getString(R.string.ath_textview_forgotpasswordfragment_description);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fields and currentFlow are set before super.onCreateView so they are already in place
        // while the superclass builds the view. Without arguments, both fields stay null.
        Bundle arguments = getArguments();
        if (arguments != null) {
            email = arguments.getString(EMAIL);
            referrer = arguments.getString(REFERRER);
        }
        currentFlow = FlowState.FORGOT_PASSWORD;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The field is filled only when an email was passed, so it keeps its default content
        // otherwise.
        if (email != null) {
            emailView.setText(email);
        }
    }

    @Override
    public ServiceUtils.FinishListener finishListenerBehavior() {
        // onFinishSuccess does nothing here. On success, RecoverFlowActivity.onRecoverSuccess sets
        // the result and finishes the activity.
        return new ServiceUtils.FinishListener() {
            @Override
            public void onFinishSuccess() {

            }

            @Override
            public void onFinishFailure(Throwable throwable) {
                // The loading indicator is hidden before any dialog is shown. A
                // CustomErrorException shows the server's custom error along with the referrer, a
                // NoNetworkException shows the network dialog, and any other throwable shows the
                // generic dialog.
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
