/*
 * Shows one screen that either sets a new password from a recovery token or changes the signed-in
 * user's password. Which of the two it does depends on whether the activity extra TOKEN is
 * present. onCreateView reads that token, wires the views and installs the matching click handler.
 * A valid click shows a progress dialog and enqueues a network call. The callback built by
 * onChangePasswordFinished closes that dialog and then either reports to the attached Listener or
 * shows an error dialog. Both dialogs are created lazily and dropped in onStop, so they are
 * rebuilt the next time the fragment runs.
 */
package com.ixnerex.account.auth.ui.changepassword;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixnerex.account.auth.R;
import com.ixnerex.account.auth.api.AuthApi;
import com.ixnerex.account.auth.model.UserSession;
import com.ixnerex.account.auth.network.LoginConnector;
import com.ixnerex.account.auth.network.ObjectMapperFactory;
import com.ixnerex.account.auth.network.exceptions.NoNetworkException;
import com.ixnerex.account.auth.network.requests.ChangePasswordRequest;
import com.ixnerex.account.auth.network.response.CustomErrorResponse;
import com.ixnerex.account.auth.tracking.GoogleTracker;
import com.ixnerex.account.auth.ui.AbstractFragment;
import com.ixnerex.account.auth.ui.PasswordView;
import com.ixnerex.account.auth.ui.errors.CustomErrorBuilder;
import com.ixnerex.account.auth.ui.utils.ToolbarConfigurator;

