/*
 * Shows the login choice bottom sheet and sends each choice to its own flow. Google and Facebook
 * presses go to headless fragments found by tag, and the password login and registration presses
 * start child activities for a result. Results come back through the NetworkLoginListener methods
 * or through onActivityResult, where loginHomeGoogleManager gets the first chance to consume each
 * result. On success, the callback stored under TAG in CallbackManager gets the session and is
 * deleted, a login broadcast goes out, and the activity finishes with RESULT_OK. Dismissing the
 * sheet reports onDismiss to that callback and finishes with RESULT_CANCELED.
 */
package com.ixnerex.whitelabel.auth.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixnerex.whitelabel.auth.R;
import com.ixnerex.whitelabel.auth.api.BasicAuthCallback;
import com.ixnerex.whitelabel.auth.common.CallbackManager;
import com.ixnerex.whitelabel.auth.common.LoginBroadcaster;
import com.ixnerex.whitelabel.auth.common.UserSessionApi;
import com.ixnerex.whitelabel.auth.exception.FacebookWithoutEmailException;
import com.ixnerex.whitelabel.auth.model.UserSession;
import com.ixnerex.whitelabel.auth.tracking.AuthMobileInteractionTracker;
import com.ixnerex.whitelabel.auth.tracking.NewRelicNotifier;
import com.ixnerex.whitelabel.auth.tracking.ScreenName;
import com.ixnerex.whitelabel.auth.ui.BaseAuthActivity;
import com.ixnerex.whitelabel.auth.ui.finish.FinishFlowActivity;
import com.ixnerex.whitelabel.auth.ui.login.LoginFlowActivity;
import com.ixnerex.whitelabel.auth.ui.login.NetworkLoginListener;
import com.ixnerex.whitelabel.auth.ui.register.RegisterFlowActivity;

@ScreenName("LoginHomeBottomSheet")
public class LoginHomeBottomSheetActivity extends BaseAuthActivity implements LoginHomeBottomSheetFragment.EventListener, NetworkLoginListener {

    public final static String TAG = LoginHomeBottomSheetActivity.class.getSimpleName();

    /**
     * Extra key the launching intent uses for the referrer, which is then passed to every child
     * flow and breadcrumb.
     */
    public static final String REFERRER = "LoginHomeBottomSheetActivity.REFERRER";

    private final static String DEBUG_ACTION = "com.ixnerex.auth.debug.LAUNCH";

    /**
     * Request codes that onActivityResult switches on to tell which child activity returned; a
     * code that loginHomeGoogleManager claims never reaches that switch.
     */
    private static final int DESPEGAR_LOGIN_CODE = 393;
    private static final int DESPEGAR_REGISTER_CODE = 394;
    private static final int DESPEGAR_RECOVER_CODE = 395;

    private static final int NETWORK_LOGIN_CODE = 399;

    /**
     * Set once in innerOnCreate and reused for every flow started from here.
     */
    private String referrer;
    /**
     * Created on every innerOnCreate, including recreation, so onActivityResult can always
     * delegate to it.
     */
    private LoginHomeGoogleManager loginHomeGoogleManager;
    /**
     * Assigned only when savedInstanceState is null, so after a recreation it stays null and
     * onNetworkFailure skips the Facebook error display.
     */
    private LoginHomeBottomSheetFragment loginHomeBottomSheetFragment;


    @Override
    public int getAthTheme() {
        return R.style.AthTheme_Translucent_BottomSheet;
    }

    @Override
    public void innerOnCreate(@Nullable Bundle savedInstanceState) {
        super.innerOnCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // Without extras the referrer is the empty string; with extras that lack the key,
        // Bundle.getString gives null instead.
        referrer = "";
        if (extras != null) {
            referrer = extras.getString(REFERRER);
        }
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Displaying LoginHomeBottomSheetActivity");
        AuthMobileInteractionTracker.INSTANCE.trackLoginScreenShow(referrer);

        loginHomeGoogleManager = new LoginHomeGoogleManager(this, referrer);

        // Only on first creation: after recreation the FragmentManager restores the sheet and the
        // headless fragments itself, so adding them again would duplicate them.
        if (savedInstanceState == null) {
            loginHomeBottomSheetFragment = LoginHomeBottomSheetFragment.newInstance(referrer);
            loginHomeBottomSheetFragment
                    .show(getSupportFragmentManager(), LoginHomeBottomSheetFragment.TAG);

            // Social login fragments are added without a container view
            GoogleLoginFragment googleLoginFragment = (GoogleLoginFragment) getSupportFragmentManager()
                    .findFragmentByTag(GoogleLoginFragment.TAG);
            // The tag lookup keeps a single GoogleLoginFragment; onGoogleLoginPress later finds it
            // by the same tag.
            if (googleLoginFragment == null) {
                GoogleLoginFragment loginHomeFragment = GoogleLoginFragment.newInstance(this.referrer);
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.add(loginHomeFragment, GoogleLoginFragment.TAG);
                transaction.commit();
            }

            FacebookLoginFragment facebookLoginFragment = (FacebookLoginFragment) getSupportFragmentManager()
                    .findFragmentByTag(FacebookLoginFragment.TAG);
            // Same guard for the Facebook fragment, which onFacebookLoginPress looks up by
            // FacebookLoginFragment.TAG.
            if (facebookLoginFragment == null) {
                FacebookLoginFragment fbLoginFragment = FacebookLoginFragment.newInstance();
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.add(fbLoginFragment,
                        FacebookLoginFragment.TAG);
                transaction.commit();
            }

        }
    }

