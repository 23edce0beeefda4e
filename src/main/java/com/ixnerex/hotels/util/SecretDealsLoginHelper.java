package com.ixnerex.hotels.util;

import com.ixnerex.account.api.AccountApi;

/**
 * Maintains the state of the user, if it's logged in or not
 */
public class SecretDealsLoginHelper {

    private boolean previousLoginState;

    /**
     * Captures the state at construction, so loginStateChanged compares against creation time
     * until storeLoginState is called again.
     */
    public SecretDealsLoginHelper() {
        storeLoginState();
    }

    /**
    * Store current login state, to be checked later if it has changed.
    */
    public void storeLoginState() {
        // The short-circuit keeps AccountApi.get() from being called when the account module is
        // unavailable; that case counts as logged out.
        previousLoginState = AccountApi.isAvailable()
                && AccountApi.get().getDespegarUserManager().isUserLogged();
    }

    /**
     * Compare current login state with last stored one and check if it's changed. It does NOT
     * update the saved login state.
     */
    public boolean loginStateChanged() {
        return previousLoginState != (AccountApi.isAvailable().booleanValue() && AccountApi.get()
                .getDespegarUserManager().isUserLogged());
    }
}
