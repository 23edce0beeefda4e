/*
 * Saves and reads push notifications in the repositories that the app module's resolver attaches
 * to each notification strategy. A save routes the notification to one repository, chosen by its
 * type and module. Reads and clears instead walk every distinct repository of the non-silent
 * strategies. Silent notifications are never stored, and silent strategies' repositories are never
 * read or cleared. The helper holds no state of its own, so the resolver is the only shared state.
 */
package com.ixnerex.communications.hawaii.helper;

import android.support.annotation.WorkerThread;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.collections.Sets;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.communications.application.CommunicationsAppModule;
import com.ixnerex.communications.gcm.domain.PushNotification;
import com.ixnerex.communications.gcm.domain.PushNotificationSort;
import com.ixnerex.communications.gcm.domain.PushNotificationStatus;
import com.ixnerex.communications.gcm.domain.PushNotificationType;
import com.ixnerex.communications.gcm.strategy.PushNotificationStrategy;
import com.ixnerex.core.CoreAndroidApplication;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class PushNotificationStoreHelper {

    /**
     * This is an eager singleton with no fields, so one shared instance serves every caller.
     */
    private static final PushNotificationStoreHelper INSTANCE = new PushNotificationStoreHelper();

    public static PushNotificationStoreHelper get() {
        return INSTANCE;
    }

    @WorkerThread
    public String save(PushNotification pushNotification) {
        // The result stays null for silent notifications and when no repository is found.
        // Otherwise it is the id read after add() has run.
        String id = null;
        Repository repository = resolve(pushNotification);
        if (!PushNotificationType.SILENT.equals(pushNotification.getType()))
            if (repository == null) {
                // A missing repository is only logged as a warning, and the method then returns
                // null instead of throwing.
                CoreAndroidApplication.get().getExceptionHandler().logWarningException("Can't find Push Notification Repository");
            } else {
                repository.add(pushNotification);
                id = pushNotification.getId();
            }
        return id;
    }

    @WorkerThread
    public void removeStoredPushNotifications() {
        // Each repository is cleared once, even if several strategies share it, because
        // getAllRepositories removes duplicates.
        for (Repository repository : getAllRepositories())
            repository.removeAll();
    }

    @WorkerThread
    public List<PushNotification> getStoredPushNotifications() {
        List<PushNotification> result = Lists.newArrayList();
        for (Repository repository : getAllRepositories())
            result.addAll(repository.getAll());
        // Entries from all repositories are merged first and then ordered by dispatch date, so the
        // result does not depend on repository order.
        Collections.sort(result, PushNotificationSort.DISPATCH_DATE);
        return result;
    }

    /**
     * This is a linear scan over every repository's full contents. It returns the first entry
     * whose notification id matches, or null if none does, and null entries are skipped.
     */
    public PushNotification getStoredPushNotification(String idNotification) {
        for (Repository repository : getAllRepositories()) {
            List<PushNotification> pushNotifications = repository.getAll();
            for (PushNotification notification : pushNotifications) {
                if (notification != null && notification.getNotificationId().equals(idNotification))
                    return notification;
            }
        }
        return null;
    }

    @WorkerThread
    public Collection getUnreadNotifications() {
        List<PushNotification> unreadPushNotifications = Lists.newArrayList();
        // Filtering the already sorted list keeps unread entries in dispatch-date order. If
        // nothing is unread, the result is an empty list.
        for (PushNotification unreadPushNotification : getStoredPushNotifications()) {
            if (unreadPushNotification.getStatus().equals(PushNotificationStatus.UNREAD)) {
                unreadPushNotifications.add(unreadPushNotification);
            }
        }
        return unreadPushNotifications;
    }

    private Repository resolve(PushNotification notification) {
        PushNotificationType type = notification.getType();
        String module = notification.getModule();
        PushNotificationStrategy pushNotificationStrategy = CommunicationsAppModule.get().getPushNotificationResolver().resolve(type, module);
        // Returns null when the resolver has no strategy for this type and module pair.
        return pushNotificationStrategy == null ? null : pushNotificationStrategy.getRepository();
    }

    private List<Repository> getAllRepositories() {
        // The set collapses duplicates when several strategies share one repository. The list
        // built from it follows hash order, which carries no meaning.
        Set<Repository> result = Sets.newHashSet();
        for (PushNotificationStrategy strategy : CommunicationsAppModule.get().getPushNotificationResolver().getAllStrategies())
            if (!PushNotificationType.SILENT.equals(strategy.getType()))
                result.add(strategy.getRepository());
        return Lists.newArrayList(result);
    }

}
