/*
 * Lists the environments the subscriptions service can target. Each constant fixes a base URL that
 * already includes the /v3 path, whether SSL is supported and whether it counts as production, and
 * returns the processors applied to its requests. PROD and MOCKEY use the default header
 * appenders. BETA adds the shopping response validator, and RC switches to RC headers.
 * MOCKEY_LOCAL works out its host when asked for it.
 */
package com.ixnerex.shopping.api;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.http.HttpServiceProcessor;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.service.UPAHeaderAppender;
import com.ixnerex.core.service.mobile.MobileApiHeadersAppender;
import com.ixnerex.core.service.mobile.MobileBetaApiHeadersAppender;
import com.ixnerex.core.service.mobile.MobileRCApiHeadersAppender;

import java.util.List;

/**
 * Entorno mapi-subscriptions
 */
public enum ShoppingMapiSubscriptionsServer  implements Server {

	PROD("mobile.travel.example/v3", Boolean.TRUE, Boolean.TRUE),
	/**
	 * BETA reuses PROD's URL and SSL flag but is not production, and its processors also include
	 * the shopping response validator.
	 */
	BETA("mobile.travel.example/v3", Boolean.TRUE, Boolean.FALSE) {

		@Override
		public List<HttpServiceProcessor> getHttpServiceProcessors() {
			return Lists.newArrayList(MobileBetaApiHeadersAppender.get(),
										ShoppingMapiHttpResponseValidator.get(),
										UPAHeaderAppender.get());
		}
		
	},
	/**
	 * RC uses a separate host without SSL and pairs RC headers with the UPA header appender.
	 */
	RC("mobile-rc.travel.example/v3", Boolean.FALSE, Boolean.FALSE) {

		@Override
		public List<HttpServiceProcessor> getHttpServiceProcessors() {
			return Lists.newArrayList(MobileRCApiHeadersAppender.get(), UPAHeaderAppender.get());
		}
		
	},

	/**
	 * MOCKEY has no SSL, is not production and keeps the default processor list.
	 */
	MOCKEY("android-jenkins-00.servers.travel.example:8080/mockey/service", Boolean.FALSE, Boolean.FALSE),
	
	MOCKEY_LOCAL("127.0.0.1:8080/service", Boolean.FALSE, Boolean.FALSE) {
		
		@Override
		public String getBaseUrl() {
			// A non-blank local IP X from the app context gives X + ":8080/service". Otherwise the
			// loopback URL passed to the constructor is returned through super.getBaseUrl().
			final String localIp = CoreAndroidApplication.get().getAppContext().getLocalIp();
			return StringUtils.isNotBlank(localIp) ? localIp + ":8080/service" : super.getBaseUrl();
		}
		
	};

	private String baseUrl;
	private Boolean supportsSsl;
	private Boolean isProductionUrl;

	ShoppingMapiSubscriptionsServer(final String baseUrl, final Boolean supportsSsl, final Boolean isProductionUrl) {
		this.baseUrl = baseUrl;
		this.supportsSsl = supportsSsl;
		this.isProductionUrl = isProductionUrl;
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
		// Default processors, used by every constant that does not override this method.
		return Lists.newArrayList(MobileApiHeadersAppender.get(), UPAHeaderAppender.get());
	}
	
	@Override
	public Server instance(String name) {
		// Enum.valueOf throws IllegalArgumentException for an unknown name and
		// NullPointerException for null.
		return ShoppingMapiSubscriptionsServer.valueOf(name);
	}
}
