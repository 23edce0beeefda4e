/*
 * Keeps a map from each event class to the set of watchers registered for it, and hands each
 * notified event to those watchers off the caller's thread. subscribe and unsubscribe key a
 * watcher by its getEventClass, while notify looks up the event's runtime class, so a watcher
 * registered for CountryChangedEvent is not reached by a CountrySelectedAtWelcomeEvent. Each
 * watcher is submitted to ExecutorUtils as a separate task, and any exception it throws goes to
 * the application exception handler instead of back to the caller.
 */
package com.ixnerex.core.event;

import com.ixnerex.commons.java.collections.Maps;
import com.ixnerex.commons.java.collections.Sets;
import com.ixnerex.commons.java.concurrent.ExecutorUtils;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.core.CoreAndroidApplication;

import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;

public class EventNotifier {

    private static final Logger LOGGER = LoggerUtils.getLogger(EventNotifier.class);

    private Map<Class<? extends Event>, Set<AbstractEventWatcher>> subscribersMap = Maps.newHashMap();

    public void subscribe(AbstractEventWatcher eventWatcher) {
        Class<? extends Event> eventClassKey = eventWatcher.getEventClass();
        if (subscribersMap.containsKey(eventClassKey)) {
            subscribersMap.get(eventClassKey).add(eventWatcher);
        } else {
            subscribersMap.put(eventClassKey, Sets.newHashSet(eventWatcher));
        }

        LOGGER.info("Event: " + eventClassKey + ", Watchers: " + subscribersMap.get(eventClassKey).size());
    }

    public void unsubscribe(AbstractEventWatcher eventWatcher) {
        Class<? extends Event> eventClassKey = eventWatcher.getEventClass();
        if (subscribersMap.containsKey(eventClassKey)) {
            Set<AbstractEventWatcher> watchers = subscribersMap.get(eventClassKey);
            watchers.remove(eventWatcher);

            LOGGER.info("Event: " + eventClassKey + ", Watchers: " + watchers.size());

            // Removes the key once its last watcher is gone, so every key left in the map has a
            // non-empty set.
            if (watchers.isEmpty()) {
                subscribersMap.remove(eventClassKey);
            }
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void notify(final Event event) {
        Class<? extends Event> eventClassKey = (Class<? extends Event>) event.getClass();

        // The lookup matches the exact runtime class only; an event with no watchers is only
        // logged.
        if (subscribersMap.containsKey(eventClassKey))
            for (final AbstractEventWatcher watcher : subscribersMap.get(eventClassKey))
                notifyEventAsync(event, watcher);

        LOGGER.info(eventClassKey + " notified");
    }

    private void notifyEventAsync(final Event event, final AbstractEventWatcher eventWatcher) {
        ExecutorUtils.execute(new Runnable() {

            public void run() {
                try {
                    eventWatcher.execute(event);
                } catch (Exception e) {
                    CoreAndroidApplication.get().getExceptionHandler().logHandledException(e);
                }
            }
        });
    }
}