    /**
     * Starts LoginFlowActivity; its result arrives in onActivityResult under DESPEGAR_LOGIN_CODE,
     * and credentials are forwarded only when both email and password are non-null.
     */
    private void doDespegarLogin(@Nullable String email, @Nullable String password, @NonNull String referrer) {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Starting despegar login flow");
        Intent loginFlow = new Intent(this, LoginFlowActivity.class);
        loginFlow.putExtra("LoginFlowActivity.REFERRER", referrer);
        if (email != null && password != null) {
            loginFlow.putExtra("LoginFlowActivity.USERNAME", email);
            loginFlow.putExtra("LoginFlowActivity.PASSWORD", password);
        }
        startActivityForResult(loginFlow, DESPEGAR_LOGIN_CODE);
        overridePendingTransition(R.anim.ath_pull_in_right, R.anim.ath_push_out_left);
    }


    // LOGIN HOME FRAGMENT

    @Override
    public void onGoogleLoginPress(@NonNull String referrer) {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Google login pressed");
        // Assumes the headless fragment added in innerOnCreate is attached under this tag; the
        // manager is passed in so the Google result can be handled in onActivityResult.
        GoogleLoginFragment googleLoginFragment = (GoogleLoginFragment) getSupportFragmentManager()
                .findFragmentByTag(GoogleLoginFragment.TAG);
        googleLoginFragment.login(loginHomeGoogleManager, referrer);
    }


    @Override
    public void onFacebookLoginPress(@NonNull String referrer) {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Facebook login pressed");
        FacebookLoginFragment facebookLoginFragment = (FacebookLoginFragment) getSupportFragmentManager()
                .findFragmentByTag(FacebookLoginFragment.TAG);
        facebookLoginFragment.login(referrer);
    }

    @Override
    public void onDespegarLoginPress(@NonNull String referrer) {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Despegar login pressed");
        // Both credentials are null here, so LoginFlowActivity opens without a prefilled username
        // or password.
        doDespegarLogin(null, null, referrer);
    }

    @Override
    public void onRegisterWithoutPurchasePress() {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Register without purchase pressed");
        Intent intent = new Intent(this, RegisterFlowActivity.class);
        intent.putExtra("RegisterFlowActivity.REFERRER", referrer);
        // The result lands in the DESPEGAR_REGISTER_CODE case, which needs an email in the
        // returned data to show the finish screen.
        startActivityForResult(intent, DESPEGAR_REGISTER_CODE);
        overridePendingTransition(R.anim.ath_pull_in_right, R.anim.ath_push_out_left);
    }

