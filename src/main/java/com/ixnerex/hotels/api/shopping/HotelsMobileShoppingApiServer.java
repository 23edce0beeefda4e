/*
 * Lists the endpoints that the hotel shopping calls can target, each with a base URL, SSL support,
 * a production flag and the chain of HTTP processors it applies. PROD and MOCKEY_LOCAL use the
 * default chain, which puts the environment header appender before the main hotel appender. BETA
 * and PIRLO_BETA_HSM_BETA put the main appender first, followed by a beta-specific appender.
 * instance maps a constant name back to a Server.
 */
package com.ixnerex.hotels.api.shopping;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.http.HttpServiceProcessor;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.service.UPAHeaderAppender;
import com.ixnerex.hotels.service.HotelsMapiHttpResponseValidator;
import com.ixnerex.hotels.service.api.HotelApiMainHeaderAppender;
import com.ixnerex.hotels.service.api.HotelEnvApiHeadersAppender;
import com.ixnerex.hotels.service.mobile.shopping.HotelFrontHsmBetaHeaderAppender;

import java.util.List;

public enum HotelsMobileShoppingApiServer implements Server {

	PROD("mobile.travelsite.example", true, true),

	/**
	 * Shares PROD's host and differs only in its processor chain and production flag.
	 */
	BETA("mobile.travelsite.example", true, false) {
		@Override
		public List<HttpServiceProcessor> getHttpServiceProcessors() {
			return Lists.newArrayList(HotelApiMainHeaderAppender.get(), HotelEnvApiHeadersAppender.getBeta(), HotelsMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
		}
	},

	MOCKEY_LOCAL("127.0.0.1:8080/service", false, false) {
        @Override
        public String getBaseUrl() {
        	String localIp = CoreAndroidApplication.get().getAppContext().getLocalIp();
        	return StringUtils.isNotBlank(localIp) ? localIp + ":8080/service" : super.getBaseUrl();
        }
		},
	
   /**** - - * P I R L O * - - - ****/
	
	PIRLO_BETA_HSM_BETA("mobile.travelsite.example", true, false) {
		@Override
		public List<HttpServiceProcessor> getHttpServiceProcessors() {
			// Uses the HSM beta appender where BETA uses the environment beta appender, and keeps
			// the same host and flags.
			return Lists.newArrayList(HotelApiMainHeaderAppender.get(), HotelFrontHsmBetaHeaderAppender.getBeta(), HotelsMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
		}
	};

	private String baseUrl;
	private Boolean supportsSsl;
	private Boolean isProductionUrl;

	private HotelsMobileShoppingApiServer(String baseUrl, Boolean supportsSsl, Boolean isProductionUrl) {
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
		return this.baseUrl;
	}

	@Override
	public Boolean supportsSsl() {
		return this.supportsSsl;
	}

	@Override
	public Boolean isProduction() {
		return this.isProductionUrl;
	}

	@Override
	public List<HttpServiceProcessor> getHttpServiceProcessors() {
		// Default chain for PROD and MOCKEY_LOCAL, and each chain ends with the response validator
		// and the UPA appender.
		return Lists.newArrayList(HotelEnvApiHeadersAppender.get(), HotelApiMainHeaderAppender.get(), HotelsMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
	}

	@Override
	public Server instance(String name){

		// valueOf throws IllegalArgumentException for an unknown name and NullPointerException for
		// null.
		return HotelsMobileShoppingApiServer.valueOf(name);

	}

}
