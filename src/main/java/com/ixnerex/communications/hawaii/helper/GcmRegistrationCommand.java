/*
 * Registers the device's push token with the app's mobile API server by building on the shared FCM
 * registration command. The inherited execute flow drives the work, and this subclass supplies
 * three things: the sender, a check that skips the run when no site is set, and the step that
 * posts the token through a registration use case.
 */
package com.ixnerex.communications.hawaii.helper;

import android.os.Bundle;

import com.ixnerex.commons.android.usecase.listener.EmptyDefaultUseCaseListener;
import com.ixnerex.commons.firebase.fcm.AbstractFcmRegistrationCommand;
import com.ixnerex.commons.firebase.fcm.FcmSender;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.communications.application.CommunicationsAppModule;
import com.ixnerex.communications.usecase.service.PostRegistrationUseCase;
import com.ixnerex.core.CoreAndroidApplication;

public class GcmRegistrationCommand extends AbstractFcmRegistrationCommand {

    @Override
    protected FcmSender getFcmSender() {
        // The mobile API server object is returned directly as the FCM sender, so it must
        // implement FcmSender.
        return CommunicationsAppModule.get().getAppContext().getMobileApiServer();
    }

    @Override
    public int execute(Bundle extras) {
        // Without a selected site there is nothing to register yet
        if (StringUtils.isBlank(CoreAndroidApplication.get().getSite()))
            return 2;
        // Once a site is set, the inherited flow runs and its result code is passed back
        // unchanged.
        return super.execute(extras);
    }

    @Override
    protected void onRegisterOnServer(String registrationId, Bundle extras) {
        PostRegistrationUseCase registerUseCase = new PostRegistrationUseCase();
        registerUseCase.setRegistrationToken(registrationId);
        // The listener is otherwise empty, and rethrowing here keeps a failed post from passing
        // silently through the callback.
        registerUseCase.addListener(new EmptyDefaultUseCaseListener() {
            @Override
            public void onFinishFailedUseCase(AbstractException exception) {
                throw exception;
            }
        });
        registerUseCase.run();
    }
}
