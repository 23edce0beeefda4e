// Stand-in for Firebase JobDispatcher (com.firebase:firebase-jobdispatcher), not the real library: it is not served.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.os.Bundle;

/**
 * A job for a {@link JobService}, scheduled with a {@link FirebaseJobDispatcher}.
 */
public final class Job implements JobParameters {

	private final String service;
	private final String tag;
	private final boolean recurring;
	private final JobTrigger trigger;
	private final int lifetime;
	private final boolean replaceCurrent;
	private final RetryStrategy retryStrategy;
	private final int constraints;
	private final Bundle extras;

	private Job(Builder builder) {
		service = builder.service;
		tag = builder.tag;
		recurring = builder.recurring;
		trigger = builder.trigger;
		lifetime = builder.lifetime;
		replaceCurrent = builder.replaceCurrent;
		retryStrategy = builder.retryStrategy;
		constraints = builder.constraints;
		extras = builder.extras;
	}

	public String getService() {
		return service;
	}

	@Override
	public String getTag() {
		return tag;
	}

	@Override
	public Bundle getExtras() {
		return extras;
	}

	public boolean isRecurring() {
		return recurring;
	}

	public JobTrigger getTrigger() {
		return trigger;
	}

	public int getLifetime() {
		return lifetime;
	}

	public boolean shouldReplaceCurrent() {
		return replaceCurrent;
	}

	public RetryStrategy getRetryStrategy() {
		return retryStrategy;
	}

	public int getConstraints() {
		return constraints;
	}

	public static final class Builder {

		private String service;
		private String tag;
		private boolean recurring;
		private JobTrigger trigger = Trigger.NOW;
		private int lifetime = Lifetime.UNTIL_NEXT_BOOT;
		private boolean replaceCurrent;
		private RetryStrategy retryStrategy = RetryStrategy.DEFAULT_EXPONENTIAL;
		private int constraints;
		private Bundle extras;

		Builder() {
		}

		public Builder setService(Class<? extends Service> serviceClass) {
			this.service = serviceClass.getName();
			return this;
		}

		public Builder setTag(String tag) {
			this.tag = tag;
			return this;
		}

		public Builder setRecurring(boolean recurring) {
			this.recurring = recurring;
			return this;
		}

		public Builder setTrigger(JobTrigger trigger) {
			this.trigger = trigger;
			return this;
		}

		public Builder setLifetime(int lifetime) {
			this.lifetime = lifetime;
			return this;
		}

		public Builder setReplaceCurrent(boolean replaceCurrent) {
			this.replaceCurrent = replaceCurrent;
			return this;
		}

		public Builder setRetryStrategy(RetryStrategy retryStrategy) {
			this.retryStrategy = retryStrategy;
			return this;
		}

		public Builder setConstraints(int... constraints) {
			int all = 0;
			for (int each : constraints) {
				all |= each;
			}
			this.constraints = all;
			return this;
		}

		public Builder setExtras(Bundle extras) {
			this.extras = extras;
			return this;
		}

		/**
		 * Builds without checks, unlike the library, whose build validates the job and throws
		 * when, for example, no service or tag was set.
		 */
		public Job build() {
			return new Job(this);
		}
	}
}
