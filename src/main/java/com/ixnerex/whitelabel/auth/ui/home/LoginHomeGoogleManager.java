package com.ixnerex.whitelabel.auth.ui.home;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import authapi.AuthApis;

import base.BaseActivity;

import checks.Checks;

import com.ixnerex.whitelabel.auth.tracking.AuthMobileInteractionTracker;
import com.ixnerex.whitelabel.auth.tracking.LoginOption;
import com.ixnerex.whitelabel.auth.tracking.LoginResponseStatus;
import com.ixnerex.whitelabel.auth.tracking.NewRelicNotifier;
import com.ixnerex.whitelabel.auth.util.ExecutorUtils;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.i_2;
import com.google.android.gms.common.api.internal.f_2;
import com.google.android.gms.common.api.j_2;
import com.google.android.gms.common.api.k;
import com.google.android.gms.common.api.l_2;

import credentials.CredentialsCall;

import diagnostics.SignInLogger;

import exceptions.TokenProvider;
import exceptions.ValidationException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import logging.AppLogger;
import logging.AppLoggerFactory;

import results.SignInResult;

import signin.SignInClient;
import signin.SignInIntents;

/**
 * Builds the Google sign-in client in the constructor, starts sign-in through login and passes
 * activity results, connection callbacks and failures to the most recently set LoginCallback.
 * Every callback call is skipped while no callback is set.
 */
public class LoginHomeGoogleManager implements j_2, k {

    private final AppLogger LOGGER = AppLoggerFactory.getLogger(LoginHomeGoogleManager.class.getSimpleName());

    private static final String SCOPE_AUTH_LOGIN = "oauth2:https://www.googleapis.com/auth/plus.login";
    private static final String SCOPE_USERINFO_EMAIL = "https://www.googleapis.com/auth/userinfo.email";
    private static final String SCOPE_USERINFO_PROFILE = "https://www.googleapis.com/auth/userinfo.profile";
    /**
     * onActivityResult handles only this request code, so sign-in must be started through login
     * for its result to be picked up.
     */
    private static final int RQ_SIGN_IN = 10_000;
    private static final int RC_SAVE = 9_876;

    private l_2 googleApiClient;
    private String referrer;
    private LoginCallback loginCallback;
    private Boolean hasToRequestCredentials = Boolean.FALSE;

    public LoginHomeGoogleManager(BaseActivity context, String referrer) {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Instantiating HomeGoogleManager");
        // Sign-in options: the defaults plus profile, plus.login and userinfo scopes
        GoogleSignInOptions defaultOptions = GoogleSignInOptions.A;
        new HashSet<>();
        new HashMap<>();
        Checks.checkNotNull(defaultOptions);
        // Copies the default scopes into a new set, so adding scopes below leaves the default
        // options' own collection unchanged.
        HashSet<Scope> scopes = new HashSet<>(defaultOptions.b);
        scopes.add(GoogleSignInOptions.C);
        scopes.add(GoogleSignInOptions.B);
        Scope profileScope = new Scope(1, "profile");
        Scope[] extraScopes = {new Scope(1, "https://www.googleapis.com/auth/plus.login"),
                new Scope(1, SCOPE_USERINFO_EMAIL),
                new Scope(1, SCOPE_USERINFO_PROFILE)};
        scopes.add(profileScope);
        scopes.addAll(Arrays.asList(extraScopes));
        if (scopes.contains(GoogleSignInOptions.F)) {
            Scope replacedScope = GoogleSignInOptions.E;
            if (scopes.contains(replacedScope)) {
                scopes.remove(replacedScope);
            }
        }
        if (defaultOptions.d && (defaultOptions.c == null || !scopes.isEmpty())) {
            scopes.add(GoogleSignInOptions.D);
        }
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions(3, new ArrayList<>(scopes), defaultOptions.c,
                defaultOptions.d, defaultOptions.e, defaultOptions.f, defaultOptions.w, defaultOptions.x,
                GoogleSignInOptions.l(defaultOptions.y), defaultOptions.z);

        i_2 builder = new i_2(context);
        builder.b(AuthApis.SIGN_IN_API, googleSignInOptions);
        builder.a(AuthApis.CREDENTIALS_API);
        builder.o.add(this);
        builder.n.add(this);

        f_2 component = new f_2(context);
        builder.i = 0;
        builder.j = this;
        builder.h = component;

        googleApiClient = builder.c();
        this.referrer = referrer;
    }

    /**
     * Returns null when the token call throws IOException or ValidationException, after logging
     * the message. The caller then passes that null on as the token.
     */
    private String getToken(Context context, Account account) {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Getting goole token");
        try {
            String token = TokenProvider.getToken(context, account);
            return token;
        } catch (IOException | ValidationException e) {
            LOGGER.error(e.getMessage());
        }
        return null;
    }

