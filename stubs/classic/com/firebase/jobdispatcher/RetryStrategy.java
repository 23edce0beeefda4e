// Stand-in for Firebase JobDispatcher (com.firebase:firebase-jobdispatcher), not the real library: it is not served.
package com.firebase.jobdispatcher;

/**
 * How long to wait before running a job again after it asked for a retry: the initial backoff,
 * doubled on each retry when exponential, up to the maximum.
 */
public final class RetryStrategy {

	public static final int RETRY_POLICY_EXPONENTIAL = 1;
	public static final int RETRY_POLICY_LINEAR = 2;

	public static final RetryStrategy DEFAULT_EXPONENTIAL = new RetryStrategy(RETRY_POLICY_EXPONENTIAL, 30, 3600);
	public static final RetryStrategy DEFAULT_LINEAR = new RetryStrategy(RETRY_POLICY_LINEAR, 30, 3600);

	private final int policy;
	private final int initialBackoffSeconds;
	private final int maximumBackoffSeconds;

	RetryStrategy(int policy, int initialBackoffSeconds, int maximumBackoffSeconds) {
		this.policy = policy;
		this.initialBackoffSeconds = initialBackoffSeconds;
		this.maximumBackoffSeconds = maximumBackoffSeconds;
	}

	long getBackoffSeconds(int retry) {
		long backoff = policy == RETRY_POLICY_EXPONENTIAL ? initialBackoffSeconds * (1L << Math.min(retry, 20)) : (long)initialBackoffSeconds * (retry + 1);
		return Math.min(backoff, maximumBackoffSeconds);
	}
}
