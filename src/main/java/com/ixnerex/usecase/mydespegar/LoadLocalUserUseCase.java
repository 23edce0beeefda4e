/*
 * Reads the current user from the session without a sync and without the login-required base
 * class.
 */
package com.ixnerex.usecase.mydespegar;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.domain.mydespegar.user.User;
import com.ixnerex.usecase.mydespegar.util.SocialUtils;

public class LoadLocalUserUseCase extends DefaultAbstractUseCase {

    private static final long serialVersionUID = -1065681875619013180L;

    /**
     * Stays null until doExecute runs.
     */
    protected User            user;

    @Override
    protected void doExecute() {
        user = SocialUtils.getCurrentUser();
    }

    public User getUser() {
        return user;
    }
}
