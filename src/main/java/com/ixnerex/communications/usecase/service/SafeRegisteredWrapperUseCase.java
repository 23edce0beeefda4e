/*
 * Runs a wrapped use case only once the device counts as registered. If the flag saved by
 * PostRegistrationUseCase is missing or false, a RegistrationUseCase runs first and the wrapped
 * one is started from its finish callback; otherwise the wrapped one runs at once.
 */
package com.ixnerex.communications.usecase.service;

import com.ixnerex.account.api.usecase.authentication.AbstractWrapperUseCase;
import com.ixnerex.commons.android.usecase.AbstractUseCase;
import com.ixnerex.commons.android.usecase.listener.EmptyDefaultUseCaseListener;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.commons.utils.SharedPreferencesHelper;
import com.ixnerex.communications.hawaii.helper.RegistrationUseCase;

public class SafeRegisteredWrapperUseCase<T extends AbstractUseCase> extends AbstractWrapperUseCase {

    private T wrappedUseCase;

    public SafeRegisteredWrapperUseCase(T wrappedUseCase) {
        this.wrappedUseCase = wrappedUseCase;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T unwrapUseCase() {
        return wrappedUseCase;
    }

    @Override
    protected void doExecute() {
        if (!deviceIsAlreadyRegistered()) {
            RegistrationUseCase register = new RegistrationUseCase();
            // A registration failure rethrows its exception from the callback instead of running
            // the wrapped use case.
            register.addListener(new EmptyDefaultUseCaseListener() {
                @SuppressWarnings("synthetic-access")
                @Override
                public void onFinishUseCase() {
                    wrappedUseCase.run();
                }

                @Override
                public void onFinishFailedUseCase(AbstractException abstractException) {
                    throw abstractException;
                }
            });
            register.run();
        } else {
            wrappedUseCase.run();
        }
    }

    private boolean deviceIsAlreadyRegistered() {
        // An absent preference reads as false, so a fresh install goes through registration first.
        return SharedPreferencesHelper.get().loadPreferenceAsBoolean(PostRegistrationUseCase.HAWAII_REGISTERED, false);
    }
}
