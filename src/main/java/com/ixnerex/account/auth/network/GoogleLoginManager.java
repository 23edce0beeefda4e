/*
 * Drives Google Sign-In through one shared GoogleApiClient held by a singleton that init creates.
 * Callers fetch it with one of the get overloads, which install the login and logout callbacks on
 * that shared instance, so the most recent caller's callbacks receive every later event. login
 * starts the sign-in intent, and onActivityResult passes the result to handleSignInResult, which
 * picks one LoginCallback method. logout signs out at once when connected, or connects first and
 * lets onConnected finish the sign-out, coordinated by the static logoutButtonClicked flag.
 */
package com.ixnerex.account.auth.network;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.ixnerex.account.auth.api.NotInitializedException;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GoogleLoginManager implements GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks {

    private static final Logger LOGGER = LoggerFactory.getLogger(GoogleLoginManager.class.getSimpleName());

    private static GoogleLoginManager INSTANCE;
    private static final String SCOPE_USERINFO_EMAIL = "https://www.googleapis.com/auth/userinfo.email";
    private static final String SCOPE_USERINFO_PROFILE = "https://www.googleapis.com/auth/userinfo.profile";
    /**
     * Builds the oauth2: prefix followed by space-separated scopes, the scope string form
     * GoogleAuthUtil.getToken accepts.
     */
    private static final String ALL_SCOPES = String.format("oauth2:https://www.googleapis.com/auth/plus.login %s %s",
            SCOPE_USERINFO_EMAIL, SCOPE_USERINFO_PROFILE);
    /**
     * Request code matched in onActivityResult; results with any other code are ignored.
     */
    private static final int RQ_SIGN_IN = 10000;

    /**
     * Set when logout is asked for and cleared when the sign-out result arrives; onConnected reads
     * it to decide whether to sign out.
     */
    private static boolean logoutButtonClicked = false;

    public static void init(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new GoogleLoginManager(context);
        }
    }

    /**
     * Throws NotInitializedException until init has run.
     */
    private static GoogleLoginManager get() {
        if (INSTANCE == null) {
            throw new NotInitializedException("You must init FacebookLoginManager before");
        }
        return INSTANCE;
    }

    /**
     * Clears any logout callback, unlike the logout-only overload, which leaves the login callback
     * in place.
     */
    public static GoogleLoginManager get(LoginCallback loginCallback) {
        INSTANCE = GoogleLoginManager.get();
        INSTANCE.setLoginCallback(loginCallback);
        INSTANCE.setLogoutCallback(null);
        return INSTANCE;
    }

    public static GoogleLoginManager get(LogoutCallback logoutCallback) {
        INSTANCE = GoogleLoginManager.get();
        INSTANCE.setLogoutCallback(logoutCallback);
        return INSTANCE;
    }

    public static GoogleLoginManager get(LoginCallback loginCallback, LogoutCallback logoutCallback) {
        INSTANCE = GoogleLoginManager.get();
        INSTANCE.setLoginCallback(loginCallback);
        INSTANCE.setLogoutCallback(logoutCallback);
        return INSTANCE;
    }

    private GoogleApiClient googleApiClient;
    private LoginCallback loginCallback;
    private LogoutCallback logoutCallback;

    public GoogleLoginManager(Context context) {
        // Requests email and profile plus extra scopes at sign-in; the client calls back into this
        // object for connection events.
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .requestScopes(new Scope("profile"),
                        new Scope("https://www.googleapis.com/auth/plus.login"),
                        new Scope("https://www.googleapis.com/auth/userinfo.email"),
                        new Scope("https://www.googleapis.com/auth/userinfo.profile"))
                .build();

        googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(Auth.GOOGLE_SIGN_IN_API, signInOptions)
                .addOnConnectionFailedListener(this)
                .addConnectionCallbacks(this)
                .build();
    }

    /**
     * Starts a connection that finishes in onConnected or onConnectionFailed.
     */
    public void connect() {
        if (googleApiClient != null) {
            googleApiClient.connect();
        }
    }

    public void disconnect() {
        if (googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
    }

    public boolean isConnected() {
        return googleApiClient != null && googleApiClient.isConnected();
    }

    private void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    private void setLogoutCallback(LogoutCallback logoutCallback) {
        this.logoutCallback = logoutCallback;
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // With no login callback, connection failures are dropped, even during a logout.
        if (loginCallback == null) {
            return;
        }
        // An out-of-date Play services version is reported as requiresUpdate; every other error
        // code counts as a failed login.
        if (connectionResult.getErrorCode() == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
            loginCallback.requiresUpdate();
        } else {
            loginCallback.onLoginFailed();
        }
    }

    public void login(Fragment fragment) {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        fragment.startActivityForResult(signInIntent, RQ_SIGN_IN);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RQ_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }

    private void handleSignInResult(GoogleSignInResult result) {
        // Null results and SIGN_IN_FAILED fail, SIGN_IN_CANCELLED cancels, and only a success
        // carrying an account completes; any other status, or a success with no account, also
        // fails. Each branch does nothing when no login callback is set.
        if (result == null ||
                result.getStatus().getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_FAILED) {
            if (loginCallback != null) {
                loginCallback.onLoginFailed();
            }
        } else if (result.getStatus().getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
            if (loginCallback != null) {
                loginCallback.onLoginCanceled();
            }
        } else if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            if (acct != null) {
                if (loginCallback != null) {
                    loginCallback.onLoginCompleted(acct);
                }
            } else {
                if (loginCallback != null) {
                    loginCallback.onLoginFailed();
                }
            }
        } else {
            if (loginCallback != null) {
                loginCallback.onLoginFailed();
            }
        }
    }

    /**
     * Returns null when the token fetch throws IOException or GoogleAuthException, with only the
     * message logged. GoogleAuthUtil.getToken blocks on the network, so this must not run on the
     * main thread.
     */
    public String getToken(Context context, Account account) {
        String token = null;
        try {
            token = GoogleAuthUtil.getToken(context, account, ALL_SCOPES);
        } catch (IOException | GoogleAuthException e) {
            LOGGER.error(e.getMessage());
        }
        return token;
    }

    public void logout() {
        // The flag is set before connecting so that onConnected, which fires once the connection
        // is up, carries on with the sign-out.
        logoutButtonClicked = true;
        if (!isConnected()) {
            connect();
        } else {
            doLogout();
        }
    }

    private void doLogout() {
        Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(@NonNull Status status) {
                // Cleared first so a later connection made for login does not sign out again;
                // success or failure then goes to the logout callback if one is set.
                logoutButtonClicked = false;
                if (status.isSuccess()) {
                    if (GoogleLoginManager.this.logoutCallback != null) {
                        GoogleLoginManager.this.logoutCallback.onLogoutSuccess();
                    }
                } else {
                    if (GoogleLoginManager.this.logoutCallback != null) {
                        GoogleLoginManager.this.logoutCallback.onLogoutFailure();
                    }
                }
            }
        });
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // A connection that was not made for a logout does nothing here.
        if (logoutButtonClicked) {
            doLogout();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Suspension is only logged; the flag stays set, so a reconnection still completes a
        // pending logout.
        LOGGER.info("Connection Suspended");
    }

    public interface LoginCallback {
        void onLoginCompleted(GoogleSignInAccount account);

        void onLoginFailed();

        void onLoginCanceled();

        void requiresUpdate();
    }

    public interface LogoutCallback {
        void onLogoutSuccess();

        void onLogoutFailure();
    }

}
