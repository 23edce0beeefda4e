// Stand-in for Firebase JobDispatcher (not served by the registry); not the real library.
// Jobs are delivered by starting the job service through AlarmManager after the trigger window
// opens; SimpleJobService runs onRunJob on a worker thread and a retry result reschedules.
package com.firebase.jobdispatcher;

import android.content.Context;

public interface Driver {

    Context getContext();
}
