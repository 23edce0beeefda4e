// Stand-in for Firebase JobDispatcher (com.firebase:firebase-jobdispatcher), not the real library: it is not served.
package com.firebase.jobdispatcher;

/**
 * When a job may run: within a window of seconds from its scheduling.
 */
public class JobTrigger {

	private final int windowStart;
	private final int windowEnd;

	JobTrigger(int windowStart, int windowEnd) {
		this.windowStart = windowStart;
		this.windowEnd = windowEnd;
	}

	public int getWindowStart() {
		return windowStart;
	}

	public int getWindowEnd() {
		return windowEnd;
	}
}