import okhttp3.ResponseBody;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordFragment extends AbstractFragment {

    public static final String TAG = ChangePasswordFragment.class.getSimpleName();
    private static final Logger LOGGER = LoggerFactory.getLogger(TAG);
    /**
     * Only this status code makes the callback try to parse the error body as a
     * CustomErrorResponse; any other non-success code goes straight to the failure path.
     */
    private static final int HTTP_STATUS_BAD_REQUEST = 400;

    /**
     * Set in onAttach only when the host context implements Listener; every success and failure
     * report goes through it.
     */
    private Listener listener;
    private ScrollView scrollView;
    private TextView title;
    private PasswordView oldPassword;
    private PasswordView newPassword;
    private Button accept;
    /**
     * Recovery token from the activity extras; non-null puts the screen in recover mode (see
     * isRecover), null means a password change for the current session.
     */
    private String token;

    /**
     * Both dialogs are built on first use and reset to null in onStop.
     */
    private ProgressDialog progressDialog;
    private AlertDialog errorDialog;

    public static ChangePasswordFragment newInstance() {
        return new ChangePasswordFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ChangePasswordFragment.Listener) {
            listener = (ChangePasswordFragment.Listener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ath_fragment_changepassword, container, false);
        // Must be read before isRecover is called below, because that check looks only at this
        // field.
        token = (String) getActivityExtra("com.ixnerex.account.auth.TOKEN");
        title = (TextView) findView(view, R.id.textview_fragmentchangepassword_title);
        oldPassword = (PasswordView) findView(view, R.id.passwordview_fragmentchangepassword_old);
        newPassword = (PasswordView) findView(view, R.id.passwordview_fragmentchangepassword_new);
        accept = (Button) findView(view, R.id.button_fragmentchangepassword_accept);
        scrollView = (ScrollView) findView(view, R.id.scrollview_fragmentchangepassword);

        if (isRecover()) {
            configureRecoverView();
            // In recover mode both the old-password field and its label are hidden; the label is
            // hidden only here, not in configureRecoverView.
            findView(view, R.id.textview_fragmentchangepassword_old).setVisibility(View.GONE);
        } else {
            configureChangeView();
        }

        configureToolbar(view);

        return view;
    }

    private void configureToolbar(View view) {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar_fragmentchangepassword);
        ToolbarConfigurator.instance((AppCompatActivity) context, toolbar).hasBackButton().hasCustomContent().configure();
        // Lets this fragment receive onOptionsItemSelected, where the toolbar back button is
        // handled.
        setHasOptionsMenu(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home item is treated as a back press; the call still falls through to the
                // superclass, whose result is returned.
                getActivity().onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStop() {
        super.onStop();
        dismissLoading();
        dismissError();
        // Nulling after dismissing makes showLoading and showNetworkError build fresh dialogs with
        // the activity the fragment has when it next runs, instead of reusing these instances.
        progressDialog = null;
        errorDialog = null;
    }

    private void configureRecoverView() {
        title.setText(R.string.ath_textview_fragmentchangepassword_title_recover);
        oldPassword.setVisibility(View.GONE);
        accept.setText(R.string.ath_button_fragmentchangepassword_recover);
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posted to the view's message queue so the scroll runs after the current click is
                // handled; it happens whether or not validation passes.
                scrollView.post(new Runnable() {
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });

                // Only the new password is validated, since recover mode asks for no old password;
                // an invalid field makes no request.
                if (newPassword.isValid()) {
                    recoverAccount();
                }
            }
        });
    }

    private void configureChangeView() {
        title.setText(R.string.ath_textview_fragmentchangepassword_title_change);
        oldPassword.setVisibility(View.VISIBLE);
        accept.setText(R.string.ath_button_fragmentchangepassword_change);
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollView.post(new Runnable() {
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });

                // Because of &&, oldPassword is checked only when newPassword passes; both must be
                // valid before any request is made.
                if (newPassword.isValid() && oldPassword.isValid()) {
                    changePassword();
                }
            }
        });
    }

    private void createNetworkErrorDialog() {
        errorDialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.ath_alert_no_connection_title)
                .setMessage(R.string.ath_alert_no_connection_message)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
    }

    /**
     * Does nothing when the fragment has no activity, because the dialog builder needs one.
     */
    private void showNetworkError() {
        if (getActivity() != null) {
            if (errorDialog == null) {
                createNetworkErrorDialog();
            }
            errorDialog.show();
        }
    }

    private void dismissError() {
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
    }

    /**
     * The message is fixed at creation according to isRecover, and a tap outside the dialog does
     * not close it.
     */
    private void createProgressDialog() {
        progressDialog = new ProgressDialog(getActivity());
        if (isRecover()) {
            progressDialog.setMessage(getContext().getApplicationContext()
                    .getString(R.string.ath_alert_fragmentchangepassword_recover));
        } else {
            progressDialog.setMessage(getContext().getApplicationContext()
                    .getString(R.string.ath_alert_fragmentchangepassword_change));
        }
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.dismiss();
    }

    private boolean isRecover() {
        return token != null;
    }

    private void recoverAccount() {
        showLoading();
        // Built from the new password and the recovery token, with the old password and user id
        // left null; the token, not a session, goes with this request.
        ChangePasswordRequest changePasswordRequest = new ChangePasswordRequest(newPassword
                .getText(), null, token, null);
        LoginConnector.recoverAccount(changePasswordRequest).enqueue(onChangePasswordFinished());
    }

    private void changePassword() {
        showLoading();
        // Without a session there is no token to send, so the loading dialog is closed again and
        // the listener gets a failure without any request being made.
        UserSession userSession = AuthApi.get().getUserSession();
        if (userSession == null) {
            dismissLoading();
            if (isRecover()) {
                GoogleTracker.get().sendEvent("account-account", "Recovery-Password", "Error");
            }
            listener.onChangePasswordFinishedFailed();
        } else {
            // The session's level2Token is passed separately to changePassword, while the request
            // itself carries both passwords and the user id.
            String sessionToken = userSession.level2Token;
            ChangePasswordRequest changePasswordRequest = new ChangePasswordRequest(newPassword.getText(), oldPassword
                    .getText(), null, userSession.user.id);
            LoginConnector.changePassword(changePasswordRequest, sessionToken).enqueue(onChangePasswordFinished());
        }
    }

    /**
     * Returns a new callback for each call; recover and change share it, so outcomes are handled
     * identically apart from the tracker event sent in recover mode.
     */
    private Callback<ResponseBody> onChangePasswordFinished() {

        return new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dismissLoading();
                // Example: a 400 whose body parses with notify true shows the server-described
                // dialog and stops here; a 400 with notify false, or with a body that cannot be
                // parsed, falls through and, not being successful, reports failure to the
                // listener.
                if (response.code() == HTTP_STATUS_BAD_REQUEST) {
                    try {
                        CustomErrorResponse customErrorResponse = ObjectMapperFactory.get().readValue(
                                response.errorBody().string(), CustomErrorResponse.class);
                        if (customErrorResponse.getNotify()) {
                            new CustomErrorBuilder(getActivity()).setResponse(customErrorResponse).build().show();
                            return;
                        }
                    } catch (Exception e) {
                        // A read or parse problem is only logged, so the generic failure path
                        // below still runs.
                        LOGGER.error("An error has occurred when trying to transform retrofit Generic " +
                                "Response to Custom Error Response");
                    }
                }
                // Success means a 2xx status; a 500, for example, reaches the else branch.
                if (response.isSuccessful()) {
                    listener.onChangePasswordFinishedSuccess();
                } else {
                    if (isRecover()) {
                        GoogleTracker.get().sendEvent("account-account", "Recovery-Password", "Error");
                    }
                    listener.onChangePasswordFinishedFailed();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LOGGER.error("An error has occurred when trying to change password or recover account. Exception was {}", t);
                dismissLoading();
                // A missing connection shows an informational dialog and makes no listener call,
                // leaving the screen open; any other failure is reported to the listener.
                if (t instanceof NoNetworkException) {
                    showNetworkError();
                } else {
                    listener.onChangePasswordFinishedFailed();
                }
            }
        };
    }
    
    private void showLoading() {
        // Skipped when the fragment is not attached, because both the dialog and its message need
        // the activity and application context.
        if (getActivity() != null && getContext() != null && getContext().getApplicationContext() != null) {
            if (progressDialog == null) {
                createProgressDialog();
            }
            progressDialog.show();
        }
    }

    private void dismissLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Implemented by the host activity to learn the outcome; failure is reported for a missing
     * session and for unsuccessful or failed requests other than no-network.
     */
    public interface Listener {
        void onChangePasswordFinishedSuccess();

        void onChangePasswordFinishedFailed();
    }
}
