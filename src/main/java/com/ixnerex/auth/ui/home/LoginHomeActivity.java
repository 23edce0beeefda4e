/*
 * Hosts the login home screen and routes the user into one of several sign-in paths: e-mail and
 * password through LoginFlowActivity, Google and Facebook through UI-less fragments, registration,
 * and account recovery. On creation it reads the flow state and caller from the intent and
 * attaches the visible LoginHomeFragment plus the Google and Facebook fragments. When Smart Lock
 * is enabled, it also asks LoginHomeGoogleManager for stored credentials that can prefill the
 * e-mail login. Sub-flows are started for result under separate request codes. On success,
 * onActivityResult hands the session to the callback registered under TAG, broadcasts it, and
 * finishes this screen.
 */
package com.ixnerex.auth.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixnerex.auth.R;
import com.ixnerex.auth.api.BasicAuthCallback;
import com.ixnerex.auth.common.AuthConfigurations;
import com.ixnerex.auth.common.CallbackManager;
import com.ixnerex.auth.common.FlowState;
import com.ixnerex.auth.common.LoginBroadcaster;
import com.ixnerex.auth.common.UserSessionApi;
import com.ixnerex.auth.exception.FacebookWithoutEmailException;
import com.ixnerex.auth.exception.LoginException;
import com.ixnerex.auth.model.UserSession;
import com.ixnerex.auth.tracking.AuthMobileInteractionTracker;
import com.ixnerex.auth.tracking.FirebaseAuthTracker;
import com.ixnerex.auth.tracking.GoogleTracker;
import com.ixnerex.auth.tracking.NewRelicNotifier;
import com.ixnerex.auth.tracking.ScreenName;
import com.ixnerex.auth.ui.BaseAuthActivity;
import com.ixnerex.auth.ui.finish.FinishFlowActivity;
import com.ixnerex.auth.ui.login.LoginFlowActivity;
import com.ixnerex.auth.ui.login.NetworkLoginListener;
import com.ixnerex.auth.ui.recover.RecoverFlowActivity;
import com.ixnerex.auth.ui.register.RegisterFlowActivity;
import com.google.android.gms.auth.api.credentials.Credential;

/**
 * The activity is both the home fragment's event listener and the NetworkLoginListener, so button
 * presses and Google or Facebook outcomes all come back to it.
 */
@ScreenName("LoginHome")
public class LoginHomeActivity extends BaseAuthActivity implements LoginHomeFragment.EventListener, NetworkLoginListener {

    /**
     * Key under which the external BasicAuthCallback is fetched from CallbackManager and deleted,
     * on successful login or on a closable dismissal.
     */
    public static final String TAG = "LoginHomeActivity";

    /**
     * Implicit intent action started by the debug button; no result is expected back.
     */
    private static final String DEBUG_ACTION = "com.ixnerex.auth.debug.LAUNCH";
    /**
     * Request codes for the sub-flows started for result. They must differ from each other and
     * from any code LoginHomeGoogleManager claims, because that manager sees every result first.
     */
    private static final int DESPEGAR_LOGIN_CODE = 393;
    private static final int DESPEGAR_REGISTER_CODE = 394;
    private static final int DESPEGAR_RECOVER_CODE = 395;
    private static final int NETWORK_LOGIN_CODE = 399;

    /**
     * Intent extra keys a launching screen uses to pass its tracking caller and a FlowState.
     */
    public static final String CALLER = "LoginHomeActivity.CALLER";
    public static final String FLOW_STATE_LABEL = "LoginHomeActivity.FLOW_STATE";

    /**
     * Built in innerOnCreate with the caller, then shared with the Google fragment on login and
     * given first look at every activity result.
     */
    private LoginHomeGoogleManager loginHomeGoogleManager;
    /**
     * isClosable decides both what the home fragment is told and what back does; trackingSource
     * labels the close event.
     */
    private FlowState flowState;
    /**
     * Tracking tag of the launching screen, forwarded to sub-flows and breadcrumbs; null when the
     * intent has extras but no CALLER.
     */
    private String caller;

