// Stand-in for Google Play services GCM Network Manager (play-services-gcm), not the real library: it is not served.
package com.google.android.gms.gcm;

import android.app.Service;
import android.os.Bundle;

/**
 * A task run once, within a window of seconds from now.
 */
public class OneoffTask extends Task {

	private final long windowStart;
	private final long windowEnd;

	private OneoffTask(Builder builder) {
		super(builder);
		this.windowStart = builder.windowStart;
		this.windowEnd = builder.windowEnd;
	}

	public long getWindowStart() {
		return windowStart;
	}

	public long getWindowEnd() {
		return windowEnd;
	}

	@Override
	long getDelaySeconds() {
		// The task always starts as soon as its window opens, and windowEnd is never used; the
		// real manager may run it at any time up to the window's end.
		return windowStart;
	}

	public static class Builder extends Task.Builder {

		private long windowStart;
		private long windowEnd;

		public Builder setExecutionWindow(long windowStartDelaySeconds, long windowEndDelaySeconds) {
			this.windowStart = windowStartDelaySeconds;
			this.windowEnd = windowEndDelaySeconds;
			return this;
		}

		@Override
		public Builder setService(Class<? extends Service> service) {
			super.setService(service);
			return this;
		}

		@Override
		public Builder setTag(String tag) {
			super.setTag(tag);
			return this;
		}

		@Override
		public Builder setPersisted(boolean persisted) {
			super.setPersisted(persisted);
			return this;
		}

		@Override
		public Builder setUpdateCurrent(boolean updateCurrent) {
			super.setUpdateCurrent(updateCurrent);
			return this;
		}

		@Override
		public Builder setExtras(Bundle extras) {
			super.setExtras(extras);
			return this;
		}

		@Override
		public OneoffTask build() {
			// Unlike the library, build checks nothing, so a task with no window set runs after
			// zero seconds.
			return new OneoffTask(this);
		}
	}
}
