/*
 * Use-case listener that ignores start, update and finish events and reacts only to failures: a
 * failure is passed to the application's exception handler for logging, unless the user manager
 * classifies it as an authorization error, in which case it is dropped without logging.
 */
package com.ixnerex.account.usecase.user;

import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.usecase.listener.SerializableDefaultUseCaseListener;
import com.ixnerex.commons.java.exception.AbstractException;

public class LoadAndSyncUserUseCaseListener implements SerializableDefaultUseCaseListener {

    private static final long serialVersionUID = 3235207004826514493L;

    @Override
    public void onStartUseCase() {
    }

    @Override
    public void onUpdateUseCase() {
    }

    @Override
    public void onFinishFailedUseCase(AbstractException e) {
        if (!AccountDespegarUserManager.get().isAnyAuthorizationError(e)) {
            AbstractApplication.get().getExceptionHandler().logHandledException(e);
        }
    }

    @Override
    public void onFinishUseCase() {

    }

}
