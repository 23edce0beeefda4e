// Stand-in for Firebase JobDispatcher (not served by the registry); not the real library.
// Jobs are delivered by starting the job service through AlarmManager after the trigger window
// opens; SimpleJobService runs onRunJob on a worker thread and a retry result reschedules.
package com.firebase.jobdispatcher;

public final class Constraint {

    public static final int ON_UNMETERED_NETWORK = 1;
    public static final int ON_ANY_NETWORK = 2;
    public static final int DEVICE_CHARGING = 4;

    private Constraint() {
    }
}
