package com.ixnerex.account.ui.login;

import com.ixnerex.account.api.domain.user.IUser;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

/**
 * What the login screens tell their activity.
 */
public interface LoginListener {

	void onDespegarLoginButtonPressed(CurrentConfiguration currentConfiguration);

	void onLoginCompleted(IUser user);
}
