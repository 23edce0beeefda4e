package com.ixnerex.account.usecase.user;

import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.account.usecase.authentication.AbstractLoginRequiredUseCase;

/**
 * Syncs the current user with the account service (at most every 30 seconds) and loads it.
 */
public class LoadAndSyncUserUseCase extends AbstractLoginRequiredUseCase {

    private static final long serialVersionUID = -1065681875619013181L;

    protected User user;

    @Override
    protected void doExecuteSafe() {
        AccountDespegarUserManager userManager = AccountDespegarUserManager.get();
        userManager.syncCurrentUser(false);
        user = userManager.getUpdatableCurrentUser();
    }

    public User getUser() {
        return user;
    }
}
