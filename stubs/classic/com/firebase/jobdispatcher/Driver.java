// Stand-in for Firebase JobDispatcher (com.firebase:firebase-jobdispatcher), not the real library: it is not served.
package com.firebase.jobdispatcher;

/**
 * Runs the scheduled jobs.
 */
public interface Driver {

	/**
	 * @return whether the job was scheduled
	 */
	boolean schedule(Job job);
}
