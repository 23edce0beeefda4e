/*
 * Reacts to a country change event in three steps: it cancels every shown notification, removes
 * the stored push notifications, and hands a new RegistrationUseCase to ExecutorUtils so
 * registration runs there rather than inline.
 */
package com.ixnerex.communications.event;

import com.ixnerex.commons.android.utils.NotificationUtils;
import com.ixnerex.commons.java.concurrent.ExecutorUtils;
import com.ixnerex.communications.hawaii.helper.PushNotificationStoreHelper;
import com.ixnerex.communications.hawaii.helper.RegistrationUseCase;
import com.ixnerex.core.event.AbstractEventWatcher;
import com.ixnerex.core.event.CountryChangedEvent;
import com.ixnerex.core.event.Event;

/**
 * This event lets us know when the user changed the selected country.
 *
 *
 */
public class CountryChangeEventWatcher extends AbstractEventWatcher {

    @SuppressWarnings("unchecked")
    @Override
    public Class getEventClass() {
        // The returned class ties this watcher to CountryChangedEvent.
        return CountryChangedEvent.class;
    }

    @Override
    public void execute(final Event event) {
        // Cleanup happens here, on the calling thread, before re-registration is queued. The event
        // argument is never read.
        NotificationUtils.cancelAllNotifications();
        PushNotificationStoreHelper.get().removeStoredPushNotifications();
        ExecutorUtils.execute(new RegistrationUseCase());
    }

}
