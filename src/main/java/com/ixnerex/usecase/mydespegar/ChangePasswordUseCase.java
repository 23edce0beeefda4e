/*
 * Changes the logged-in user's password on the mobile API and then mirrors it locally. Callers set
 * the old and new passwords first. doExecuteSafe sends both with the user's id and level-two
 * token, tracks the edit, stores the new password in the user's login credentials and passes the
 * user to UserUtils.updateUser.
 */
package com.ixnerex.usecase.mydespegar;

import com.ixnerex.analytics.DespegarAnalyticsSender;
import com.ixnerex.AndroidApplication;
import com.ixnerex.domain.mydespegar.user.User;
import com.ixnerex.usecase.mydespegar.util.SocialUtils;
import com.ixnerex.usecase.mydespegar.util.UserUtils;
import com.ixnerex.usecase.social.AbstractLoginRequiredUseCase;

public class ChangePasswordUseCase extends AbstractLoginRequiredUseCase {

    private static final long serialVersionUID = 302805684925636996L;
    
    private String            newPassword;
    private String            oldPassword;

    private User              currentUser;
    
    @Override
    protected void doExecuteSafe() {
        currentUser = SocialUtils.getCurrentUser();
        AndroidApplication.getMobileApiService().changePassword(currentUser.getId(), currentUser.getLoginCredentials().getTokenLevelTwo(), oldPassword, newPassword);
        DespegarAnalyticsSender.get().trackEditPassword();
        // Runs only after changePassword returns, so a failing API call leaves the stored
        // credentials unchanged.
        currentUser.getLoginCredentials().setPassword(newPassword);
        UserUtils.updateUser(currentUser);
    }
    
    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public User getCurrentUser() {
        return currentUser;
    }
    
}
