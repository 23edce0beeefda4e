// Stand-in for Google Play services GCM Network Manager (play-services-gcm), not the real library: it is not served.
package com.google.android.gms.gcm;

import android.app.Service;
import android.os.Bundle;

/**
 * A job for a {@link GcmTaskService}, run by {@link GcmNetworkManager}.
 */
public abstract class Task {

	private final String serviceName;
	private final String tag;
	private final boolean persisted;
	private final boolean updateCurrent;
	private final Bundle extras;

	protected Task(Builder builder) {
		this.serviceName = builder.serviceName;
		this.tag = builder.tag;
		this.persisted = builder.persisted;
		this.updateCurrent = builder.updateCurrent;
		this.extras = builder.extras;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getTag() {
		return tag;
	}

	public boolean isPersisted() {
		return persisted;
	}

	public boolean isUpdateCurrent() {
		return updateCurrent;
	}

	public Bundle getExtras() {
		return extras;
	}

	/**
	 * @return the delay, in seconds, before the task may run
	 */
	abstract long getDelaySeconds();

	public abstract static class Builder {

		protected String serviceName;
		protected String tag;
		protected boolean persisted;
		protected boolean updateCurrent;
		protected Bundle extras;

		public Builder setService(Class<? extends Service> service) {
			this.serviceName = service.getName();
			return this;
		}

		public Builder setTag(String tag) {
			this.tag = tag;
			return this;
		}

		public Builder setPersisted(boolean persisted) {
			this.persisted = persisted;
			return this;
		}

		public Builder setUpdateCurrent(boolean updateCurrent) {
			this.updateCurrent = updateCurrent;
			return this;
		}

		public Builder setExtras(Bundle extras) {
			this.extras = extras;
			return this;
		}

		public abstract Task build();
	}
}
