/*
 * Shows the login choice screen and hands every button press to the host activity through
 * Listener, which onAttach captures before any view exists. onCreateView inflates the layout,
 * reads the flow configuration from the host's extras and wires six buttons to Listener calls. It
 * then applies that configuration: in a required flow the guest-purchase button is removed, and
 * the configurator is asked for a back button only when the flow is closable. The toolbar's home
 * item is reported as onCloseButtonClicked.
 */
package com.ixnerex.account.auth.ui.login;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixnerex.account.auth.R;
import com.ixnerex.account.auth.api.LoginFlowConfiguration;
import com.ixnerex.account.auth.ui.AbstractFragment;
import com.ixnerex.account.auth.ui.utils.ToolbarConfigurator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoginFragment extends AbstractFragment {

    /**
     * Simple class name, reused below as the logger name.
     */
    public static final String TAG = LoginFragment.class.getSimpleName();

    private static final Logger LOGGER = LoggerFactory.getLogger(LoginFragment.TAG);

    /**
     * Set once in onCreateView; configureRequiredLogin and configureToolbar both read it, so they
     * run only after it is assigned.
     */
    private LoginFlowConfiguration configurations;

    private Listener listener;

    private Button google;

    private Button facebook;

    private Button register;

    private Button local;

    private Button buyWithNoAccount;

    private Button forgotPassword;

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof Listener) {
            listener = (Listener) context;
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ath_fragment_login, container, false);

        // Flow settings the starting activity passed under this key, with
        // LoginActivity.DEFAULT_CONFIGURATIONS given as the fallback.
        configurations = getActivityExtra(
                "com.ixnerex.account.auth.LOGIN_CONFIGURATIONS",
                LoginActivity.DEFAULT_CONFIGURATIONS);

        google = (Button) findView(view, R.id.button_fragmentlogin_google);
        facebook = (Button) findView(view, R.id.button_fragmentlogin_facebook);
        register = (Button) findView(view, R.id.button_fragmentlogin_register);
        local = (Button) findView(view, R.id.button_fragmentlogin_local);
        buyWithNoAccount = (Button) findView(view, R.id.button_fragmentlogin_buynoaccount);
        forgotPassword = (Button) findView(view, R.id.button_fragmentlogin_forgotpassword);

        // Each button forwards to exactly one Listener method; the fragment takes no action of its
        // own on a click.
        register.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onRegisterButtonClicked();
            }
        });

        local.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onLocalLoginButtonClicked();
            }
        });

        forgotPassword.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onForgotPasswordButtonClicked();
            }
        });

        google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onGoogleButtonClicked();
            }
        });

        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFacebookButtonClicked();
            }
        });

        buyWithNoAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBuyWithNoAccountClicked();
            }
        });

        // Runs after the buttons are bound, since configureRequiredLogin changes two of them.
        configureRequiredLogin();
        configureToolbar(view);

        return view;
    }

    private void configureToolbar(View view) {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar_fragmentlogin);
        // The close icon is set whatever the configuration; only the back-button request below
        // depends on isClosable.
        toolbar.setNavigationIcon(R.drawable.ath_ic_close_white);
        ToolbarConfigurator configurator = ToolbarConfigurator.instance((AppCompatActivity) context, toolbar).hasCustomContent();
        if (configurations.isClosable()) {
            configurator.hasBackButton();
        }

        configurator.configure();

        // Without this call, this fragment's onCreateOptionsMenu and onOptionsItemSelected would
        // not be invoked, and the menu and close handling would be lost.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.ath_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean onOptionsItemSelected;
        // The toolbar's navigation button arrives as android.R.id.home and is reported as a close;
        // every item, this one included, is then passed to super for the return value.
        if (android.R.id.home == item.getItemId()) {
            listener.onCloseButtonClicked();
            onOptionsItemSelected = super.onOptionsItemSelected(item);
        } else {
            onOptionsItemSelected = super.onOptionsItemSelected(item);
        }

        return onOptionsItemSelected;
    }

    private void configureRequiredLogin() {
        // In a required flow the guest option is set to GONE, so it takes no space, and the
        // forgot-password button's text is centered.
        if (configurations.isRequired()) {
            buyWithNoAccount.setVisibility(View.GONE);
            forgotPassword.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Callbacks the host activity implements, one for each action the screen reports.
     */
    interface Listener {

        void onLocalLoginButtonClicked();

        void onBuyWithNoAccountClicked();

        void onRegisterButtonClicked();

        void onForgotPasswordButtonClicked();

        void onGoogleButtonClicked();

        void onFacebookButtonClicked();

        void onGoToDebugButtonClicked();

        void onCloseButtonClicked();
    }
}
