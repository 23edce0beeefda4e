/*
 * Sends a password-recovery request for one email address and reports how it went. onCreateView
 * reads an optional email extra from the activity. If the extra is non-blank and the fragment is
 * not being restored, it shows the loading layout and sends the request at once. Otherwise the
 * user types an address and submits it with the button or the keyboard's done action. Every path
 * goes through recoverPassword, whose callback shows a server-supplied error, a generic error or a
 * no-network dialog, or hands the email to the host's Listener. The hasEmail flag decides whether
 * an error dialog's button leaves the screen or only closes the dialog.
 */
package com.ixnerex.account.auth.ui.forgotpassword;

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

import com.ixnerex.account.auth.R;
import com.ixnerex.account.auth.network.LoginConnector;
import com.ixnerex.account.auth.network.ObjectMapperFactory;
import com.ixnerex.account.auth.network.exceptions.NoNetworkException;
import com.ixnerex.account.auth.network.requests.RecoverPasswordRequest;
import com.ixnerex.account.auth.network.response.CustomErrorResponse;
import com.ixnerex.account.auth.ui.AbstractFragment;
import com.ixnerex.account.auth.ui.EmailView;
import com.ixnerex.account.auth.ui.errors.CustomErrorBuilder;
import com.ixnerex.account.auth.ui.utils.ToolbarConfigurator;
import com.ixnerex.eva.widget.LoadingLayout;

import okhttp3.ResponseBody;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen that asks the backend to send a password-recovery email. When the host activity passes a
 * non-blank email extra, the request is sent as soon as the view is first created, without the user
 * typing anything.
 */
public class ForgotPasswordFragment extends AbstractFragment {

    public static final String TAG = ForgotPasswordFragment.class.getSimpleName();
    private static final Logger LOGGER = LoggerFactory.getLogger(TAG);
    /**
     * A 400 error body may carry a message written by the server; other error statuses get the
     * generic dialog.
     */
    private static final int HTTP_STATUS_BAD_REQUEST = 400;

    /**
     * Set in onAttach only when the host implements Listener; it is called on the success path.
     */
    private Listener listener;
    private ScrollView scrollView;
    private LoadingLayout loadingLayout;
    private EmailView email;
    private Button recover;
    /**
     * Holds whichever error dialog was built last, since the generic and network variants both
     * assign it.
     */
    private AlertDialog errorDialog;
    private String recoverEmail;
    /**
     * True when the activity supplied a non-blank email; it also makes the error dialogs' button
     * leave the screen.
     */
    private Boolean hasEmail = false;

    public static ForgotPasswordFragment newInstance() {
        return new ForgotPasswordFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof Listener) {
            listener = (Listener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ath_fragment_forgotpassword, container, false);
        recoverEmail = (String)getActivityExtra("com.ixnerex.account.auth.EMAIL");

        this.scrollView = (ScrollView) findView(view, R.id.scrollview_fragmentforgotpassword);
        this.loadingLayout = (LoadingLayout) findView(view, R.id.loadinglayout_fragmentforgotpassword);
        this.email = (EmailView) findView(view, R.id.emailview_fragmentforgotpassword);
        this.recover = (Button) findView(view, R.id.button_fragmentforgotpassword_recover);

        // A null extra gives false, and so does whitespace: "  " trims to "" and gives false.
        hasEmail = recoverEmail != null && !"".equals(recoverEmail.trim());

        // The null savedInstanceState check limits the automatic request to the first creation, so
        // recreating the view from saved state does not send the request again.
        if (hasEmail && savedInstanceState == null) {
            loadingLayout.show();
            recoverPassword(recoverEmail);
        } else {
            // Without an automatic request the form is shown straight away.
            loadingLayout.hide();
        }

        configureEmailView();
        configureRecoverButton();

        configureToolbar(view);

        return view;
    }

    /**
     * Builds the request body and enqueues it asynchronously. The result goes to the callback from
     * onRecoverPasswordFinish, which captures the same email.
     */
    private void recoverPassword(String email) {
        RecoverPasswordRequest recoverPasswordRequest = new RecoverPasswordRequest(email);
        LoginConnector.recoverPassword(recoverPasswordRequest).enqueue(onRecoverPasswordFinish(email));
    }

