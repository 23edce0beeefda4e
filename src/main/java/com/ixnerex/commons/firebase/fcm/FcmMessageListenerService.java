package com.ixnerex.commons.firebase.fcm;

import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ixnerex.android.annotations.Internal;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.commons.service.RetriableServiceCommand;

import org.slf4j.Logger;

import java.util.Map;

/**
 * Receives the app's push messages. The application picks the command of each message, which the
 * retriable command runner executes with the message's data as its parameters (the runner's
 * wrapper adds the current configuration, and retries the command later while there is none).
 */
@Internal
public class FcmMessageListenerService extends FirebaseMessagingService {

    private static final Logger LOGGER = LoggerUtils.getLogger(FcmMessageListenerService.class);

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Bundle parameters = new Bundle();
        for (Map.Entry<String, String> each : remoteMessage.getData().entrySet()) {
            parameters.putString(each.getKey(), each.getValue());
        }
        RetriableServiceCommand command = AbstractApplication.get().createFcmServiceCommand(remoteMessage, parameters);
        if (command == null) {
            LOGGER.warn("No command for the push message " + remoteMessage.getData());
            return;
        }
        command.start(parameters);
    }
}
