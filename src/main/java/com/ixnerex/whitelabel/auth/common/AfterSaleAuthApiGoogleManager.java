/*
 * Signs the user out of Google through a GoogleApiClient built with Google Sign-In options and
 * extra profile and email scopes. A call to logout stores the callback and raises isDoingLogout.
 * If the client is not connected, it connects, and onConnected runs the sign-out once the
 * connection is up; otherwise the sign-out starts at once. The sign-out result clears the flag,
 * reports success or failure to the stored callback and then disconnects. A failed connection is
 * reported as a logout failure and also disconnects.
 */
package com.ixnerex.whitelabel.auth.common;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

/**
 * Manages the Google API client used to sign the user out of Google.
 */
public class AfterSaleAuthApiGoogleManager implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private static final String SCOPE_USERINFO_PROFILE = "https://www.googleapis.com/auth/userinfo.profile";
    private static final String SCOPE_USERINFO_EMAIL = "https://www.googleapis.com/auth/userinfo.email";

    private GoogleApiClient googleApiClient;
    private LogoutCallback logoutCallback;

    /**
     * Tells onConnected whether the connection was opened in order to sign out; logout sets it and
     * the sign-out result callback clears it.
     */
    private Boolean isDoingLogout = false;

    public interface LogoutCallback {
        void onLogoutSuccess();

        void onLogoutFailure();
    }

    public AfterSaleAuthApiGoogleManager(Context context) {

        // The default sign-in options plus email and profile, plus.login and the userinfo scopes.
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .requestScopes(new Scope("profile"),
                        new Scope("https://www.googleapis.com/auth/plus.login"),
                        new Scope(SCOPE_USERINFO_EMAIL),
                        new Scope(SCOPE_USERINFO_PROFILE))
                .build();

        // This object is registered as both listeners, so connection outcomes arrive at
        // onConnected and onConnectionFailed.
        googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInOptions)
                .addOnConnectionFailedListener(this)
                .addConnectionCallbacks(this)
                .build();
    }

    private void doLogout() {
        Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(@NonNull Status logoutResult) {
                // The flag is cleared before the callback runs, so a logout started from inside
                // the callback sets it again.
                resetDoingLogout();
                if (isLogoutSuccess(logoutResult)) {
                    if (logoutCallback != null) {
                        logoutCallback.onLogoutSuccess();
                    }
                } else {
                    if (logoutCallback != null) {
                        logoutCallback.onLogoutFailure();
                    }
                }
                // Disconnecting after every result means the next logout goes through the
                // connect-then-onConnected path.
                disconnect();
            }

            private boolean isLogoutSuccess(Status logoutResult) {
                return logoutResult.isSuccess();
            }

            private void resetDoingLogout() {
                isDoingLogout = false;
            }
        });
    }

    private boolean isConnected() {
        return googleApiClient != null && googleApiClient.isConnected();
    }

    public void connect() {
        if (googleApiClient != null) {
            googleApiClient.connect();
        }
    }

    public void disconnect() {
        if (isConnected()) {
            googleApiClient.disconnect();
        }
    }

    public void logout(LogoutCallback logoutCallback) {
        // The callback is kept in a field because the result may arrive later, from onConnected or
        // the sign-out result.
        this.logoutCallback = logoutCallback;
        isDoingLogout = true;
        // Not yet connected: the sign-out is deferred until onConnected fires.
        if (!isConnected()) {
            connect();
        } else {
            doLogout();
        }
    }

    @Override
    public void onConnectionSuspended(int i) { }

    @Override
    public void onConnected(Bundle bundle) {
        // A connection opened by a direct connect() call does nothing further here.
        if (isDoingLogout) {
            doLogout();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // A connection failure is reported to the caller as a logout failure.
        if (logoutCallback != null) {
            logoutCallback.onLogoutFailure();
        }
        disconnect();
    }
}
