/*
 * Singleton tracker that starts the New Relic agent with crash reporting and sends it user id,
 * attributes, handled exceptions and breadcrumbs. onInitExceptionHandler starts the agent with the
 * token from the app context. onApplicationCreate then sets the installation id as user id.
 * Handled throwables are tagged and converted to Exception before recording. setCountryCode and
 * setUpaId store string attributes under fixed keys.
 */
package com.ixnerex.commons.analytics;

import android.content.Context;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.exception.DefaultExceptionHandler;
import com.ixnerex.commons.exception.NewRelicWrapperException;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.context.InstallationContext;
import com.newrelic.agent.android.NewRelic;

import java.util.List;

import org.slf4j.Logger;

public class NewRelicTracker extends DefaultAnalyticsTracker {

	private static final String COUNTRY_CODE_ATTRIBUTE_NAME = "configCountryCode";
	private static final String UPA_ID = "upaId";
	private static final Logger LOGGER = LoggerUtils.getLogger(NewRelicTracker.class);
	private static final NewRelicTracker INSTANCE = new NewRelicTracker();

	/**
	 * @return {@link NewRelicTracker} instance.
	 */
	public static NewRelicTracker get() {
		return INSTANCE;
	}

	@Override
	public Boolean isEnabled() {
		return AbstractApplication.get().getAppContext().isNewRelicEnabled();
	}

	@Override
	public void onInitExceptionHandler() {

		String newRelicApplicationToken = AbstractApplication.get().getAppContext().getNewRelicApplicationToken();

		LOGGER.debug("Starting New Relic with the configured application token");

		// The token is read from the app context and only reported as configured, never written to
		// the log.
		NewRelic.withApplicationToken(newRelicApplicationToken).withCrashReportingEnabled(true).start(AbstractApplication.get());
	}

	@Override
	public void onApplicationCreate(final Context context) {
		String installationId = InstallationContext.get().getInstallationId();
		// The user id is set only when an installation id exists.
		if (installationId != null) {
			NewRelic.setUserId(installationId);
		}
	}

	@Override
	public void trackHandledException(Throwable throwable, List<String> tags) {
        // Tags are attached to the original throwable before any wrapping.
        DefaultExceptionHandler.addTags(throwable, tags);
		NewRelic.recordHandledException(getTrackableHandledException(throwable));
	}
	
	private Exception getTrackableHandledException(Throwable throwable){
		// recordHandledException takes an Exception, so an IOException passes through unchanged,
		// while an Error such as OutOfMemoryError is wrapped in NewRelicWrapperException.
		return (throwable instanceof Exception) ? (Exception)throwable : new NewRelicWrapperException(throwable);
	}

	@Override
	public void trackErrorBreadcrumb(String message) {
		NewRelic.recordBreadcrumb(message);
	}

	/**
	 * Stored under the key "configCountryCode"; calling again with a new value replaces the old
	 * attribute.
	 */
	public void setCountryCode(String countryCode) {
		NewRelic.setAttribute(COUNTRY_CODE_ATTRIBUTE_NAME, countryCode);
	}

	public void setUpaId(String upaId) {
		NewRelic.setAttribute(UPA_ID, upaId);
	}
}
