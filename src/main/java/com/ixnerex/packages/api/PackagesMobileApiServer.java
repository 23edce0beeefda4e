/*
 * Lists the packages mobile API environments as a Server enum. Each constant fixes a base URL,
 * whether SSL is supported and whether it counts as production, and may override the base URL or
 * the chain of HTTP processors. The default chain uses the standard mobile headers, while the RC,
 * BETA, HOTFIX and MAPI_LOCAL constants use the RC headers, BETA and HOTFIX each with one extra
 * appender. instance resolves a constant by its name.
 */
package com.ixnerex.packages.api;

import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.service.UPAHeaderAppender;
import com.ixnerex.core.service.mobile.MobileApiHeadersAppender;
import com.ixnerex.core.service.mobile.MobileRCApiHeadersAppender;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.http.HttpServiceProcessor;
import com.jdroid.java.http.Server;

import java.util.List;

public enum PackagesMobileApiServer implements Server {

	PROD("mobile.travelshop.example/v3", true, true),
	/**
	 * BETA and HOTFIX share the production host but are flagged non-production, and each adds its
	 * own header appender after the RC headers.
	 */
	BETA("mobile.travelshop.example/v3", true, false) {

		@Override
		public List<HttpServiceProcessor> getHttpServiceProcessors() {
			return Lists.newArrayList(MobileRCApiHeadersAppender.get(), MobilePackagesBetaApiHeadersAppender.get(), PackagesMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
		}
	},
	HOTFIX("mobile.travelshop.example/v3", true, false) {

		@Override
		public List<HttpServiceProcessor> getHttpServiceProcessors() {
			return Lists.newArrayList(MobileRCApiHeadersAppender.get(), MobilePackagesHotfixApiHeadersAppender.get(), PackagesMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
		}
	},
	RC("mobile.travelshop-rc.example/v3", true, true) {

		@Override
		public List<HttpServiceProcessor> getHttpServiceProcessors() {
			return Lists.newArrayList(MobileRCApiHeadersAppender.get(), PackagesMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
		}
	},
	MOCKEY_LOCAL("127.0.0.1:8080/service", false, false) {

		// Uses the local IP reported by the app context, with port 8080, when it is present;
		// otherwise it uses the loopback base URL given to the constructor.
		@Override
		public String getBaseUrl() {
			String localIp = CoreAndroidApplication.get().getAppContext().getLocalIp();
			if (StringUtils.isNotBlank(localIp)) {
				return localIp + ":8080/service";
			} else {
				return super.getBaseUrl();
			}
		}

	},
	/**
	 * Has no fixed base URL; getBaseUrl reads the host stored under the mapiIp preference and
	 * appends port 9290.
	 */
	MAPI_LOCAL(null, false, false) {

		@Override
		public String getBaseUrl() {
			String mapiIp = SharedPreferencesUtils.loadPreference(MAPI_IP);
			return mapiIp + ":9290/v3";
		}

		@Override
		public List<HttpServiceProcessor> getHttpServiceProcessors() {
			return Lists.newArrayList(MobileRCApiHeadersAppender.get(), PackagesMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
		}

	};

	private static final String MAPI_IP = "mapiIp";
	private String baseUrl;
	private Boolean supportsSsl;
	/**
	 * Boxed Booleans set once by the constructor and returned unchanged by supportsSsl and
	 * isProduction.
	 */
	private Boolean isProductionUrl;

	private PackagesMobileApiServer(String baseUrl, Boolean supportsSsl, Boolean isProductionUrl) {
		this.baseUrl = baseUrl;
		this.supportsSsl = supportsSsl;
		this.isProductionUrl = isProductionUrl;
	}

	@Override
	public String getName() {
		return this.name();
	}

	@Override
	public String getBaseUrl() {
		return baseUrl;
	}

	@Override
	public Boolean supportsSsl() {
		return supportsSsl;
	}

	@Override
	public Boolean isProduction() {
		return isProductionUrl;
	}

	@Override
	public List<HttpServiceProcessor> getHttpServiceProcessors() {
		return Lists.newArrayList(MobileApiHeadersAppender.get(), PackagesMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
	}

	@Override
	public Server instance(String instanceName) {
		// valueOf throws IllegalArgumentException for a name that is not a constant, e.g. beta
		// instead of BETA.
		return valueOf(instanceName);
	}

}
