/*
 * Singleton tracker that forwards app load, user identity, metadata, handled exceptions and
 * breadcrumbs to the Crittercism SDK when the app context enables it. onInitExceptionHandler
 * initializes the SDK with app-load sending delayed. onApplicationCreate then sends that app load,
 * sets the installation id as username and pushes the exception-handler metadata.
 * trackHandledException attaches tags to the throwable before logging it, and sendMetadata can be
 * called again to refresh the metadata.
 */
package com.ixnerex.commons.analytics;

import android.content.Context;

import com.crittercism.app.Crittercism;
import com.crittercism.app.CrittercismConfig;
import com.ixnerex.android.annotations.Internal;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.exception.DefaultExceptionHandler;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.commons.parser.json.JsonObjectWrapper;
import com.ixnerex.context.InstallationContext;

import java.util.List;

import org.slf4j.Logger;

@Internal
public class CrittercismTracker extends DefaultAnalyticsTracker {

	private static final Logger LOGGER = LoggerUtils.getLogger(CrittercismTracker.class);

	private static final CrittercismTracker INSTANCE = new CrittercismTracker();

	/**
	 * @return {@link CrittercismTracker} instance.
	 */
	public static CrittercismTracker get() {
		return INSTANCE;
	}

	@Override
	public Boolean isEnabled() {
		return AbstractApplication.get().getAppContext().isCrittercismEnabled();
	}

	@Override
	public void onApplicationCreate(final Context context) {
		Crittercism.sendAppLoadData();
		String installationId = InstallationContext.get().getInstallationId();
		// The username is set only when an installation id exists.
		if (installationId != null) {
			Crittercism.setUsername(installationId);
		}
		sendMetadata();
	}

	@Override
	public void onInitExceptionHandler() {
		CrittercismConfig crittercismConfig = new CrittercismConfig();
		// With delayed sending, app load data goes out only when sendAppLoadData is called in
		// onApplicationCreate.
		crittercismConfig.setDelaySendingAppLoad(true);
		// Network service monitoring is turned off; only crash, exception and breadcrumb reporting
		// is configured here.
		crittercismConfig.setServiceMonitoringEnabled(false);
		Crittercism.initialize(AbstractApplication.get(), AbstractApplication.get().getAppContext().getCrittercismAppId(), crittercismConfig);
	}

	@Override
	public void trackHandledException(Throwable throwable, List<String> tags) {
        // Tags are attached to the throwable first so they are present when it is logged.
        DefaultExceptionHandler.addTags(throwable, tags);
		Crittercism.logHandledException(throwable);
	}

	@Override
	public void trackErrorBreadcrumb(String message) {
		Crittercism.leaveBreadcrumb(message);
	}

	public void sendMetadata() {		
		// Send the configuration metadata
		JsonObjectWrapper metadata = AbstractApplication.get().getExceptionHandlerMetadata();
		// The metadata comes from the application's exception-handler metadata, the same object
		// that is logged below.
		Crittercism.setMetadata(metadata.getJsonObject());

		// Log the configuration metadata
		LOGGER.debug("Sent metadata to Crittercism: " + metadata);
	}
}
