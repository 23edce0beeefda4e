/*
 * Defines the environments the geo service can target. Each constant fixes a base host, whether
 * SSL is supported and whether it counts as production, and supplies the list of processors
 * applied to its HTTP calls. PROD uses the default processor list, while BETA and RC override it.
 * instance(name) turns a stored environment name back into its constant.
 */
package com.ixnerex.shopping.api;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.http.HttpServiceProcessor;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.core.service.UPAHeaderAppender;
import com.ixnerex.core.service.mobile.MobileApiHeadersAppender;
import com.ixnerex.core.service.mobile.MobileBetaApiHeadersAppender;
import com.ixnerex.core.service.mobile.MobileRCApiHeadersAppender;

import java.util.List;

public enum ShoppingMapiGeoServer implements Server {

	PROD("mobile.travel.example", Boolean.TRUE, Boolean.TRUE),
	/**
	 * BETA shares PROD's host and SSL flag but is not production, and adds the shopping response
	 * validator and a geo beta header appender to its processors.
	 */
	BETA("mobile.travel.example", Boolean.TRUE, Boolean.FALSE) {

		@Override
		public List<HttpServiceProcessor> getHttpServiceProcessors() {
			return Lists.newArrayList(MobileBetaApiHeadersAppender.get(),
										ShoppingMapiHttpResponseValidator.get(),
										UPAHeaderAppender.get(),
										ShoppingMapiGeoBetaHeaderAppender.get());
		}
		
	},
	/**
	 * RC has its own host, no SSL, and pairs the RC header appender with the UPA header appender.
	 */
	RC("mobile-rc.travel.example", Boolean.FALSE, Boolean.FALSE) {

		@Override
		public List<HttpServiceProcessor> getHttpServiceProcessors() {
			return Lists.newArrayList(MobileRCApiHeadersAppender.get(), UPAHeaderAppender.get());
		}
		
	};

	private String baseUrl;
	private Boolean supportsSsl;
	private Boolean isProductionUrl;

	ShoppingMapiGeoServer(final String baseUrl, final Boolean supportsSsl, final Boolean isProductionUrl) {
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
		// Default processor list, used by PROD.
		return Lists.newArrayList(MobileApiHeadersAppender.get(), UPAHeaderAppender.get());
	}
	
	@Override
	public Server instance(String name) {
		// Enum.valueOf needs an exact constant name and throws IllegalArgumentException for an
		// unknown one.
		return ShoppingMapiGeoServer.valueOf(name);
	}
	
}
