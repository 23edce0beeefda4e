/*
 * Returns the current user after a sync, running under the login-required base class.
 */
package com.ixnerex.usecase.mydespegar;

import com.ixnerex.domain.mydespegar.user.User;
import com.ixnerex.usecase.mydespegar.util.SocialUtils;
import com.ixnerex.usecase.social.AbstractLoginRequiredUseCase;

public class LoadAndSyncUserUseCase extends AbstractLoginRequiredUseCase {

    private static final long serialVersionUID = -1065681875619013180L;

    /**
     * Null until execution; protected so subclasses can read or replace it.
     */
    protected User            user;

    @Override
    protected void doExecuteSafe() {
        user = SocialUtils.getCurrentUserAndSync();
    }

    public User getUser() {
        return user;
    }
}
