/*
 * Implements the password-step View. onCreateView binds the widgets, reads the email from the host
 * activity and initializes the presenter before wiring any listeners. Taps on Enter, the keyboard
 * Done button and Forgot password go to the presenter. The presenter calls back here to show
 * loading, inline or dialog errors, or to navigate; navigation is passed on to the host activity's
 * Listener. A single errorDialog field holds whichever error dialog is current. Each new error
 * replaces it, and onStop dismisses and clears it.
 */
package com.ixnerex.account.auth.ui.login.local.step3;

import android.app.Activity;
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
import com.ixnerex.account.auth.network.response.CustomErrorResponse;
import com.ixnerex.account.auth.ui.AbstractFragment;
import com.ixnerex.account.auth.ui.PasswordView;
import com.ixnerex.account.auth.ui.errors.CustomErrorBuilder;
import com.ixnerex.account.auth.ui.utils.ToolbarConfigurator;
import com.ixnerex.eva.widget.LoadingLayout;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LocalLoginStep3Fragment extends AbstractFragment implements LocalLoginStep3.View {
    /**
     * Used by the host activity to find this fragment after recreation and as the logger name.
     */
    public static final String TAG = LocalLoginStep3Fragment.class.getSimpleName();
    private static final Logger LOGGER = LoggerFactory.getLogger(LocalLoginStep3Fragment.TAG);

    /**
     * Implemented by the host activity; onAttach stores it only when the attaching context
     * implements it.
     */
    interface Listener {
        void onForgotPasswordButtonClicked(String email);
        void onLoginSuccess(String username);
    }

    /**
     * Stays null unless the attaching context implements Listener; the navigation methods below
     * call it directly.
     */
    private Listener listener;

    private LoadingLayout loadingLayout;
    private TextView title;
    private PasswordView password;
    private Button enter;
    private ScrollView scrollView;
    private Button forgotPassword;
    /**
     * Created with the fragment, so a new fragment instance gets a fresh presenter with no email
     * until onCreateView initializes it.
     */
    private LocalLoginStep3Presenter presenter = new LocalLoginStep3Presenter();
    /**
     * Holds at most one dialog at a time: the generic error or the no-connection dialog.
     */
    private AlertDialog errorDialog;

    public static LocalLoginStep3Fragment newInstance() {
        return new LocalLoginStep3Fragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof LocalLoginStep3Fragment.Listener) {
            this.listener = (LocalLoginStep3Fragment.Listener)context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ath_fragment_localloginstep3, container, false);

        loadingLayout = (LoadingLayout)this.findView(view, R.id.loadinglayout_fragmentlocalloginstep3);
        title = (TextView)this.findView(view, R.id.textview_fragmentlocalloginstep3_title);
        enter = (Button)this.findView(view, R.id.button_fragmentlocalloginstep3_enter);
        scrollView = (ScrollView)this.findView(view, R.id.scrollview_fragmentlocalloginstep3);
        forgotPassword = (Button)this.findView(view, R.id.button_fragmentlocalloginstep3_forgotpassword);
        password = (PasswordView)this.findView(view, R.id.passwordview_fragmentlocalloginstep3);

        // The email comes from the host activity's intent under the EMAIL key, not from fragment
        // arguments.
        String email = (String)this.getActivityExtra(LocalLoginStep3Activity.EMAIL);
        // Must run after the findView calls, because initialize immediately hides loadingLayout
        // and sets the title text.
        presenter.initialize(this, email);

        configurePasswordView();
        configureEnterButton();
        configureForgotPasswordButton();
        addToolbar(view);

        return view;
    }

    @Override
    public void onStop() {
        super.onStop();

        // Loading is hidden together with the dialog, because the dialog's OK button is the other
        // place that hides it after a failed request.
        if((errorDialog != null) && errorDialog.isShowing()) {
            loadingLayout.hide();
            errorDialog.dismiss();
        }
        // Cleared even when no dialog was showing, so the next error always builds a new dialog.
        errorDialog = null;
    }

    /**
     * The OK button hides the loading layout, because the presenter's onFailure path shows this
     * dialog without hiding loading itself.
     */
    private void configureErrorDialog(Context context) {
        errorDialog = new AlertDialog.Builder(context).
                setTitle(R.string.ath_alert_localloginstep3_error_title).
                setMessage(R.string.ath_alert_localloginstep3_error_message).
                setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        loadingLayout.hide();
                        dialog.dismiss();
                    }
                }).
                create();
    }
    private void configureNetworkErrorDialog(Context context) {
        errorDialog = new AlertDialog.Builder(context).
                setTitle(R.string.ath_alert_no_connection_title).
                setMessage(R.string.ath_alert_no_connection_message).
                setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        loadingLayout.hide();
                        dialog.dismiss();
                    }
                }).
                create();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow reuses the activity's back handling, so it goes to the same
            // previous step as the system back button.
            case android.R.id.home:
                getActivity().onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setTitleEmail(String email) {
        // Skips the update when the fragment has no context, for example when it is detached.
        // Otherwise it formats the title string with the email.
        if(this.getContext() != null && this.getContext().getApplicationContext() != null)
            this.title.setText(this.getContext().getApplicationContext().getString(R.string.ath_textview_fragmentlocalloginstep3_title, email));
    }

    @Override
    public String getPassword() {
        return this.password.getText();
    }

    /**
     * Despite its name, this only forwards to the listener's forgot-password callback; the
     * activity chooses between step 4 and the forgot-password screen.
     */
    @Override
    public void showLocalLoginStep4Step(String email) {
        listener.onForgotPasswordButtonClicked(email);
    }

    private void configurePasswordView() {
        this.password.setOnDoneButtonClicked(new PasswordView.OnDoneButtonClicked() {
            @Override
            public void onDoneButtonClicked() {
                // The scroll is posted so it runs after the current UI work, keeping the Enter
                // button and any error text in view while the presenter validates and may start
                // the request.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
                presenter.onCompleteForm();
            }
        });
    }

    private void configureEnterButton() {
        this.enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same sequence as the keyboard Done action, so both ways of submitting behave
                // alike.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
                presenter.onCompleteForm();
            }
        });
    }

    private void configureForgotPasswordButton() {
        this.forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onForgotPasswordClicked();
            }
        });
    }

    @Override
    public void hideLoading() {
        this.loadingLayout.hide();
    }

    @Override
    public void showLoading() {
        this.loadingLayout.show();
    }

    @Override
    public boolean validatePassword() {
        return this.password.isValid();
    }

    /**
     * The parameter is the user's name from the login response, passed on to the activity's
     * onLoginSuccess.
     */
    @Override
    public void showFinishStep(String name) {
        this.listener.onLoginSuccess(name);
    }

    @Override
    public void showGenericErrorMessage() {
        // Does nothing when the fragment has no activity. Otherwise the dialog is built and shown
        // on the UI thread, using the activity as the dialog context.
        final Activity activity = this.getActivity();
        if(activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Any existing dialog is dismissed and a new one is built, so the message
                    // always matches this error.
                    if(errorDialog != null)
                        errorDialog.dismiss();
                    configureErrorDialog(activity);
                    errorDialog.show();
                }
            });
        }
    }

    @Override
    public void showNoNetworkErrorMessage() {
        final Activity activity = this.getActivity();
        if(activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Replaces any current dialog for the same reason as the generic error above.
                    if(errorDialog != null)
                        errorDialog.dismiss();
                    configureNetworkErrorDialog(activity);
                    errorDialog.show();
                }
            });
        }
    }

    @Override
    public void showInvalidCredentialsErrorMessage() {
        // Invalid credentials appear inline on the password field rather than in a dialog.
        if(this.getContext() != null && this.getContext().getApplicationContext() != null)
            this.password.setError(this.getContext().getApplicationContext().getString(R.string.ath_alert_localloginstep3_invalidcrendetialserror_message));
    }

    @Override
    public void showCustomErrorMessage(CustomErrorResponse customErrorResponse) {
        // Any exception while building or showing the custom error dialog is logged and swallowed,
        // so a bad error payload leaves the screen as it is.
        try {
            new CustomErrorBuilder(getActivity())
                    .setResponse(customErrorResponse)
                    .build()
                    .show();
        } catch (Exception e) {
            LOGGER.error(
                    "An error has occurred when trying to transform retrofit Generic Response to Custom Error Response");
        }
    }

    private void addToolbar(View view) {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar_fragmentlocalloginstep3);
        // Casts the inherited context field to AppCompatActivity so the toolbar gets a back button
        // and custom content.
        ToolbarConfigurator.instance((AppCompatActivity)context, toolbar).hasBackButton().hasCustomContent().configure();

        // Without this call the fragment would not receive onOptionsItemSelected for the home
        // item.
        setHasOptionsMenu(true);
    }
}
