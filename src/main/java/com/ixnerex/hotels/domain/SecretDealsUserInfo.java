/*
 * Records whether a user is logged in and, if so, their first name. buildSecretDealsInfo reads
 * both from the account API's user manager.
 */
package com.ixnerex.hotels.domain;

import android.support.annotation.Nullable;

import com.ixnerex.account.api.AccountApi;

public class SecretDealsUserInfo {

    private boolean userLogged;
    private String userFirstName;

    public SecretDealsUserInfo(boolean userLogged, String userFirstName) {
        this.userLogged = userLogged;
        this.userFirstName = userFirstName;
    }

    @Nullable
    public static SecretDealsUserInfo buildSecretDealsInfo() {

        // When the account API is unavailable the method returns null, so callers must handle the
        // @Nullable result.
        if (AccountApi.isAvailable()) {
            boolean userIsLogged = AccountApi.get().getDespegarUserManager().isUserLogged();
            // The current user is queried only when someone is logged in. Otherwise the first name
            // stays null, so getUserFirstName returns null for logged-out users.
            String userFirstName = userIsLogged ? AccountApi.get().getDespegarUserManager().getCurrentUser().getFirstName() : null;
            return new SecretDealsUserInfo(userIsLogged, userFirstName);
        } else {
            return null;
        }
    }

    public boolean isUserLogged() {
        return userLogged;
    }

    public String getUserFirstName() {
        return userFirstName;
    }
}
