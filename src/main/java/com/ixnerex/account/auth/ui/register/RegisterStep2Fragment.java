/*
 * Shows the step-2 choice between creating an account and requesting a magic link for the email
 * passed on from step 1. A tap on register goes straight to the host's Listener. A tap on magic
 * link shows the loading overlay and sends a createMagicLink request. On success the callback
 * notifies the listener. On failure it hides the overlay and shows either a server-supplied custom
 * error, for a 400 whose body asks to notify, or one of two alert dialogs. Both dialogs live in
 * the single errorDialog field, which is dismissed and replaced before each show and cleared in
 * onStop.
 */
package com.ixnerex.account.auth.ui.register;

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

import com.ixnerex.account.auth.R;
import com.ixnerex.account.auth.network.LoginConnector;
import com.ixnerex.account.auth.network.ObjectMapperFactory;
import com.ixnerex.account.auth.network.exceptions.NoNetworkException;
import com.ixnerex.account.auth.network.response.CustomErrorResponse;
import com.ixnerex.account.auth.ui.AbstractFragment;
import com.ixnerex.account.auth.ui.errors.CustomErrorBuilder;
import com.ixnerex.account.auth.ui.utils.ToolbarConfigurator;
import com.ixnerex.eva.widget.LoadingLayout;

import okhttp3.ResponseBody;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterStep2Fragment extends AbstractFragment {

    public interface Listener {
        
        void onRegisterButtonClicked();

        void onMagicLinkButtonClicked();

    }

    public static final String TAG = RegisterStep2Fragment.class.getSimpleName();
    private static final Logger LOGGER = LoggerFactory.getLogger(RegisterStep2Fragment.TAG);
    /**
     * This is the only status whose error body is parsed as a custom error response.
     */
    private static final int HTTP_STATUS_BAD_REQUEST = 400;
    
    private LoadingLayout loadingLayout;
    private Button register;
    private String email;
    private Button magicLink;
    private Listener listener;
    /**
     * Holds whichever alert was built last, generic or no-connection, so at most one is tracked at
     * a time.
     */
    private AlertDialog errorDialog;

    public static RegisterStep2Fragment newInstance() {
        return new RegisterStep2Fragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof Listener) {
            this.listener = (Listener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ath_fragment_registerstep2, container, false);

        // Read from the host's launch extras under the same key as the activities' EMAIL constant,
        // and sent with the magic-link request.
        email = (String) getActivityExtra("com.ixnerex.account.auth.EMAIL");
        loadingLayout = (LoadingLayout) findView(view, R.id.loadinglayout_fragmentregisterstep2);
        register = (Button) findView(view, R.id.button_fragmentregisterstep2_register);
        magicLink = (Button) findView(view, R.id.button_fragmentregisterstep2_magiclink);

        configureLoadingLayout();
        configureToolbar(view);
        configureRegisterButton();
        configureMagicLinkButton();

        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismissing on stop keeps an open alert from outliving the activity window it was built
        // on. Clearing the field drops the reference to it.
        dismissError();
        errorDialog = null;
    }

    private void configureToolbar(View view) {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar_fragmentregisterstep2);

        toolbar.setNavigationIcon(R.drawable.ath_ic_close_white);
        
        ToolbarConfigurator.instance((AppCompatActivity) context, toolbar)
                .hasBackButton()
                .hasCustomContent()
                .configure();

        setHasOptionsMenu(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.getActivity().onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void configureLoadingLayout() {
        // The overlay starts hidden and is shown only while a magic-link request is in flight.
        loadingLayout.hide();
    }

    private void configureRegisterButton() {
        register.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Registering needs no network call here; the host moves on to step 3 directly.
                listener.onRegisterButtonClicked();
            }
        });
    }

    private void configureMagicLinkButton() {
        magicLink.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shown before the request is queued. Every failure path hides it again, while on
                // success it stays up as the host finishes.
                loadingLayout.show();
                LoginConnector.createMagicLink(email).enqueue(onMagicLinkCreated());
            }
        });
    }

    private void createErrorDialog(final Context context) {
        errorDialog = new AlertDialog.Builder(context)
                .setTitle(R.string.ath_alert_fragmentregisterstep2_error_title)
                .setMessage(R.string.ath_alert_fragmentregisterstep2_error_message)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
    }

    private void createNetworkErrorDialog(final Context context) {
        errorDialog = new AlertDialog.Builder(context)
                .setTitle(R.string.ath_alert_no_connection_title)
                .setMessage(R.string.ath_alert_no_connection_message)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
    }

    private Callback<ResponseBody> onMagicLinkCreated() {
        return new Callback<ResponseBody>() {
            
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Example: a 400 whose body has notify true shows the server's dialog and returns.
                // A 400 with notify false or an unreadable body falls through to the check below,
                // hides the overlay again and shows the generic alert. A 500 goes straight to the
                // generic alert, and any 2xx tells the listener.
                if (response.code() == HTTP_STATUS_BAD_REQUEST) {
                    loadingLayout.hide();
                    try {
                        CustomErrorResponse customErrorResponse = ObjectMapperFactory.get()
                                .readValue(response.errorBody().string(), CustomErrorResponse.class);
                        if (customErrorResponse.getNotify()) {
                            new CustomErrorBuilder(getActivity())
                                    .setResponse(customErrorResponse)
                                    .build()
                                    .show();
                            return;
                        }
                    } catch (Exception e) {
                        LOGGER.error("An error has occurred when trying to transform retrofit Generic Response to Custom Error Response");
                    }
                }
                if (!response.isSuccessful()) {
                    loadingLayout.hide();
                    showError();
                } else {
                    listener.onMagicLinkButtonClicked();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                loadingLayout.hide();
                // A NoNetworkException gets the no-connection alert; every other failure gets the
                // generic one.
                if (t instanceof NoNetworkException) {
                    showNetworkError();
                } else {
                    showError();
                }
            }
        };
    }

    private void dismissError() {
        // Does nothing when no dialog was built or it is already closed.
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
    }

    private void showError() {
        final Activity activity = getActivity();
        // The callback can arrive after the fragment has left its activity. There is then nowhere
        // to show a dialog, and nothing is shown.
        if (activity == null) {
            return;
        }
        // Posted to the UI thread because the dialog work must run there, whatever thread the
        // callback used.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Built fresh, as the field is shared with the network error dialog.
                dismissError();
                createErrorDialog(activity);
                errorDialog.show();
            }
        });
    }

    private void showNetworkError() {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Same sequence as showError, but with the no-connection dialog in the shared
                // field.
                dismissError();
                createNetworkErrorDialog(activity);
                errorDialog.show();
            }
        });
    }
}
