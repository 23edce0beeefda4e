/*
 * Callbacks for the Google sign-in lifecycle: a signed-in account, cancelation, sign-out,
 * disconnection, revoked access and connection failure.
 */
package com.ixnerex.account.api.login;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

@Deprecated
public interface IGooglePlusListener {
    public void onGooglePlusSignIn(GoogleSignInAccount googlePlusUser);

    public void onGooglePlusSignInCanceled();

    public void onGooglePlusSignOut();

    public void onGooglePlusDisconnected();

    public void onGooglePlusAccessRevoked();

    public void onGooglePlusConnectionFailed();
}
