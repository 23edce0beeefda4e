/*
 * Shows the step-4 choice, wires its two buttons and the toolbar back arrow to the presenter, and
 * implements the View contract the presenter drives. Requests to navigate go to the host activity,
 * either through the Listener captured in onAttach or through the activity's onBackPressed. Error
 * dialogs share one errorDialog field, which is replaced on each show and dismissed and cleared in
 * onStop. The presenter is created with the fragment and initialized in onCreateView after the
 * loading layout has been found, because initialize calls hideLoading at once.
 */
package com.ixnerex.account.auth.ui.login.local.step4;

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

public class LocalLoginStep4Fragment extends AbstractFragment implements LocalLoginStep4.View {
    public static final String TAG = LocalLoginStep4Fragment.class.getSimpleName();
    private static final Logger LOGGER = LoggerFactory.getLogger(LocalLoginStep4Fragment.TAG);

    public interface Listener {
        void onRecoverButtonClicked();
        void onMagicLinkButtonClicked();
    }

    private Listener listener;
    /**
     * Created once per fragment instance. Each call to onCreateView initializes it again with this
     * fragment and the current email, so it always points at the live views.
     */
    private LocalLoginStep4Presenter presenter = new LocalLoginStep4Presenter();

    private LoadingLayout loadingLayout;

    private Button recover, magicLink;
    private AlertDialog errorDialog;

    public static LocalLoginStep4Fragment newInstance() {
        return new LocalLoginStep4Fragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement Listener, listener stays null.
        if (context instanceof LocalLoginStep4Fragment.Listener) {
            this.listener = (LocalLoginStep4Fragment.Listener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ath_fragment_localloginstep4, container, false);

        this.loadingLayout = findView(view, R.id.loadinglayout_fragmentlocalloginstep4);
        this.recover = findView(view, R.id.button_fragmentlocalloginstep4_recover);
        this.magicLink = findView(view, R.id.button_fragmentlocalloginstep4_magiclink);

        // The email comes from the host activity's intent, not from fragment arguments;
        // newInstance sets no arguments.
        String email = getActivityExtra(LocalLoginStep4Activity.EMAIL);

        // Must run after loadingLayout is assigned, because initialize immediately calls
        // hideLoading on this view.
        this.presenter.initialize(this, email);

        configureToolbar(view);
        configurePasswordButton();
        configureMagicLinkButton();

        return view;
    }

    private void configureToolbar(View fragmentView) {
        Toolbar toolbar = (Toolbar) fragmentView.findViewById(R.id.toolbar_fragmentlocalloginstep4);
        toolbar.setNavigationIcon(R.drawable.ath_ic_close_white);
        ToolbarConfigurator.instance((AppCompatActivity) this.context, toolbar)
                .hasBackButton()
                .hasCustomContent()
                .configure();
        // Needed so that onOptionsItemSelected receives the click on the toolbar navigation icon.
        setHasOptionsMenu(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The close icon in the toolbar arrives as the home item. The presenter passes it back
            // to showLocalLoginStep3, which ends in the activity's onBackPressed.
            case android.R.id.home:
                this.presenter.onBackButtonClicked();
                break;
            default:
                break;
        }
        // The super result is returned for every item, including home.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showLoading() {
        this.loadingLayout.show();
    }

    @Override
    public void hideLoading() {
        this.loadingLayout.hide();
    }

    @Override
    public void showLocalLoginStep3() {
        // getActivity returns null while the fragment is detached, so the back request is then
        // dropped.
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void showFinishStep() {
        // The presenter calls this only after the magic-link request succeeds. The activity then
        // opens the finish screen.
        this.listener.onMagicLinkButtonClicked();
    }

    @Override
    public void showForgotPassword() {
        this.listener.onRecoverButtonClicked();
    }

    @Override
    public void onStop() {
        super.onStop();

        // A dialog left showing after stop would outlive its window. Clearing the field makes the
        // next error build a new dialog.
        if (this.errorDialog != null && this.errorDialog.isShowing()) {
            this.errorDialog.dismiss();
        }

        this.errorDialog = null;
    }

    /**
     * Posted to the UI thread so it can be called from a network callback. Skipped when the
     * fragment is detached. Any cached dialog is dismissed and the error dialog is built fresh.
     */
    @Override
    public void showErrorMessage() {
        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (LocalLoginStep4Fragment.this.errorDialog != null) {
                        LocalLoginStep4Fragment.this.errorDialog.dismiss();
                    }
                    configureErrorDialog(activity);
                    // The configure call has just assigned errorDialog, so it is non-null here.
                    LocalLoginStep4Fragment.this.errorDialog.show();
                }
            });
        }
    }

    /**
     * Same pattern as showErrorMessage: UI thread, skipped when detached. Any cached dialog is
     * dismissed and the network dialog is built fresh.
     */
    @Override
    public void showNetworkErrorMessage() {
        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (LocalLoginStep4Fragment.this.errorDialog != null) {
                        LocalLoginStep4Fragment.this.errorDialog.dismiss();
                    }
                    configureNetworkErrorDialog(activity);
                    LocalLoginStep4Fragment.this.errorDialog.show();
                }
            });
        }
    }

    /**
     * Any exception while building or showing the custom dialog is logged. In that case the
     * generic error dialog is shown instead.
     */
    @Override
    public void showCustomErrorMessage(CustomErrorResponse customErrorResponse) {
        try {
            // The builder receives the activity, which is null if the fragment has been detached.
            // In that case, too, control reaches the catch block.
            new CustomErrorBuilder(getActivity())
                    .setResponse(customErrorResponse)
                    .build()
                    .show();
        } catch (Exception e) {
            LOGGER.error("An error has occurred when trying to transform retrofit Generic Response to Custom Error Response", e);
            // The fallback goes through runOnUiThread, so it works whichever thread reaches this
            // catch.
            showErrorMessage();
        }
    }

    private void configurePasswordButton() {
        this.recover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Button clicks only forward to the presenter. Navigation happens when the
                // presenter calls back into this view.
                LocalLoginStep4Fragment.this.presenter.onPasswordSelected();
            }
        });
    }

    private void configureMagicLinkButton() {
        this.magicLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalLoginStep4Fragment.this.presenter.onMagicLinkSelected();
            }
        });
    }

    private void configureErrorDialog(Context context) {
        this.errorDialog = new AlertDialog.Builder(context)
                .setTitle(R.string.ath_alert_localloginstep4_error_title)
                .setMessage(R.string.ath_alert_localloginstep4_error_message)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The generic error only closes itself; the screen stays on the choice so
                        // the user can try again.
                        dialog.dismiss();
                    }
                }).create();
    }

    private void configureNetworkErrorDialog(Context context) {
        this.errorDialog = new AlertDialog.Builder(context)
                .setTitle(R.string.ath_alert_no_connection_title)
                .setMessage(R.string.ath_alert_no_connection_message)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Confirming the network-error dialog also hides the loading overlay.
                        LocalLoginStep4Fragment.this.loadingLayout.hide();
                        dialog.dismiss();
                    }
                }).create();
    }
}
