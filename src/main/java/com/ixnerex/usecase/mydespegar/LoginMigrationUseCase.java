/*
 * Captures the current user without a sync, so a caller can read it through getUser after
 * execution.
 */
package com.ixnerex.usecase.mydespegar;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.domain.mydespegar.user.User;
import com.ixnerex.usecase.mydespegar.util.SocialUtils;

public class LoginMigrationUseCase extends DefaultAbstractUseCase {

    private static final long serialVersionUID = -739891770578207262L;
    /**
     * Null until doExecute has run.
     */
    private User              user;

    @Override
    protected void doExecute() {
        user = SocialUtils.getCurrentUser();
    }

    public User getUser() {
        return user;
    }
}
