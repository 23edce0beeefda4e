/*
 * Reads the stored current user into a protected field, which is null when there is none.
 */
package com.ixnerex.account.usecase.user;

import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.domain.user.IAccountUser;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;

/**
 * Reads the stored current user, without syncing.
 */
public class LoadLocalUserUseCase extends DefaultAbstractUseCase {

    private static final long serialVersionUID = -1065681875619013180L;

    /**
     * Subclasses such as LoadPassengersUseCase read this after calling super.doExecute.
     */
    protected IAccountUser user;

    @Override
    protected void doExecute() {
        user = AccountDespegarUserManager.get().getCurrentUser();
    }

    public IAccountUser getUser() {
        return user;
    }
}
