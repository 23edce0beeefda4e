package com.ixnerex.whitelabel.auth.api;

import android.content.Context;

import com.ixnerex.whitelabel.auth.model.UserSession;

/**
 * Read access to the stored user session.
 */
public interface BasicUserSessionApi {

    UserSession getUserSession();

    Boolean isLoggedIn();

    UserSession getUserSession(Context context);

    Boolean isLoggedIn(Context context);
}
