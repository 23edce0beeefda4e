package com.ixnerex.commons.analytics;

import com.ixnerex.commons.java.analytics.BaseAnalyticsTracker;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.utils.LoggerUtils;

import java.util.List;

/**
 * Hands each tracking call to every enabled tracker. Subclasses run a TrackerRunnable on an
 * executor, so tracking never blocks the caller; a failing tracker does not stop the others.
 */
public class BaseAnalyticsSender<T extends BaseAnalyticsTracker> {

    private final List<T> trackers = Lists.newArrayList();

    @SafeVarargs
    public BaseAnalyticsSender(T... trackers) {
        this(Lists.newArrayList(trackers));
    }

    public BaseAnalyticsSender(List<T> trackers) {
        for (T each : trackers) {
            if (each != null && Boolean.TRUE.equals(each.isEnabled())) {
                this.trackers.add(each);
            }
        }
    }

    public List<T> getTrackers() {
        return trackers;
    }

    public Boolean isEnabled() {
        return !trackers.isEmpty();
    }

    public abstract class TrackerRunnable implements Runnable {

        @Override
        public void run() {
            for (T each : trackers) {
                try {
                    track(each);
                } catch (RuntimeException e) {
                    LoggerUtils.logHandledException(LoggerUtils.getLogger(BaseAnalyticsSender.class), e);
                }
            }
        }

        protected abstract void track(T tracker);
    }
}
