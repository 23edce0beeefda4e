/*
 * Adds or removes one email on the logged-in user's account, depending on a flag, and keeps the
 * local user in step. Callers set the email and the flag before execution. doExecuteSafe reads the
 * current user, calls the mobile API with the user's level-two token, updates the user's email
 * list, sends an analytics event and passes the user to UserUtils.updateUser. The updated user is
 * then read back through getCurrentUser.
 */
package com.ixnerex.usecase.mydespegar;

import com.ixnerex.analytics.DespegarAnalyticsSender;
import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.exception.ErrorCodeException;
import com.ixnerex.domain.mydespegar.user.Email;
import com.ixnerex.domain.mydespegar.user.User;
import com.ixnerex.exception.AndroidErrorCode;
import com.ixnerex.service.MobileApiService;
import com.ixnerex.usecase.mydespegar.util.SocialUtils;
import com.ixnerex.usecase.mydespegar.util.UserUtils;
import com.ixnerex.usecase.social.AbstractLoginRequiredUseCase;

public class AddOrRemoveAssociatedEmailsUseCase extends AbstractLoginRequiredUseCase {

    private static final long serialVersionUID = -607518167240285834L;
    
    private Email             email;
    private boolean           isAdding;
    
    private User              currentUser;
    
    @Override
    protected void doExecuteSafe() {
        currentUser = SocialUtils.getCurrentUser();
        MobileApiService apiService = AndroidApplication.getMobileApiService();
        if (isAdding) {
            // The local list receives the Email the server returns, not the one passed in, so it
            // carries whatever the server filled in.
            Email remoteEmail = apiService.addAssociatedEmail(currentUser.getId(), currentUser.getLoginCredentials().getTokenLevelTwo(), email.getEmail());
            currentUser.addEmail(remoteEmail);
            DespegarAnalyticsSender.get().trackAddEmail();
        } else {
            try {
                apiService.removeAssociatedEmail(currentUser.getId(), currentUser.getLoginCredentials().getTokenLevelTwo(), email.getId());
            } catch (ErrorCodeException e) {
                // EMAIL_NOT_FOUND means the server no longer has the email, so the local copy is
                // still dropped. Any other error leaves the user untouched.
                if (AndroidErrorCode.EMAIL_NOT_FOUND != e.getOldErrorCode()) {
                    throw e;
                }
            }
            currentUser.getEmails().remove(email);
            DespegarAnalyticsSender.get().trackRemoveEmail();
        }
        UserUtils.updateUser(currentUser);
    }

    public User getCurrentUser() {
        return currentUser;
    }

    public boolean isAdding() {
        return isAdding;
    }

    public void setAdding(boolean isAdding) {
        this.isAdding = isAdding;
    }

    public void setEmail(Email email) {
        this.email = email;

    }

}
