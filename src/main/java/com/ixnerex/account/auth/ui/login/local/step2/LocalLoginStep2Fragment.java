/*
 * Renders the password-or-magic-link choice and implements the view side of the step-two contract.
 * Button taps and the toolbar close icon go to a presenter created with the fragment, which
 * answers by calling back into this view. Navigation calls are passed on to the host activity
 * through Listener, and error calls open dialogs. The presenter must be initialized after the
 * views are bound, because initialize immediately hides the loading layout. One errorDialog field
 * is shared by the generic and no-network dialogs and is cleared in onStop.
 */
package com.ixnerex.account.auth.ui.login.local.step2;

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
import com.ixnerex.account.auth.network.response.CustomErrorResponse;
import com.ixnerex.account.auth.ui.AbstractFragment;
import com.ixnerex.account.auth.ui.errors.CustomErrorBuilder;
import com.ixnerex.account.auth.ui.utils.ToolbarConfigurator;
import com.ixnerex.eva.widget.LoadingLayout;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LocalLoginStep2Fragment extends AbstractFragment implements LocalLoginStep2.View {

    public static final String TAG = LocalLoginStep2Fragment.class.getSimpleName();

    private static final Logger LOGGER = LoggerFactory.getLogger(TAG);

    /**
     * One presenter per fragment instance; it holds the view and email for this screen.
     */
    private LocalLoginStep2.Presenter presenter = new LocalLoginStep2Presenter();
    private AlertDialog errorDialog;
    private Listener listener;
    private LoadingLayout loadingLayout;
    private Button password;
    private Button magicLink;

    public static LocalLoginStep2Fragment newInstance() {
        return new LocalLoginStep2Fragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // listener stays null unless the host implements Listener; LocalLoginStep2Activity does,
        // and the navigation methods below call it directly.
        if (context instanceof Listener) {
            listener = (Listener) context;
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Dismissing on stop keeps a dialog from outliving the visible screen, and nulling the
        // field means the next error always builds a new dialog.
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        errorDialog = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ath_fragment_localloginstep2, container, false);

        loadingLayout = (LoadingLayout) findView(view, R.id.loadinglayout_fragmentlocalloginstep2);
        password = (Button) findView(view, R.id.button_fragmentlocalloginstep2_password);
        magicLink = (Button) findView(view, R.id.button_fragmentlocalloginstep2_magiclink);

        // Must follow the findView calls, because initialize calls hideLoading, which uses
        // loadingLayout.
        presenter.initialize(this);

        configureToolbar(view);
        configurePasswordButton();
        configureMagicLinkButton();

        // The email comes from the host activity's intent under LocalLoginStep2Activity.EMAIL and
        // is handed to the presenter for the magic-link request.
        String email = getActivityExtra(LocalLoginStep2Activity.EMAIL);
        presenter.configure(email);

        return view;
    }

    private void configureToolbar(View view) {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar_fragmentlocalloginstep2);
        toolbar.setNavigationIcon(R.drawable.ath_ic_close_white);

        // The cast assumes the fragment is attached to an AppCompatActivity;
        // setHasOptionsMenu(true) is needed for onOptionsItemSelected to receive menu events,
        // including android.R.id.home.
        ToolbarConfigurator.instance((AppCompatActivity) context, toolbar)
                .hasBackButton()
                .hasCustomContent()
                .configure();

        setHasOptionsMenu(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home item asks the presenter to go back, which with this host ends in the
            // activity's onBackPressed; other items fall through to the superclass.
            case android.R.id.home:
                presenter.onBackButtonClicked();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void configurePasswordButton() {
        password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The password path needs no request; the presenter navigates straight to step
                // three.
                presenter.onPasswordSelected();
            }
        });
    }

    private void configureMagicLinkButton() {
        magicLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter shows the loading layout and sends the magic-link request before
                // any navigation.
                presenter.onMagicLinkSelected();
            }
        });
    }

    @Override
    public void hideLoading() {
        loadingLayout.hide();
    }

    @Override
    public void showLoading() {
        loadingLayout.show();
    }

    @Override
    public void showLocalLoginStep1() {
        listener.showLocalLoginStep1();
    }

    @Override
    public void showLocalLoginStep3() {
        listener.showLocalLoginStep3();
    }

    @Override
    public void showFinishStep() {
        listener.showFinishStep();
    }

    @Override
    public void showGenericErrorMessage() {
        // If the fragment is detached, getActivity returns null and the message is dropped;
        // otherwise the dialog is built and shown on the UI thread.
        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A fresh dialog is built for each message. The field is shared with the
                    // no-network dialog below, so a dialog still showing is dismissed first.
                    if (errorDialog != null && errorDialog.isShowing()) {
                        errorDialog.dismiss();
                    }
                    configureErrorDialog(activity);
                    errorDialog.show();
                }
            });
        }
    }

    @Override
    public void showNoNetworkErrorMessage() {
        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (errorDialog != null && errorDialog.isShowing()) {
                        errorDialog.dismiss();
                    }
                    configureNetworkErrorDialog(activity);
                    errorDialog.show();
                }
            });
        }
    }

    @Override
    public void showCustomErrorMessage(CustomErrorResponse customErrorResponse) {
        try {
            // This dialog is not stored in errorDialog, so onStop does not dismiss it; any
            // exception while building or showing it is only logged.
            new CustomErrorBuilder(getActivity())
                    .setResponse(customErrorResponse)
                    .build().show();
        } catch (Exception e) {
                LOGGER.error("An error has occurred when trying to transform retrofit Generic Response to Custom Error Response");
        }
    }

    private void configureErrorDialog(Context context) {
        // Assigns the shared field rather than returning the dialog; callers show errorDialog
        // right after this call.
        errorDialog = new AlertDialog.Builder(context).setTitle(R.string.ath_alert_localloginstep2_error_title)
                .setMessage(R.string.ath_alert_localloginstep2_error_message)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
    }


    private void configureNetworkErrorDialog(Context context) {
        // Same shape as the generic dialog, with the no-connection title and message; its button
        // only dismisses.
        errorDialog = new AlertDialog.Builder(context).setTitle(R.string.ath_alert_no_connection_title)
                .setMessage(R.string.ath_alert_no_connection_message)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
    }

    /**
     * Implemented by the host activity so the fragment can ask for screen changes without knowing
     * the target activities.
     */
    public interface Listener {
        void showLocalLoginStep1();
        void showLocalLoginStep3();
        void showFinishStep();
    }
}
