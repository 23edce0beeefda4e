/*
 * Lists the account API hosts an HTTP client can target, each carrying a base URL, an SSL flag and
 * a production flag that the Server interface exposes. Only MOCKEY_LOCAL computes its URL at call
 * time, using the app context's local IP when one is set. Every host attaches the same header
 * appender and response validator to requests, and instance turns a stored constant name back into
 * the matching server.
 */
package com.ixnerex.account.api.account;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.jdroid.java.collections.Lists;
import com.ixnerex.commons.java.http.HttpServiceProcessor;
import com.ixnerex.commons.java.http.Server;

import java.util.List;

public enum AccountApiV1Server implements Server {
	
	PROD("api.travelshop.example/v1", true, true), 
	BETA("api.travelshop.example/beta", true, false), 
	RC("api.travelshop-internal.example", false, false),
	MOCKEY("http://ci-server-00.servers.travelshop-internal.example:8080/mockey/", false, false),
	/**
	 * A blank or null local IP makes this fall back to the base URL given to the constructor; a
	 * non-blank IP keeps the same port and path after it.
	 */
	MOCKEY_LOCAL("10.0.2.2:8080/service", false, false) {
		@Override
		public String getBaseUrl() {
			String localIp = CoreAndroidApplication.get().getAppContext().getLocalIp();
			if (StringUtils.isNotBlank(localIp)) {
				return localIp + ":8080/service";
			} else {
				return super.getBaseUrl();
			}
		}
	};
	
	private String baseUrl;
	private Boolean supportsSsl;
	private Boolean isProductionUrl;
	
	private AccountApiV1Server(String baseUrl, Boolean supportsSsl, Boolean isProductionUrl) {
		this.baseUrl = baseUrl;
		this.supportsSsl = supportsSsl;
		this.isProductionUrl = isProductionUrl;
	}
	
	@Override
	public String getName() {
		// Returns the constant identifier, so passing it to instance yields the same server again.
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
		// The appender is listed before the validator, and every constant returns the same pair.
		return Lists.<HttpServiceProcessor> newArrayList(ApiV1HeadersAppender.get(), ApiV1HttpResponseValidator.get());
	}
	
	@Override
	public Server instance(String name) {
		// valueOf throws IllegalArgumentException for a name that matches no constant and
		// NullPointerException for null.
		return AccountApiV1Server.valueOf(name);
	}
	
}
