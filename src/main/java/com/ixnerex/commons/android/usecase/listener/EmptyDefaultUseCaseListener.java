/*
 * No-op implementation of the use-case listener, except that a failed finish logs the exception
 * through the application's exception handler.
 */
package com.ixnerex.commons.android.usecase.listener;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.java.exception.AbstractException;

public class EmptyDefaultUseCaseListener implements DefaultUseCaseListener {

    @Override
    public void onStartUseCase() {
    }

    @Override
    public void onUpdateUseCase() {
    }

    @Override
    public void onFinishUseCase() {
    }

    @Override
    public void onFinishFailedUseCase(AbstractException exception) {
        // Casts to the older exception type and delegates, so only the overload below does the
        // logging. The cast only succeeds if the exception is of that older type.
        onFinishFailedUseCase((com.ixnerex.commons.exception.AbstractException) exception);
    }

    /**
     * The same for the exceptions of the older generation; subclasses may override either.
     */
    public void onFinishFailedUseCase(com.ixnerex.commons.exception.AbstractException exception) {
        AbstractApplication.get().getExceptionHandler().logHandledException(exception);
    }

}