    /**
     * Status 12501 reports cancellation. Status 12500 and a null result report failure, tracked as
     * a wapi social response. Any other successful status fetches the token in the background. Any
     * other failing status reports failure, tracked as a social network response.
     */
    private void handleSignInResult(final SignInResult result, final Context context, final String referrer) {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Handling signIn result/");
        if (result != null) {
            int statusCode = result.status.a;
            if (statusCode != 12500) {
                if (statusCode == 12501) {
                    if (loginCallback != null) {
                        loginCallback.onLoginCanceled();
                    }
                    return;
                }
                if (result.status.h()) {
                    AuthMobileInteractionTracker.INSTANCE.trackLoginSocialNetworkResponse(LoginResponseStatus.SUCCESS, LoginOption.GOOGLE, null);
                    // The token is fetched off the calling thread
                    ExecutorUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            GoogleSignInAccount signInAccount = result.account;
                            // With no account or no callback the success path ends silently, and
                            // neither completion nor failure is reported.
                            if (signInAccount != null && loginCallback != null) {
                                String account = signInAccount.d;
                                // The callback is invoked inside the runnable, so it runs on the
                                // executor thread, not on the thread that delivered the result.
                                loginCallback.onLoginCompleted(signInAccount.b, getToken(context, account == null ? null : new Account(account, "com.google")),
                                    referrer);
                            }
                        }
                    });
                } else {
                    if (loginCallback != null) {
                        loginCallback.onLoginFailed();
                    }
                    AuthMobileInteractionTracker.INSTANCE.trackLoginSocialNetworkResponse(LoginResponseStatus.ERROR, LoginOption.GOOGLE, result.status.b);
                }
                return;
            }
        }
        // Reached only for status 12500 or a null result.
        if (result != null) {
            AuthMobileInteractionTracker.INSTANCE.trackLoginWapiSocialResponse(LoginResponseStatus.ERROR, LoginOption.GOOGLE, result.status.b);
        } else {
            AuthMobileInteractionTracker.INSTANCE.trackLoginWapiSocialResponse(LoginResponseStatus.ERROR, LoginOption.GOOGLE, "No result received from Google Sign In service");
        }

        if (loginCallback != null) {
            loginCallback.onLoginFailed();
        }
    }

    /**
     * Replaces any earlier callback, so results of an earlier sign-in now go to this one.
     */
    public void login(Activity activity, LoginCallback callback) {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Creating singin intent from referrer %s", referrer);
        loginCallback = callback;
        activity.startActivityForResult(
            SignInIntents.createSignInIntent(googleApiClient.e(), ((SignInClient) googleApiClient.d()).signInOptions),
            RQ_SIGN_IN);
    }

    /**
     * Returns TRUE when the request code is this manager's and the result was consumed, and FALSE
     * so the caller handles it otherwise.
     */
    public Boolean onActivityResult(Context context, int requestCode, int resultCode, Intent data, String referrer) {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Smartlock on activity result");
        if (requestCode == RQ_SIGN_IN) {
            SignInLogger signInLogger = SignInIntents.logger;
            Status defaultStatus = Status.w;
            // Reads the sign-in status and account returned in the intent extras
            SignInResult signInResult;
            if (data == null) {
                signInResult = new SignInResult(null, defaultStatus);
            } else {
                Status status = (Status) data.getParcelableExtra("googleSignInStatus");
                GoogleSignInAccount account = (GoogleSignInAccount) data.getParcelableExtra("googleSignInAccount");
                // An account in the extras counts as success whatever status came with it. Without
                // one, the status extra is used, or the default when that extra is missing too.
                signInResult = account == null ? new SignInResult(null, status != null ? status : defaultStatus)
                        : new SignInResult(account, Status.e);
            }
            handleSignInResult(signInResult, context, referrer);
            // This runs after the result was handled, so a non-OK result code reports cancellation
            // on top of whatever the status already reported.
            if (resultCode != Activity.RESULT_OK && loginCallback != null) {
                loginCallback.onLoginCanceled();
            }
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    @Override
    public void onConnected(Bundle bundle) {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Smartlock Connected");
        Checks.checkNotNull(googleApiClient, "client must not be null");
        // The credentials call is issued on every connection. The flag only suppresses the
        // breadcrumb below and is reset once used.
        googleApiClient.c(new CredentialsCall(googleApiClient, 0));
        // Unboxing here throws if the field is ever set to null.
        if (hasToRequestCredentials) {
            hasToRequestCredentials = Boolean.FALSE;
        } else {
            NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Avoid show smartlock credentials because it was shown before");
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Smartlock connection suspended");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Smartlock connection failed");
        // Error code 2 asks the callback for an update, and any other code reports failure.
        // Nothing happens when no callback is set.
        if (connectionResult.b == 2 && loginCallback != null) {
            loginCallback.requiresUpdate();
        } else if (loginCallback != null) {
            loginCallback.onLoginFailed();
        }
    }

    /**
     * Implementations may be called off the main thread, because onLoginCompleted comes from the
     * executor.
     */
    public interface LoginCallback {

        void onLoginCanceled();

        void onLoginCompleted(String userName, String token, String referrer);

        void onLoginFailed();

        void requiresUpdate();
    }
}
