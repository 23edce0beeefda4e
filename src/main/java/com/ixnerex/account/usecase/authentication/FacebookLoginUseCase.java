/*
 * Either logs a user in through Facebook or logs them out, depending on the login mode flag. In
 * login mode it reads the profile and access token from the connector, exchanges them with the
 * account API for a session, and finds or creates the local user. It then stores Facebook
 * credentials with the session's two level tokens, saves, syncs, runs the login hook and reports
 * analytics. In logout mode it clears stored credentials, runs the logout hook and clears the
 * analytics user id. Subclasses react through the two empty hooks.
 */
package com.ixnerex.account.usecase.authentication;

import com.ixnerex.account.R;
import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.domain.user.FacebookUser;
import com.ixnerex.account.domain.user.LoginCredentials;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.account.service.response.LoginResponse;
import com.ixnerex.account.social.facebook.FacebookConnector;
import com.ixnerex.commons.analytics.AccountType;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.core.CoreAndroidApplication;

import java.util.HashMap;

public class FacebookLoginUseCase extends DefaultAbstractUseCase {

    private static final long serialVersionUID = -930286553990249227L;

    /**
     * Must be set before running in login mode; the logout path never uses it.
     */
    private FacebookConnector facebookConnector;
    /**
     * Defaults to true, so an unconfigured run logs in; it must not be null because doExecute
     * unboxes it in the if.
     */
    private Boolean loginMode = true;

    /**
     * @see com.ixnerex.commons.android.usecase.DefaultAbstractUseCase#doExecute()
     */
    @Override
    protected void doExecute() {

        AccountDespegarUserManager userManager = AccountDespegarUserManager.get();
        if (loginMode) {
            FacebookUser fbUser = facebookConnector.executeMeRequest();
            String accessToken = facebookConnector.getAccessToken().getToken();
            LoginResponse loginResponse = AccountAppModule.get().getAccountMobileApiService().sendFacebookLogin(fbUser.getId(), accessToken);
            User user = userManager.getUpdatableUser(loginResponse.getId());
            if (user == null) {
                // Only a new user gets a picture, pointing at the Facebook Graph picture for the
                // Facebook id; unlike the Google flow, an existing user's picture is not refreshed
                // here.
                user = userManager.createUser(loginResponse.getId(), getPictureUrl(fbUser.getId()));
            }
            LoginCredentials loginCredentials = new LoginCredentials();
            loginCredentials.setId(fbUser.getId());
            loginCredentials.setUsername(fbUser.getEmail());
            loginCredentials.setAccessToken(accessToken);
            loginCredentials.setAccountType(AccountType.FACEBOOK);
            loginCredentials.setTokenLevelOne(loginResponse.getSession().getLevel1Token());
            loginCredentials.setTokenLevelTwo(loginResponse.getSession().getLevel2Token());
            user.setLoginCredentials(loginCredentials);
            userManager.saveCurrentUser(user);
            userManager.syncCurrentUser(true);
            // The hook runs after the user is saved and synced, so overrides see the logged-in
            // user, and before the login is tracked.
            afterFacebookLogin();
            AccountAppModule.get().getAnalyticsSender().trackLogin(AccountType.FACEBOOK, user.getId(), new HashMap<String, String>());
        } else {
            AccountDespegarUserManager.get().cleanLoginCredentials();
            afterFacebookLogout();
            AccountAppModule.get().getAnalyticsSender().invalidateUserId();
        }
    }

    private String getPictureUrl(String userId) {
        // Width and height both use the truncated pixel value of the avatar dimension, so a square
        // picture is requested.
        int size = (int) CoreAndroidApplication.get().getResources().getDimension(R.dimen.accProfileAvatar);
        return "https://graph.facebook.com/" + userId + "/picture?width=" + size + "&height=" + size;
    }

    protected void afterFacebookLogin() {}

    protected void afterFacebookLogout() {}

    public void setFacebookConnector(FacebookConnector facebookConnector) {
        this.facebookConnector = facebookConnector;
    }

    public void setLoginMode(Boolean loginMode) {
        this.loginMode = loginMode;
    }

    public Boolean isLoginMode() {
        return loginMode;
    }

}
