/*
 * Holds a per-installation id and a UOW string built from it. The private constructor starts a
 * background task that reads the id from preferences or, on first run, creates a dashless random
 * UUID and saves it for later launches. Until that task finishes, getInstallationId returns null.
 */
package com.ixnerex.context;

import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.java.concurrent.ExecutorUtils;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.commons.utils.AppUtils;

import java.util.UUID;

import org.slf4j.Logger;

public class InstallationContext {

	private static final Logger	LOGGER					= LoggerUtils.getLogger(InstallationContext.class);

	private static final String	INSTALLATION_ID_KEY		= "installationIdentifier";

	private static InstallationContext instance;

	/**
	 * Volatile because the background task writes it while callers read it on their own threads.
	 */
	private volatile String installationId;

	private volatile String uow;

	private InstallationContext() {
		loadInstallationId();
	}

	public static InstallationContext get() {
		if (instance == null) {
			instance = new InstallationContext();
		}
		return instance;
	}

	public String getUow() {
		if (uow == null) {
			// Cached only once the id is loaded; until then the string is rebuilt on each call.
			String id = getInstallationId();
			// With version code 120 and id ab12 this yields android-120-ab12; before the id is
			// loaded, concatenation gives android-120-null.
			String value = "android-" + AppUtils.getVersionCode() + "-" + id;
			if (id == null) {
				return value;
			}
			uow = value;
		}
		return uow;
	}

	public String getInstallationId() {
		return installationId;
	}

	private void loadInstallationId() {
		ExecutorUtils.execute(new Runnable() {

			@Override
			public void run() {
				if (SharedPreferencesUtils.hasPreference(INSTALLATION_ID_KEY)) {
					installationId = SharedPreferencesUtils.loadPreference(INSTALLATION_ID_KEY);
				} else {
					installationId = UUID.randomUUID().toString().replaceAll("-", "");
					SharedPreferencesUtils.savePreference(INSTALLATION_ID_KEY, installationId);
				}
				LOGGER.debug("Installation id: " + installationId);

			}
		});
	}

}
