/*
 * Loads the logged-in user through SocialUtils.getCurrentUserAndSync and keeps it for
 * getCurrentUser, which returns null until the use case has executed.
 */
package com.ixnerex.usecase.mydespegar;

import com.ixnerex.domain.mydespegar.user.User;
import com.ixnerex.usecase.mydespegar.util.SocialUtils;
import com.ixnerex.usecase.social.AbstractLoginRequiredUseCase;

public class AssociatedEmailsUseCase extends AbstractLoginRequiredUseCase {

    private static final long serialVersionUID = 5324414713592351276L;
    
    private User              currentUser;
    
    @Override
    protected void doExecuteSafe() {
        currentUser = SocialUtils.getCurrentUserAndSync();
    }

    public User getCurrentUser() {
        return currentUser;
    }

}
