/*
 * Enumerates the API endpoints the app can target, each pairing a base host path with SSL and
 * production flags exposed through the Server interface. Every constant attaches the same two
 * request processors, a headers appender followed by a response validator, in a list built anew
 * per call. MOCKEY_LOCAL alone resolves its base URL at call time from the device's local IP.
 * instance maps a stored constant name back to its server.
 */
package com.ixnerex.core.api;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.service.ApiV1HeadersAppender;
import com.ixnerex.core.service.ApiV1HttpResponseValidator;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.http.HttpServiceProcessor;
import com.jdroid.java.http.Server;

import java.util.List;

@Deprecated
public enum ApiServer implements Server {

	// Default Server to Production
	PROD("api.company.example/v1", true, true),

	// Beta
	BETA("api.company.example/beta", true, false),

	// RC
	RC("api.company-rc.example", false, false),

	// Mockey
	MOCKEY("android-tools-00.servers.company-rc.example:8080/mockey/service", false, false),
	/**
	 * Uses the local IP from the app context plus port and path when it is not blank; otherwise
	 * falls back to the fixed address passed to the constructor.
	 */
	MOCKEY_LOCAL("10.0.2.2:8080/service", false, false) {
		@Override
		public String getBaseUrl() {

			String ip = CoreAndroidApplication.get().getAppContext().getLocalIp();
			if (StringUtils.isNotBlank(ip)) {
				return ip + ":8080/service";
			} else {
				return super.getBaseUrl();
			}
		}
	}, ;

	private String baseUrl;
	private Boolean supportsSsl;
	private Boolean isProductionUrl;

	private ApiServer(String baseUrl, Boolean supportsSsl, Boolean isProduction) {
		this.baseUrl = baseUrl;
		this.supportsSsl = supportsSsl;
		this.isProductionUrl = isProduction;
	}

	@Override
	public String getName() {
		return name();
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
		return Lists.newArrayList(ApiV1HeadersAppender.get(), ApiV1HttpResponseValidator.get());
	}

	@Override
	public Server instance(String serverVal) {
		// valueOf throws IllegalArgumentException for a name that matches no constant and
		// NullPointerException for null.
		return ApiServer.valueOf(serverVal);
	}
}
