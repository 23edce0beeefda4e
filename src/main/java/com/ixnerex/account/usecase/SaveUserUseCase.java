/*
 * Saves the logged-in session as the current user. It finds the updatable local user with the
 * session's user id, or creates one from that id and the picture URL, then replaces its login
 * credentials with the session's values and saves it as current.
 */
package com.ixnerex.account.usecase;

import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.auth.model.UserSession;
import com.ixnerex.account.domain.user.LoginCredentials;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;

public class SaveUserUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = -7241909634071226579L;
	
	private UserSession userSession;
	
	public SaveUserUseCase(UserSession userSession) {
		this.userSession = userSession;
	}

	@Override
	protected void doExecute() {
	    AccountDespegarUserManager userManager = AccountDespegarUserManager.get();

	    User localUser = userManager.getUpdatableUser(this.userSession.user.id);
	    
	    // A null lookup means no local record exists for this id yet, so one is created and the
	    // credential steps below have a user to update.
	    if (localUser == null) {
	    	localUser = userManager.createUser(this.userSession.user.id, this.userSession.user.pictureUrl);
	    }
	    
	    LoginCredentials loginCredentials = new LoginCredentials();
        loginCredentials.setId(this.userSession.user.id);
        loginCredentials.setUsername(this.userSession.user.email);
        // The session carries the auth module's account type, so the manager converts it into the
        // account domain's type before storing it.
        loginCredentials.setAccountType(AccountDespegarUserManager.get().getAccountTypeFromAuthAccountType(userSession.user.getAccountType()));
        loginCredentials.setTokenLevelOne(this.userSession.level1Token);
        loginCredentials.setTokenLevelTwo(this.userSession.level2Token);
        loginCredentials.setAccessToken(this.userSession.accessToken);
        
        // The whole credentials object is replaced, so tokens from an earlier login for the same
        // id are not kept.
        localUser.setLoginCredentials(loginCredentials);
	    
	    userManager.saveCurrentUser(localUser);
	}

}