    @Override
    protected void innerOnCreate(Bundle savedInstanceState) {
        super.innerOnCreate(savedInstanceState);
        //Creamos un breadcrumb
        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Displaying LoginHomeActivity");
        AuthMobileInteractionTracker.INSTANCE.trackLoginScreenShow(null);
        //Damos paso a la layout del activity
        setContentView(R.layout.ath_activity_basic);

        Bundle extras = getIntent().getExtras();
        // The defaults, DISMISS_AND_BACK and "unspecified", apply when the intent has no extras at
        // all. Otherwise the caller is read as it is, and a missing flow state is DISMISS_AND_BACK.
        flowState = extras != null && extras.get(FLOW_STATE_LABEL) != null ? (FlowState) extras.get(FLOW_STATE_LABEL) : FlowState.DISMISS_AND_BACK;
        caller = extras != null ? extras.getString(CALLER) : "unspecified";
        //Creamos el loginHomeGoogleManager con el caller de trackeo.
        loginHomeGoogleManager = new LoginHomeGoogleManager(this, caller);

        // Only on a fresh start: after recreation the fragment manager restores the attached
        // fragments itself, so adding them again would duplicate them.
        if (savedInstanceState == null) {
            // Creo el fragment
            LoginHomeFragment fragment = (LoginHomeFragment) getSupportFragmentManager().findFragmentByTag(LoginHomeFragment.TAG);
            if (fragment == null) {
                // The home fragment receives isClosable and the caller when it is created.
                fragment = LoginHomeFragment.newInstance(flowState.isClosable, caller);
                // Placed into framelayout_container, which is where onNetworkFailure later finds
                // it with findFragmentById.
                getSupportFragmentManager().beginTransaction().replace(R.id.framelayout_container, fragment).commit();
            }

            GoogleLoginFragment googleLoginFragment = (GoogleLoginFragment) getSupportFragmentManager().findFragmentByTag(GoogleLoginFragment.TAG);
            if (googleLoginFragment == null) {
                googleLoginFragment = GoogleLoginFragment.newInstance(caller);
                // Added without a container, so it has no view and is found later only by
                // GoogleLoginFragment.TAG, as onGoogleLoginPress and the Smart Lock finish step
                // do.
                getSupportFragmentManager().beginTransaction().add(googleLoginFragment, GoogleLoginFragment.TAG).commit();
            }
            FacebookLoginFragment facebookLoginFragment = (FacebookLoginFragment) getSupportFragmentManager().findFragmentByTag(FacebookLoginFragment.TAG);
            if (facebookLoginFragment == null) {
                facebookLoginFragment = FacebookLoginFragment.newInstance();
                // Same UI-less pattern; onFacebookLoginPress looks it up by
                // FacebookLoginFragment.TAG.
                getSupportFragmentManager().beginTransaction().add(facebookLoginFragment, FacebookLoginFragment.TAG).commit();
            }

        }
        // Outside the savedInstanceState check, so the Smart Lock lookup runs on every creation,
        // including after recreation.
        if (AuthConfigurations.get().isSmartLockEnabled()) {
            NewRelicNotifier.get().trackBreadcrumb(this, caller, "Smartlock is enabled, searching stored credentials");
            //conectamos con Google Api Client para guardar y leer smartlocks
            loginHomeGoogleManager.connectRequestCredentialsSmartLock(new LoginHomeGoogleManager.RequestCredentialSmartLock() {

                //conecto una vez para obtener las credenciales guardadas
                @Override
                public void onConnected() {
                    NewRelicNotifier.get().trackBreadcrumb(this, caller, "Smartlock signin connected");
                    // Credentials are requested only after the connection succeeds; the activity
                    // is passed in, and onActivityResult hands results to the same manager before
                    // anything else.
                    loginHomeGoogleManager.requestCredentials(LoginHomeActivity.this);
                }

                //Obtuvo las Credenciales!
                @Override
                public void onObtainedCredentials(Credential credential) {
                    NewRelicNotifier.get().trackBreadcrumb(this, caller, "Smartlock credentials obtained");
                    // Stored credentials go straight into the e-mail login flow, prefilled, before
                    // the Google fragment is told Smart Lock is done.
                    LoginHomeActivity.this.onSmartLockCredentialsObtained(credential, caller);
                    onSmartLockFinish();
                }

                // No se puede hacer login automatico porque nunca guardó credenciales o el usuario las borro
                @Override
                public void onSignInRequired() {
                    NewRelicNotifier.get().trackBreadcrumb(this, caller, "Smartlock signInRequired");
                    onSmartLockFinish();
                }

                //Canceló un resolve o onConnectFailed
                @Override
                public void onFailure() {
                    NewRelicNotifier.get().trackBreadcrumb(this, caller, "Smartlock failure or canceled");
                    onSmartLockFinish();
                }

                // Called from each of the three outcome callbacks (credentials, sign-in required,
                // failure), so the Google fragment learns Smart Lock ended whichever way it went;
                // skipped if that fragment is not attached.
                private void onSmartLockFinish() {
                    NewRelicNotifier.get().trackBreadcrumb(this, caller, "Smartlock finished.");
                    GoogleLoginFragment googleLoginFragment = (GoogleLoginFragment) getSupportFragmentManager().findFragmentByTag(GoogleLoginFragment.TAG);
                    if (googleLoginFragment != null) {
                        googleLoginFragment.onSmartLockFinish();
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Back pressed");
        // The result is set to cancelled before either branch, so the launcher sees
        // RESULT_CANCELED whichever path is taken.
        setResult(Activity.RESULT_CANCELED);
        // A non-closable flow may not return to its caller, so back opens the launcher home screen
        // instead and this activity is not finished here.
        if (!flowState.isClosable) {
            Intent setIntent = new Intent(Intent.ACTION_MAIN);
            setIntent.addCategory(Intent.CATEGORY_HOME);
            setIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(setIntent);
        } else {
            // Closable flow: the waiting callback is failed with a LoginException and then deleted
            // so it cannot be invoked again. The dismissal is tracked and the activity closes
            // through the normal back handling.
            BasicAuthCallback callback = CallbackManager.get().getCallback(TAG);
            if (callback != null) {
                callback.onFailure(new LoginException("Cant make a successful login"));
                CallbackManager.get().deleteCallback(TAG);
            }
            AuthMobileInteractionTracker.INSTANCE.trackLoginScreenDismiss();
            super.onBackPressed();
        }
    }

    @Override
    public void onCloseButtonPress() {
        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Close pressed");
        // A null or empty trackingSource is reported as "default".
        GoogleTracker.get().sendEvent("account-login-component", "Close-Referer", flowState.trackingSource == null || flowState.trackingSource.isEmpty() ? "default"
                : flowState.trackingSource);
        // Close takes the same path as back, so in a non-closable flow it also sends the user to
        // the home screen rather than closing.
        onBackPressed();
    }

    @Override
    public void onNetworkLoginSuccess(UserSession userSession, String network) {
        // A Google or Facebook login is not finished here. FinishFlowActivity is shown for result
        // first, and only a RESULT_OK from it makes onActivityResult deliver the session and
        // close.
        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Network login success. Showing finish flow");
        GoogleTracker.get().sendEvent("account-account", "Login-Success", network);
        FirebaseAuthTracker.sendLoginEvent(network);
        Intent finishFlow = new Intent(this, FinishFlowActivity.class);
        // userSession.user is dereferenced, so it must be non-null; only the display name goes to
        // the finish screen.
        finishFlow.putExtra("FinishFlowActivity.USER", userSession.user.name);
        finishFlow.putExtra("FinishFlowActivity.FINISH_TYPE", FinishFlowActivity.FinishType.SUCCESS_AND_LOGIN);
        finishFlow.putExtra("FinishFlowActivity.CALLER", caller);
        startActivityForResult(finishFlow, NETWORK_LOGIN_CODE);
        overridePendingTransition(R.anim.ath_pull_in_right, R.anim.ath_push_out_left);
    }

    @Override
    public void onNetworkFailure(Throwable exception, String network) {
        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Network Failure. Exception message is {}", exception.getMessage());
        // Only a Facebook login without an e-mail gets visible feedback, on the fragment in the
        // container; other failures leave just the breadcrumb.
        if (exception instanceof FacebookWithoutEmailException) {
            LoginHomeFragment mainFragment = (LoginHomeFragment) getSupportFragmentManager().findFragmentById(R.id.framelayout_container);
            if (mainFragment != null) {
                mainFragment.showFacebookError();
            }
        }
    }

    @Override
    public void onGoogleLoginPress(String caller) {
        // The caller parameter shadows the field, so the value reported by the fragment is the one
        // logged and passed on.
        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Google login pressed");
        GoogleTracker.get().sendEvent("account-login-component", "Select", "Google");
        GoogleLoginFragment googleLoginFragment = (GoogleLoginFragment) getSupportFragmentManager().findFragmentByTag(GoogleLoginFragment.TAG);
        // The Google fragment must already be attached under its tag; it receives the shared
        // manager so the result can be consumed in onActivityResult.
        googleLoginFragment.login(loginHomeGoogleManager, caller);
    }

    @Override
    public void onFacebookLoginPress(String caller) {
        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Facebook login pressed");
        GoogleTracker.get().sendEvent("account-login-component", "Select", "Facebook");
        FacebookLoginFragment facebookFragment = (FacebookLoginFragment) getSupportFragmentManager().findFragmentByTag(FacebookLoginFragment.TAG);
        // The Facebook fragment must already be attached under its tag.
        facebookFragment.login(caller);
    }

    @Override
    public void onDespegarLoginPress(String caller) {
        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Despegar login pressed");
        // Manual path: the e-mail login opens with nothing prefilled.
        doDespegarLogin(null, null, caller);
    }

    public void onSmartLockCredentialsObtained(Credential credential, String caller) {
        // The credential id is used as the e-mail; a credential with no password opens the flow
        // empty, because prefill needs both values.
        doDespegarLogin(credential.getId(), credential.getPassword(), caller);
    }

    private void doDespegarLogin(String email, String password, String caller) {
        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Starting despegar login flow");
        GoogleTracker.get().sendEvent("account-login-component", "Select", "Despegar");
        Intent despegarLoginFlow = new Intent(this, LoginFlowActivity.class);
        despegarLoginFlow.putExtra("LoginFlowActivity.CALLER", caller);
        // Prefill happens only when both are present. For example, an id with a null password
        // starts the flow with neither USERNAME nor PASSWORD set.
        if ((email != null && password != null)) {
            despegarLoginFlow.putExtra("LoginFlowActivity.USERNAME", email);
            despegarLoginFlow.putExtra("LoginFlowActivity.PASSWORD", password);
        }
        //Levantamos el login de despegar para que ingresen sus creds
        startActivityForResult(despegarLoginFlow, DESPEGAR_LOGIN_CODE);
        overridePendingTransition(R.anim.ath_pull_in_right, R.anim.ath_push_out_left);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // si el loginHomeGoogleManager consume el resultado, no seguimos
        if (loginHomeGoogleManager.onActivityResult(this, requestCode, resultCode, data, caller)) {
            // Results the Google manager claims end here and never reach the switch or super.
            return;
        }

        String email;
        Bundle extras;
        UserSession userSession;

        switch (requestCode) {
            // E-mail login succeeded. The session is read from UserSessionApi rather than from
            // data and handed to the registered callback, if any. The callback entry is deleted
            // either way, a login broadcast is sent, and the screen closes with RESULT_OK.
            case DESPEGAR_LOGIN_CODE:
                if (resultCode == RESULT_OK) {
                    NewRelicNotifier.get().trackBreadcrumb(this, caller, "Despegar login success! returning callback");
                    GoogleTracker.get().sendEvent("account-login-component", "Login-Success", "Despegar");
                    userSession = UserSessionApi.get().getUserSession();
                    BasicAuthCallback callback = CallbackManager.get().getCallback(TAG);
                    if (callback != null) {
                        callback.onSuccess(userSession);
                    }
                    CallbackManager.get().deleteCallback(TAG);
                    LoginBroadcaster.sendLoginBroadcast(this, userSession);
                    setResult(Activity.RESULT_OK);
                    finish();
                    return;
                } else {
                    // Any non-OK result, including back from the login flow, is tracked as an
                    // error and leaves the home screen open.
                    NewRelicNotifier.get().trackBreadcrumb(this, caller, "Despegar login error or back pressed");
                    GoogleTracker.get().sendEvent("account-login-component", "Login-Error-Feedback", "Mail-pass-error ");
                }
                break;
            // Return from FinishFlowActivity after a Google or Facebook login; success is
            // delivered exactly as in the e-mail case.
            case NETWORK_LOGIN_CODE:
                if (resultCode == RESULT_OK) {
                    NewRelicNotifier.get().trackBreadcrumb(this, caller, "Network login success!. Returning callback");
                    userSession = UserSessionApi.get().getUserSession();
                    BasicAuthCallback callback = CallbackManager.get().getCallback(TAG);
                    if (callback != null) {
                        callback.onSuccess(userSession);
                    }
                    CallbackManager.get().deleteCallback(TAG);
                    LoginBroadcaster.sendLoginBroadcast(this, userSession);
                    setResult(Activity.RESULT_OK);
                    finish();
                    return;
                } else {
                    NewRelicNotifier.get().trackBreadcrumb(this, caller, "Network login failure");
                }
                break;
            // Recover flow, also used by the register-with-purchase button. On RESULT_OK, data is
            // read directly and must carry the EMAIL extra. A RECOVER_EMAIL_SEND finish screen is
            // then started without waiting for a result, and this screen closes.
            case DESPEGAR_RECOVER_CODE:
                if (resultCode == RESULT_OK) {
                    NewRelicNotifier.get().trackBreadcrumb(this, caller, "Despegar recover account success!. Showing finish flow");
                    extras = data.getExtras();
                    email = extras != null ? (extras.getString("RecoverFlowActivity.EMAIL")) : null;
                    if (email != null) {
                        Intent finishFlow = new Intent(this, FinishFlowActivity.class);
                        finishFlow.putExtra("FinishFlowActivity.USER", email);
                        finishFlow.putExtra("FinishFlowActivity.FINISH_TYPE", FinishFlowActivity.FinishType.RECOVER_EMAIL_SEND);
                        finishFlow.putExtra("FinishFlowActivity.CALLER", caller);
                        startActivity(finishFlow);
                        overridePendingTransition(R.anim.ath_pull_in_right, R.anim.ath_push_out_left);
                        finish();
                        return;
                    }
                }
                // Reached on a non-OK result or when no e-mail came back; the home screen stays
                // open.
                NewRelicNotifier.get().trackBreadcrumb(this, caller, "Despegar recover account failed");
                break;
            // Same shape as recover, but the finish screen is CONFIRM_EMAIL_SEND. The e-mail is
            // read under the key "RecoverFlowActivity.EMAIL".
            case DESPEGAR_REGISTER_CODE:
                if (resultCode == RESULT_OK) {
                    GoogleTracker.get().sendEvent("account-account", "SignUp-Success", "Despegar");
                    NewRelicNotifier.get().trackBreadcrumb(this, caller, "Despegar register account success!. Showing finish flow");
                    extras = data.getExtras();
                    email = extras != null ? (extras.getString("RecoverFlowActivity.EMAIL")) : null;
                    if (email != null) {
                        GoogleTracker.get().sendEvent("account-account", "Feedback", "Register");
                        Intent finishFlow = new Intent(this, FinishFlowActivity.class);
                        finishFlow.putExtra("FinishFlowActivity.USER", email);
                        finishFlow.putExtra("FinishFlowActivity.FINISH_TYPE", FinishFlowActivity.FinishType.CONFIRM_EMAIL_SEND);
                        finishFlow.putExtra("FinishFlowActivity.CALLER", caller);
                        startActivity(finishFlow);
                        overridePendingTransition(R.anim.ath_pull_in_right, R.anim.ath_push_out_left);
                        finish();
                        return;
                    }
                } else {
                    GoogleTracker.get().sendEvent("account-login-component", "SignUp-Error-Feedback", "Mail-pass-error ");
                }
                NewRelicNotifier.get().trackBreadcrumb(this, caller, "Despegar register account failed");
            // The register case has no break of its own and runs into default, which only breaks.
            default:
                break;
        }
        // Every result not ending in finish reaches the base class implementation.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRegisterWithPurchasePress() {
        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Register with purchase pressed");
        GoogleTracker.get().sendEvent("account-login-component", "Select", "MLink");
        // The recover flow is opened with HAS_ACCOUNT false, and its result comes back under the
        // recover request code.
        Intent recoverFlow = new Intent(this, RecoverFlowActivity.class);
        recoverFlow.putExtra("RecoverFlowActivity.HAS_ACCOUNT", false);
        recoverFlow.putExtra("RecoverFlowActivity.CALLER", caller);
        startActivityForResult(recoverFlow, DESPEGAR_RECOVER_CODE);
        overridePendingTransition(R.anim.ath_pull_in_right, R.anim.ath_push_out_left);
    }

    @Override
    public void onRegisterWithoutPurchasePress() {
        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Register without purchase pressed");
        GoogleTracker.get().sendEvent("account-login-component", "Select", "Create");
        Intent registerFlow = new Intent(this, RegisterFlowActivity.class);
        registerFlow.putExtra("RegisterFlowActivity.CALLER", caller);
        // Its result is handled in the register case of onActivityResult, which ends on a finish
        // screen when an e-mail is returned.
        startActivityForResult(registerFlow, DESPEGAR_REGISTER_CODE);
        overridePendingTransition(R.anim.ath_pull_in_right, R.anim.ath_push_out_left);
    }

    @Override
    public void onDebugButtonPress() {
        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Debug options pressed");
        // Starts the implicit debug action directly; caller is not forwarded.
        startActivity(new Intent(DEBUG_ACTION));
    }

}
