/*
 * Wraps another use case so that it runs only for a logged-in user. If no user is logged in, an
 * authorization error is thrown before the inner case runs. Otherwise the inner case is run and
 * its failure status is read back. If that failure is an authorization error, stored credentials
 * are cleared and the login screen may be started. The inner exception is then rethrown. Unlike
 * AbstractLoginRequiredUseCase, no remote logout is requested.
 */
package com.ixnerex.account.usecase.authentication;

import android.content.Context;

import com.ixnerex.account.api.usecase.authentication.AbstractWrapperUseCase;
import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.domain.user.IAccountUser;
import com.ixnerex.account.exception.AccountErrorCode;
import com.ixnerex.commons.android.usecase.AbstractUseCase;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.core.CoreAndroidApplication;

import org.slf4j.Logger;

/**
 * Use case which wraps an inner use case and prior to the execution will enforce the existence of valid credentials. If
 * a problem related to the credentials is detected, the user will be logged out.
 */
public class SafeAuthenticatedWrapperUseCase<T extends AbstractUseCase> extends AbstractWrapperUseCase {
    
	private static final long serialVersionUID = 6548780032983925114L;

	private static final Logger LOGGER = LoggerUtils.getLogger(SafeAuthenticatedWrapperUseCase.class);

    /**
     * The wrapped case keeps its own type T, so callers can read its results through unwrapUseCase
     * after execution.
     */
    private T innerUseCase;

    public SafeAuthenticatedWrapperUseCase(final T wrappableUseCase) {
        this.innerUseCase = wrappableUseCase;
    }

    @Override
    protected final void doExecute() {
        final AccountDespegarUserManager userManager = AccountDespegarUserManager.get();
        IAccountUser currentUser = userManager.getCurrentUser();
        // This check runs before the inner case, so the inner case never runs without a logged-in
        // user.
        if (!userManager.isUserLogged(currentUser)) {
            throw AccountErrorCode.AUTHORIZATION_ERROR.newErrorCodeException();
        }

        this.innerUseCase.run();

        // The inner outcome is read from its status and stored exception, so the wrapper turns an
        // inner failure back into a thrown exception.
        if (this.innerUseCase.isFinishFailed()) {
            LOGGER.info("InnerUseCase status is failure.");
            final AbstractException e = this.innerUseCase.getAbstractException();
            if (userManager.isAnyAuthorizationError(e)) {
                LOGGER.info("Executing clean credentials");
                // Clears credentials locally at once, with no logout round trip.
                AccountDespegarUserManager.get().cleanLoginCredentials();
                if (AccountDespegarUserManager.get().showLoginAtStartup()) {
                	Context context = CoreAndroidApplication.get();
                	
                    AccountDespegarUserManager.get().startLoginActivityAtStartup(context, CoreAndroidApplication.get().getConfigurationHelper().getCurrentConfiguration(), CoreAndroidApplication.get().createHomeActivityIntent(context));
                }
            }
            // Rethrown for every inner failure, whether or not it was an authorization error, so
            // the wrapper fails the same way as the inner case.
            throw e;
        }

    }

    @SuppressWarnings("unchecked")
    @Override
    public T unwrapUseCase() {
        return this.innerUseCase;
    }
}
