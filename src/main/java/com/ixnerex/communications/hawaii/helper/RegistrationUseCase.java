/*
 * Posts the device registration and, if that post fails, starts a new push registration command
 * before rethrowing the failure from the listener.
 */
package com.ixnerex.communications.hawaii.helper;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.android.usecase.listener.EmptyDefaultUseCaseListener;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.communications.usecase.service.PostRegistrationUseCase;

public class RegistrationUseCase extends DefaultAbstractUseCase {

    @Override
    protected void doExecute() {
        PostRegistrationUseCase postRegistrationUseCase = new PostRegistrationUseCase();
        postRegistrationUseCase.addListener(new EmptyDefaultUseCaseListener() {
            @Override
            public void onFinishFailedUseCase(AbstractException exception) {
                // The command is started before the throw, so a fresh token registration begins
                // even though the error is then rethrown.
                new GcmRegistrationCommand().start();
                throw exception;
            }
        });
        postRegistrationUseCase.run();
    }
}