    /**
     * The captured email is the address actually sent, whether it came from the extra or from the
     * input field, and it is what the listener receives.
     */
    private Callback<ResponseBody> onRecoverPasswordFinish(final String email) {
        return new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only a 400 body is inspected. Any other failure status shows the generic error.
                // A successful status reaches onRecoverPasswordFinishSuccess. So does a 400 whose
                // body fails to parse or has notify false.
                if (response.code() == HTTP_STATUS_BAD_REQUEST) {
                    loadingLayout.hide();
                    try {
                        // The error body is read once as a string and mapped with the shared
                        // ObjectMapper into the server's error format.
                        CustomErrorResponse errorResponse = ObjectMapperFactory.get().readValue(response.errorBody().string(), CustomErrorResponse.class);
                        // When notify is true the server's own dialog is shown, and the return
                        // stops the success listener from also firing.
                        if(errorResponse.getNotify()) {

                            new CustomErrorBuilder(getActivity())
                                    .setResponse(errorResponse)
                                    .build()
                                    .show();
                            return;
                        }
                    } catch (Exception e) {
                        LOGGER.error("An error has occurred when trying to transform retrofit Generic Response to Custom Error Response");
                    }
                } else if (!response.isSuccessful()) {
                    loadingLayout.hide();
                    showGenericErrorMessage();
                    return;
                }

                listener.onRecoverPasswordFinishSuccess(email);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A call that got no response always hides the loading layout first.
                // NoNetworkException gets its own dialog, and anything else is logged and shows
                // the generic one.
                loadingLayout.hide();

                if (t instanceof NoNetworkException) {
                    showNetworkErrorMessage();
                } else {
                    LOGGER.error("An error has occurred.", t);
                    showGenericErrorMessage();
                }
            }
        };
    }

    private void configureRecoverButton() {
        this.recover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting defers the scroll until pending layout has run, so it reaches the real
                // bottom of the form.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(View.FOCUS_DOWN);
                    }
                });

                // An invalid address sends nothing and leaves the loading layout hidden.
                if (email.isValid()) {
                    loadingLayout.show();
                    recoverPassword(email.getText());
                }
            }
        });
    }

    private void configureEmailView() {
        // Pressing done on the keyboard runs the same scroll, validate and send steps as the
        // recover button.
        email.setOnDoneButtonClicked(new EmailView.OnDoneButtonClicked() {
            @Override
            public void onDoneButtonClicked() {
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(View.FOCUS_DOWN);
                    }
                });

                if (email.isValid()) {
                    loadingLayout.show();
                    recoverPassword(email.getText());
                }
            }
        });
    }

    /**
     * getActivity is null once the fragment is detached, so a late callback shows nothing.
     * Otherwise the dialog is built and shown on the UI thread.
     */
    public void showGenericErrorMessage() {
        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // errorDialog is shared with the network error, so it is rebuilt for each
                    // error.
                    configureErrorDialog(activity);
                    errorDialog.show();
                }
            });
        }
    }

    /**
     * Same flow as showGenericErrorMessage but with the no-connection texts.
     */
    public void showNetworkErrorMessage() {
        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    configureNetworkErrorDialog(activity);
                    errorDialog.show();
                }
            });
        }
    }

    /**
     * When hasEmail is true, the positive button calls the activity's onBackPressed and leaves
     * this screen. Otherwise it only dismisses the dialog, so the user can edit the address and
     * try again.
     */
    private void configureErrorDialog(Context context) {
        errorDialog = new AlertDialog.Builder(context)
                .setTitle(R.string.ath_alert_fragmentforgotpassword_error_title)
                .setMessage(R.string.ath_alert_fragmentforgotpassword_error_message)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (hasEmail) {
                            getActivity().onBackPressed();
                        } else {
                            dialog.dismiss();
                        }
                    }
                })
                .create();
    }

    /**
     * Same button rule as configureErrorDialog, with the no-connection title and message.
     */
    private void configureNetworkErrorDialog(Context context) {
        errorDialog = new AlertDialog.Builder(context)
                .setTitle(R.string.ath_alert_no_connection_title)
                .setMessage(R.string.ath_alert_no_connection_message)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (hasEmail) {
                            getActivity().onBackPressed();
                        } else {
                            dialog.dismiss();
                        }
                    }
                })
                .create();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's home item is handled, by going back; every item still reaches the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Toolbar related methods
     */
    private void configureToolbar(View view) {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar_fragmentforgotpassword);
        ToolbarConfigurator.instance((AppCompatActivity)context, toolbar).hasBackButton().hasCustomContent().configure();
        // Needed for the home item to reach onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    /**
     * Implemented by the host activity. It is called after a successful status, or after a 400
     * that is not flagged for notify or whose body cannot be parsed.
     */
    public interface Listener {
        void onRecoverPasswordFinishSuccess(String email);
    }
}
