// Stand-in for Firebase JobDispatcher (com.firebase:firebase-jobdispatcher), not the real library: it is not served.
package com.firebase.jobdispatcher;

public final class Trigger {

	public static final JobTrigger NOW = new JobTrigger(0, 0);

	private Trigger() {
	}

	public static JobTrigger executionWindow(int windowStart, int windowEnd) {
		return new JobTrigger(windowStart, windowEnd);
	}
}
