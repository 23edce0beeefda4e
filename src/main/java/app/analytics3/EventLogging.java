/*
 * Decides whether event logging can run. isEnabled returns true only when neither this class nor
 * RemoteServiceChecker is tracked by CrashShieldTracker, usage is not limited for the SDK context,
 * processing is not restricted, and the remote service lookup found a service. The lookup result
 * is stored in RemoteServiceChecker.available and reused on later calls, and any thrown error is
 * reported to CrashShieldTracker and yields false.
 */
package app.analytics3;

import app.crash2.CrashShieldTracker;

import app.platform.PlatformUtils;

import collections.Sets;

import java.util.Set;

import sdk.SdkSettings;

/**
 * Checks whether the listed events can be processed on the device: usage is not limited,
 * processing is not restricted and the remote service is available.
 */
public final class EventLogging {
    public static final EventLogging instance = new EventLogging();
    public static final Set purchaseEventNames = Sets.setOf(new String[]{"fb_mobile_purchase", "StartTrial", "Subscribe"});

    public static final boolean isEnabled() {
        RemoteServiceChecker checker = RemoteServiceChecker.INSTANCE;
        // Once this class is tracked, isEnabled returns false without reading any settings.
        if (CrashShieldTracker.isTracked(EventLogging.class)) {
            return false;
        } else {
            try {
                if (SdkSettings.isUsageLimited(SdkSettings.getContext())) {
                    return false;
                } else if (PlatformUtils.isProcessingRestricted()) {
                    return false;
                } else {
                    boolean serviceAvailable = false;
                    if (CrashShieldTracker.isTracked(RemoteServiceChecker.class)) {
                        return false;
                    } else {
                        try {
                            // the availability is looked up once and cached
                            if (RemoteServiceChecker.available == null) {
                                RemoteServiceChecker.available = checker.findService(SdkSettings.getContext()) != null;
                            }

                            // If the cached value is null at this point, serviceAvailable stays
                            // false.
                            Boolean cached = RemoteServiceChecker.available;
                            if (cached != null) {
                                serviceAvailable = cached;
                            }
                        } catch (Throwable serviceError) {
                            // Lookup errors are reported against RemoteServiceChecker, not
                            // EventLogging. If findService threw, the cache stays unset, so the
                            // next call looks the service up again.
                            CrashShieldTracker.reportCrash(RemoteServiceChecker.class, serviceError);
                            return false;
                        }

                        return serviceAvailable;
                    }
                }
            } catch (Throwable error) {
                CrashShieldTracker.reportCrash(EventLogging.class, error);
                return false;
            }
        }
    }
}
