package com.ixnerex.whitelabel.auth.ui.login;

import com.ixnerex.whitelabel.auth.model.UserSession;

/**
 * The login screen hosting a social login (Google, One Tap, Facebook) is told how the auth
 * service answered.
 */
public interface NetworkLoginListener {

	void onNetworkLoginSuccess(UserSession userSession);

	void onNetworkFailure(Throwable exception);
}
