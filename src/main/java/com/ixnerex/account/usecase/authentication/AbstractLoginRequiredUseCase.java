/*
 * Subclasses put their work in doExecuteSafe. Because doExecute is final, every run goes through
 * the catch below. When the user manager judges an ErrorCodeException to be an authorization
 * error, a logout is requested through AuthApi. Its completed and failed callbacks both end the
 * same way: stored login credentials are cleared and, when showLoginAtStartup allows it, the login
 * activity is started with the home activity intent. Whether or not it is an authorization error,
 * the same exception is rethrown, and this does not depend on the logout callback's outcome.
 */
package com.ixnerex.account.usecase.authentication;

import android.content.Context;

import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.auth.api.AuthApi;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.java.exception.ErrorCodeException;
import com.ixnerex.core.CoreAndroidApplication;

/**
 * Base use case for logic that requires authentication.
 * 
 * If execution fails with an authorization error, the user is logged out from the application and the error is
 * rethrown.
 */
public abstract class AbstractLoginRequiredUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = -1154994459224106871L;
	
	@Override
    protected final void doExecute() {
        try {
        	doExecuteSafe();
        } catch (final ErrorCodeException e) {
            AccountDespegarUserManager userManager = AccountDespegarUserManager.get();
            // Only authorization errors trigger logout; other error codes skip straight to the
            // rethrow.
            if (userManager.isAnyAuthorizationError(e)) {
            	String mobileApplicationKey = CoreAndroidApplication.get().getSite();
            	String language = CoreAndroidApplication.get().getLanguage();
            	
                AuthApi.get().logout(new AuthApi.LogoutCallback() {
                    @Override
                    public void onLogoutInProgress() {
                    }

                    @Override
                    public void onLogoutCompleted() {
                        // Credentials are cleared here so the app no longer treats the user as
                        // logged in once the server session has ended.
                        AccountDespegarUserManager.get().cleanLoginCredentials();
                        if (AccountDespegarUserManager.get().showLoginAtStartup()) {
                        	Context context = CoreAndroidApplication.get();
                        	
                            AccountDespegarUserManager.get().startLoginActivityAtStartup(context, CoreAndroidApplication.get().getConfigurationHelper().getCurrentConfiguration(), CoreAndroidApplication.get().createHomeActivityIntent(context));
                        }
                    }

                    @Override
                    public void onLogoutFailed() {
                        // The message comes from the original exception captured by the enclosing
                        // catch, not from the logout, so the log ties the failed logout to the
                        // error that caused it.
                        CoreAndroidApplication.get().getExceptionHandler().logHandledException("Logout failed when trying to logout from AbstractLoginRequiredUseCase with exception: " + e.getMessage());
                        // A failed logout still clears local credentials and may show login, the
                        // same as a completed one, so a rejected session is never kept locally.
                        AccountDespegarUserManager.get().cleanLoginCredentials();
                        if (AccountDespegarUserManager.get().showLoginAtStartup()) {
                        	Context context = CoreAndroidApplication.get();
                        	
                            AccountDespegarUserManager.get().startLoginActivityAtStartup(context, CoreAndroidApplication.get().getConfigurationHelper().getCurrentConfiguration(), CoreAndroidApplication.get().createHomeActivityIntent(context));
                        }
                    }
                });
            }
            // The exception reaches the caller for every error code, so the use case still ends as
            // failed even after a logout has been started.
            throw e;
        }
    }
	
	/**
	 * Perform the additional logic defined in a use case that requires authentication.
	 */
	protected abstract void doExecuteSafe();
}
