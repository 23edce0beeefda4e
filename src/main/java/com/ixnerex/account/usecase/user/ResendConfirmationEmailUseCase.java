/*
 * Asks the remote mobile API to resend the confirmation message for one of the logged-in user's
 * emails, identified by the id set through setEmailId, then records an analytics event. The local
 * user is only read, never updated or persisted.
 */
package com.ixnerex.account.usecase.user;

import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.domain.user.IAccountUser;
import com.ixnerex.account.usecase.authentication.AbstractLoginRequiredUseCase;

public class ResendConfirmationEmailUseCase extends AbstractLoginRequiredUseCase {

    private static final long serialVersionUID = -746519275292149847L;

    private String emailId;

    @Override
    protected void doExecuteSafe() {
        IAccountUser user = AccountDespegarUserManager.get().getCurrentUser();
        AccountAppModule.get().getAccountMobileApiService().resendConfirmationEmail(user.getId(),
                user.getLoginCredentials().getTokenLevelTwo(), this.emailId, user.getAccessToken());

        // Reached only if the remote call returned without throwing.
        AccountAppModule.get().getAnalyticsSender().trackResendConfirmationEmail();
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

}
