package com.ixnerex.whitelabel.auth.common;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.i_2;
import com.google.android.gms.common.api.j_2;
import com.google.android.gms.common.api.k;
import com.google.android.gms.common.api.l_2;
import com.google.android.gms.common.api.p_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import jt.b_2;

import app.security.h_2;

import qt.b0_2;

/**
 * Manages the Google API client used to sign the user out of Google.
 */
public class AfterSaleAuthApiGoogleManager implements j_2, k {

    private static final String SCOPE_USERINFO_PROFILE = "https://www.googleapis.com/auth/userinfo.profile";
    private static final String SCOPE_USERINFO_EMAIL = "https://www.googleapis.com/auth/userinfo.email";

    private l_2 googleApiClient;
    private LogoutCallback logoutCallback;

    private Boolean isDoingLogout;

    public interface LogoutCallback {
        void onLogoutSuccess();

        void onLogoutFailure();
    }

    /**
     * Copies the default sign-in options, adds the profile and userinfo scopes, and rebuilds the
     * options with those scopes. It registers this object for connection callbacks before building
     * the client.
     */
    public AfterSaleAuthApiGoogleManager(Context context) {

        GoogleSignInOptions gso = GoogleSignInOptions.A;
        new HashSet<>();
        new HashMap<>();
        b0_2.i(gso);
        HashSet<Scope> scopes = new HashSet<Scope>(gso.b);
        boolean includeEmail = gso.e;
        boolean includeProfile = gso.f;
        boolean requestExtraScope = gso.d;
        String serverClientId = gso.w;
        Account account = gso.c;
        String hostedDomain = gso.x;

        HashMap extensionMap = GoogleSignInOptions.l(gso.y);
        String logSessionId = gso.z;

        scopes.add(GoogleSignInOptions.C);
        scopes.add(GoogleSignInOptions.B);
        Scope profileScope = new Scope(1, "profile");
        Scope openIdScope = new Scope(1, "https://www.googleapis.com/auth/plus.login");
        Scope openIdEmail = new Scope(1, SCOPE_USERINFO_EMAIL);
        Scope openIdProfile = new Scope(1, SCOPE_USERINFO_PROFILE);
        scopes.add(profileScope);
        scopes.addAll(Arrays.asList(
                new Scope[]{
                        openIdScope,
                        openIdEmail,
                        openIdProfile
                }
        ));
        // Keeps GoogleSignInOptions.F and GoogleSignInOptions.E from both being in the rebuilt
        // scope list. E is dropped whenever F is present.
        if (scopes.contains(GoogleSignInOptions.F)) {
            Scope email = GoogleSignInOptions.E;
            if (scopes.contains(email)) {
                scopes.remove(email);
            }
        }

        // The scope set always holds the scopes added above, so it is never empty here.
        // GoogleSignInOptions.D therefore depends only on requestExtraScope.
        if (requestExtraScope && (account == null || !scopes.isEmpty())) {
            scopes.add(GoogleSignInOptions.D);
        }

        GoogleSignInOptions googleSignInOptions =
                new GoogleSignInOptions(3,
                        new ArrayList<Scope>(scopes),
                        account,
                        requestExtraScope,
                        includeEmail,
                        includeProfile,
                        serverClientId,
                        hostedDomain,
                        extensionMap,
                        logSessionId);

        i_2 googleApiClientBuilder = new i_2(context);
        googleApiClientBuilder.b(b_2.b, googleSignInOptions);

        // Both listener lists must get this instance before c() builds the client. Otherwise
        // onConnected and onConnectionFailed would never reach it, and a deferred logout would
        // never run.
        googleApiClientBuilder.o.add(this);
        googleApiClientBuilder.n.add(this);
        googleApiClient = googleApiClientBuilder.c();
    }

    /**
     * Clears the pending flag before notifying and disconnects after either outcome. Every
     * completed sign-out leaves the client disconnected.
     */
    private void doLogout() {
        b_2.d.getClass();
        h_2.b(googleApiClient, googleApiClient.e(), false).I(new p_2<Status>() {
            @Override
            public void onResult(Status logoutResult) {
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
                disconnect();
            }

            private boolean isLogoutSuccess(Status logoutResult) {
                return logoutResult.h();
            }

            private void resetDoingLogout() {
                isDoingLogout = false;
            }
        });
    }

    private boolean isConnected() {
        return googleApiClient != null && googleApiClient.g();
    }

    public void connect() {
        if (googleApiClient != null) {
            googleApiClient.a();
        }
    }

    public void disconnect() {
        if (isConnected()) {
            googleApiClient.b();
        }
    }

    /**
     * Only the most recent callback is kept, so a second call replaces the first one's callback.
     * When the client is not connected, the sign-out is deferred to onConnected through
     * isDoingLogout.
     */
    public void logout(LogoutCallback logoutCallback) {
        this.logoutCallback = logoutCallback;
        isDoingLogout = true;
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
        // Runs the sign-out that logout() deferred while the client was connecting.
        if (isDoingLogout) {
            doLogout();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Reports failure to the last callback given to logout(). isDoingLogout is not reset here,
        // so a later successful connection still signs out.
        if (logoutCallback != null) {
            logoutCallback.onLogoutFailure();
        }
        disconnect();
    }
}
