package com.ixnerex.core.util;

import com.ixnerex.commons.android.utils.ExternalAppsUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

public class CoreExternalAppsUtils extends ExternalAppsUtils {

	private static final String HTTP_PROTOCOL = "http://";

	/**
	 * Always opens the configured base domain over plain http, with no path.
	 */
	public static void openDespegarHomeWebPage(CurrentConfiguration currentConfiguration) {
		String domain = currentConfiguration.getDomain().getBase();
        openUrl(HTTP_PROTOCOL + domain);
    }
}
