/*
 * Adds an email to, or removes one from, the logged-in user's account on the remote mobile API,
 * then applies the same change to the locally held user and persists it. The caller sets the email
 * and the add/remove flag before execution, and getStoredEmails then exposes the user's resulting
 * email list. On add, the email object the server returns is the one stored locally, not the
 * instance the caller passed in.
 */
package com.ixnerex.account.usecase.user;

import com.ixnerex.account.api.account.AccountMobileApiService;
import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.domain.user.Email;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.account.exception.AccountErrorCode;
import com.ixnerex.account.usecase.authentication.AbstractLoginRequiredUseCase;
import com.ixnerex.commons.java.exception.ErrorCodeException;

import java.util.List;

public class AddOrRemoveAssociatedEmailsUseCase extends AbstractLoginRequiredUseCase {

    private static final long serialVersionUID = -607518167240285834L;

    private Email email;

    private boolean isAdding;

    private List<Email> storedEmails;

    @Override
    protected void doExecuteSafe() {
       
        // The updatable user fetched here is changed below and written back through the same
        // manager at the end.
        AccountDespegarUserManager despegarUserManager = AccountDespegarUserManager.get();
        
        User user = despegarUserManager.getUpdatableCurrentUser();
        AccountMobileApiService accountMobileApiService = AccountAppModule.get().getAccountMobileApiService();

        if (isAdding) {
            // Only the address string is sent, and the returned object, carrying server-side data,
            // is what gets added to the local user.
            Email emailStored = accountMobileApiService.addAssociatedEmail(user.getId(),
                                        user.getLoginCredentials().getTokenLevelTwo(),
                                        email.getEmail(), user.getAccessToken());

            user.addEmail(emailStored);
            AccountAppModule.get().getAnalyticsSender().trackAddEmail();

        } else {
            try {
                accountMobileApiService.removeAssociatedEmail(user.getId(), 
                                        user.getLoginCredentials().getTokenLevelTwo(), 
                                        email.getId(),
                                        user.getAccessToken());
              
            } catch (ErrorCodeException e) {
                // EMAIL_NOT_FOUND means the email is already gone remotely, so that error is
                // swallowed and the local copy is still removed; any other error code propagates
                // and leaves the local user unchanged.
                if (AccountErrorCode.EMAIL_NOT_FOUND != e.getErrorCode()) {
                    throw e;
                }
            }

            // Removal relies on Email equality to match the caller's instance against the entry in
            // the stored list.
            user.getEmails().remove(email);
            AccountAppModule.get().getAnalyticsSender().trackRemoveEmail();
        }

        despegarUserManager.updateUser(user);
        // Assigned only after the update succeeds, so it stays null if any earlier step throws.
        this.storedEmails = user.getEmails();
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

    public List<Email> getStoredEmails() {
        return storedEmails;
    }

}
