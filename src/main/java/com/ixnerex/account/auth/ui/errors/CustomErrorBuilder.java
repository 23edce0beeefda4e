/*
 * Turns a server error description into an AlertDialog. The title and message come from the
 * CustomErrorResponse, with a default message when none is given, and each action becomes a button
 * whose slot follows its type. The context also serves as the CustomErrorRedirecter.Listener. A
 * button whose redirect target contains a known path is handled inside the app through that
 * listener, and any other target opens as a VIEW intent. setResponse must be called before build,
 * since build reads the response fields.
 */
package com.ixnerex.account.auth.ui.errors;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.ixnerex.account.auth.R;
import com.ixnerex.account.auth.network.response.CustomErrorAction;
import com.ixnerex.account.auth.network.response.CustomErrorResponse;
import com.ixnerex.account.auth.network.response.CustomErrorType;

public class CustomErrorBuilder {

    /**
     * Matched with contains, not equality, so a URL with one of these paths anywhere in it counts
     * as local.
     */
    private final static String REGISTER_URL = "/aftersale/register";
    private final static String LOGIN_URL = "/aftersale/login";
    private final static String FORGOT_PASSWORD_URL = "/aftersale/forgot-password";
    private final static String LOCAL_LOGIN_URL = "/aftersale/despegar-login";

    private Context context;
    private CustomErrorResponse customErrorResponse;
    private CustomErrorRedirecter.Listener listener;

    public CustomErrorBuilder(Context context) {
        this.context = context;
        // The cast throws ClassCastException unless the context implements
        // CustomErrorRedirecter.Listener, so only such contexts can be passed.
        this.listener = (CustomErrorRedirecter.Listener) context;
    }

    public CustomErrorBuilder setResponse(CustomErrorResponse customErrorResponse) {
        this.customErrorResponse = customErrorResponse;
        return this;
    }

    public AlertDialog build() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (customErrorResponse.getTitle() != null) {
            builder.setTitle(customErrorResponse.getTitle());
        }
        if (customErrorResponse.getMessage() != null) {
            builder.setMessage(customErrorResponse.getMessage());
        } else {
            builder.setMessage(context.getString(R.string.ath_alert_default_error_message));
        }
        // With no actions the dialog gets a single dismissing button with the platform's yes
        // label.
        if (customErrorResponse.getActions() == null || customErrorResponse.getActions().isEmpty()) {
            createButton(builder, context.getString(android.R.string.yes));
        } else {
            // AlertDialog.Builder holds one positive, one negative and one neutral button, so when
            // two actions share a type the later one replaces the earlier.
            for (CustomErrorAction action : customErrorResponse.getActions()) {
                createButton(builder, action.getTitle(), action.getType(), action.getRedirectTo());
            }
        }
        return builder.create();
    }

    private void createButton(AlertDialog.Builder builder, String title) {
        createButton(builder, title, null, null);
    }

    private void createButton(AlertDialog.Builder builder, String title, CustomErrorType type, final String redirectTo) {
        // A null type, used for the default button, makes a positive button that only dismisses.
        if (type == null) {
            builder.setPositiveButton(title, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        } else {
            switch (type) {
                case NEGATIVE:
                    builder.setNegativeButton(title, createOnClickListener(redirectTo));
                    break;
                case POSITIVE:
                    builder.setPositiveButton(title, createOnClickListener(redirectTo));
                    break;
                case NEUTRAL:
                    builder.setNeutralButton(title, createOnClickListener(redirectTo));
                    break;
            }
        }
    }

    private DialogInterface.OnClickListener createOnClickListener(final String redirectTo) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // An action without a redirect target just dismisses the dialog.
                if (redirectTo != null) {
                    // Local handling is tried first, and the target is opened as a VIEW intent
                    // only when it matches none of the known paths; NEW_TASK lets startActivity
                    // work from a non-activity context.
                    if (listener == null || !redirectLocal(redirectTo)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(redirectTo));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }
                } else {
                    dialog.dismiss();
                }
            }
        };
    }

    private boolean redirectLocal(String redirectTo) {
        boolean isLocalRedirect = true;
        // Checks run in this order and the first match wins. For example, a target containing
        // LOGIN_URL calls onGoToLogin, while one that contains only FORGOT_PASSWORD_URL calls
        // onGoToForgotPassword.
        if (redirectTo.contains(LOGIN_URL)) {
            listener.onGoToLogin();
        } else if (redirectTo.contains(LOCAL_LOGIN_URL)) {
            listener.onGoToLocalLogin();
        } else if (redirectTo.contains(REGISTER_URL)) {
            listener.onGoToRegister();
        } else if (redirectTo.contains(FORGOT_PASSWORD_URL)) {
            listener.onGoToForgotPassword();
        } else {
            isLocalRedirect = false;
        }

        return isLocalRedirect;
    }
}
