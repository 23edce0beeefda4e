/*
 * Gives shared handles, each read once at class initialization: the exception tracker from the
 * application settings, plus the single interaction tracker and user eligibility instances.
 */
package app.analytics2;

import app.core2.BaseApplication;

import app.analytics.InteractionTracker;
import app.analytics.NewRelicExceptionTracker;

import session.UserEligibility;

public abstract class LoggerDefaults {
    public static final NewRelicExceptionTracker tracker =
            BaseApplication.getInstance().getSettings().getExceptionTracker();

    public static final InteractionTracker config =
            InteractionTracker.INSTANCE;

    public static final UserEligibility authState =
            UserEligibility.INSTANCE;
}