    /**
     * Called by the sheet fragment when its dialog is dismissed; this ends the whole activity.
     */
    @Override
    public void onDismiss() {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "onDismiss");
        setResult(Activity.RESULT_CANCELED);
        BasicAuthCallback callback = CallbackManager.get().getCallback(TAG);
        // The callback is deleted only if one was found; with no callback nothing is reported
        // beyond the tracking call.
        if (callback != null) {
            callback.onDismiss();
            CallbackManager.get().deleteCallback(TAG);
        }
        AuthMobileInteractionTracker.INSTANCE.trackLoginScreenDismiss();
        finish();
    }

    // NETWORK LOGIN LISTENER

    @Override
    public void onNetworkLoginSuccess(@NonNull UserSession userSession) {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Network login success. Showing finish flow");
        // Unlike onDismiss, the callback entry is deleted whether or not it existed, after the
        // session is delivered and before the broadcast.
        BasicAuthCallback callback = CallbackManager.get().getCallback(TAG);
        if (callback != null) {
            callback.onSuccess(userSession);
        }
        CallbackManager.get().deleteCallback(TAG);
        LoginBroadcaster.sendLoginBroadcast(this, userSession);
        setResult(RESULT_OK);
        overridePendingTransition(R.anim.ath_pull_in_right, R.anim.ath_push_out_left);
        finish();
    }

    @Override
    public void onNetworkFailure(@NonNull Throwable exception) {
        // The exception message fills the {} placeholder in the breadcrumb text.
        NewRelicNotifier.get()
                .trackBreadcrumb(this, referrer, "Network Failure. Exception message is {}", exception.getMessage());
        // Only a Facebook account without an email changes the UI, greying out the Facebook
        // button; all other failures are only logged and the sheet stays open.
        if (exception instanceof FacebookWithoutEmailException) {
            if (loginHomeBottomSheetFragment != null) {
                loginHomeBottomSheetFragment.showFacebookError();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A true return means the Google manager consumed this result, so neither the switch nor
        // super sees it.
        if (loginHomeGoogleManager.onActivityResult(this, requestCode, resultCode, data, referrer)) {
            return;
        }

        switch (requestCode) {
            case DESPEGAR_LOGIN_CODE:
                if (resultCode == RESULT_OK) {
                    NewRelicNotifier.get()
                            .trackBreadcrumb(this, referrer, "Despegar login success! returning callback");

                    // The session is read from UserSessionApi, not from the returned Intent.
                    UserSession userSession = UserSessionApi.get().getUserSession();

                    BasicAuthCallback callback = CallbackManager.get().getCallback(TAG);
                    if (callback != null) {
                        callback.onSuccess(userSession);
                    }
                    CallbackManager.get().deleteCallback(TAG);
                    LoginBroadcaster.sendLoginBroadcast(this, userSession);
                    setResult(RESULT_OK);
                    finish();
                    return;
                } else {
                    // A result other than RESULT_OK leaves the sheet open so the user can choose
                    // another option.
                    NewRelicNotifier.get()
                            .trackBreadcrumb(this, referrer, "Despegar login error or back pressed");
                }
                break;
            case DESPEGAR_REGISTER_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    NewRelicNotifier.get()
                            .trackBreadcrumb(this, referrer, "Despegar register account success!. Showing finish flow");
                    // Example: RESULT_OK with an email extra starts FinishFlowActivity with
                    // CONFIRM_EMAIL_SEND and finishes without setResult or a callback, so the
                    // caller gets the default RESULT_CANCELED.
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        // The email is read under the RecoverFlowActivity.EMAIL key, the same key
                        // the recover case uses.
                        String email = data.getExtras().getString("RecoverFlowActivity.EMAIL");
                        if (email != null) {
                            Intent i = new Intent(this, FinishFlowActivity.class);
                            i.putExtra("FinishFlowActivity.USER", email);
                            i.putExtra("FinishFlowActivity.FINISH_TYPE", FinishFlowActivity.FinishType.CONFIRM_EMAIL_SEND);
                            i.putExtra("FinishFlowActivity.REFERRER", referrer);
                            startActivity(i);
                            overridePendingTransition(R.anim.ath_pull_in_right, R.anim.ath_push_out_left);
                            finish();
                            return;
                        }
                    }
                }
                // Reached when the result is not OK or no email came back; the sheet stays open.
                NewRelicNotifier.get()
                        .trackBreadcrumb(this, referrer, "Despegar register account failed");
                break;
            // Mirrors the register case, but shows the finish screen with RECOVER_EMAIL_SEND.
            case DESPEGAR_RECOVER_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    NewRelicNotifier.get()
                            .trackBreadcrumb(this, referrer, "Despegar recover account success!. Showing finish flow");
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        String email = data.getExtras().getString("RecoverFlowActivity.EMAIL");
                        if (email != null) {
                            Intent i = new Intent(this, FinishFlowActivity.class);
                            i.putExtra("FinishFlowActivity.USER", email);
                            i.putExtra("FinishFlowActivity.FINISH_TYPE", FinishFlowActivity.FinishType.RECOVER_EMAIL_SEND);
                            i.putExtra("FinishFlowActivity.REFERRER", referrer);
                            startActivity(i);
                            overridePendingTransition(R.anim.ath_pull_in_right, R.anim.ath_push_out_left);
                            finish();
                            return;
                        }
                    }
                }
                NewRelicNotifier.get()
                        .trackBreadcrumb(this, referrer, "Despegar recover account failed");
                break;
            case NETWORK_LOGIN_CODE:
                // Success is handled exactly as in DESPEGAR_LOGIN_CODE: callback, broadcast,
                // RESULT_OK and finish.
                if (resultCode == RESULT_OK) {
                    NewRelicNotifier.get()
                            .trackBreadcrumb(this, referrer, "Network login success!. Returning callback");
                    UserSession userSession = UserSessionApi.get().getUserSession();

                    BasicAuthCallback callback = CallbackManager.get().getCallback(TAG);
                    if (callback != null) {
                        callback.onSuccess(userSession);
                    }
                    CallbackManager.get().deleteCallback(TAG);
                    LoginBroadcaster.sendLoginBroadcast(this, userSession);
                    setResult(RESULT_OK);
                    finish();
                    return;
                } else {
                    NewRelicNotifier.get()
                            .trackBreadcrumb(this, referrer, "Network login failure");
                }
                break;
        }

        // Reached only for request codes not handled above, or for handled codes whose result did
        // not finish the activity.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
