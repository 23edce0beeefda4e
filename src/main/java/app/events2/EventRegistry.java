/*
 * Holds a title, subtitle and item list, plus one process-wide set shared by every instance. Each
 * getter returns null when CrashShieldTracker reports the class or instance as tracked; otherwise
 * it returns the value, and any Throwable is reported and turned into null. Callers must handle
 * null from every getter.
 */
package app.events2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

import app.crash2.CrashShieldTracker;

public final class EventRegistry {

    /**
     * Copy-on-write set: iteration sees a snapshot and duplicates are dropped.
     */
    public static final CopyOnWriteArraySet registry = new CopyOnWriteArraySet();

    public final String title;

    public final String subtitle;

    public final List items;

    public EventRegistry(String title, List list, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
        this.items = list;
    }

    public static final CopyOnWriteArraySet getRegistry() {
        if (CrashShieldTracker.isTracked(EventRegistry.class)) {
            return null;
        } else {
            try {
                return registry;
            } catch (Throwable th) {
                CrashShieldTracker.reportCrash(EventRegistry.class, th);
                return null;
            }
        }
    }

    public final ArrayList getItemsCopy() {
        if (CrashShieldTracker.isTracked(this)) {
            return null;
        } else {
            try {
                // Shallow copy: edits to it don't reach items, but elements are shared; a null
                // items list throws here, is reported, and yields null.
                return new ArrayList((List) this.items);
            } catch (Throwable th) {
                CrashShieldTracker.reportCrash(this, th);
                return null;
            }
        }
    }

    public final String getTitle() {
        if (CrashShieldTracker.isTracked(this)) {
            return null;
        } else {
            try {
                return this.title;
            } catch (Throwable th) {
                CrashShieldTracker.reportCrash(this, th);
                return null;
            }
        }
    }
}
