// Stand-in for Firebase JobDispatcher (com.firebase:firebase-jobdispatcher), not the real library: it is not served.
package com.firebase.jobdispatcher;

public class FirebaseJobDispatcher {

	private final Driver driver;

	public FirebaseJobDispatcher(Driver driver) {
		this.driver = driver;
	}

	public Job.Builder newJobBuilder() {
		return new Job.Builder();
	}

	/**
	 * @throws IllegalStateException when the job could not be scheduled
	 */
	public void mustSchedule(Job job) {
		if (!driver.schedule(job)) {
			throw new IllegalStateException("The job " + job.getTag() + " could not be scheduled");
		}
	}
}
