/*
 * Lists the endpoints that the hotel fulfillment calls can target, each with a base URL, an SSL
 * flag and a production flag. Each constant also supplies the chain of HTTP processors applied to
 * its requests. Constants without a body of their own use the default chain of the shopping and
 * general mobile header appenders. The others replace that whole chain with an
 * environment-specific appender, or with the fulfillment and RC appenders. instance turns a
 * constant name back into a Server.
 */
package com.ixnerex.hotels.api.fulfillment;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.http.HttpServiceProcessor;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.service.UPAHeaderAppender;
import com.ixnerex.core.service.mobile.MobileApiHeadersAppender;
import com.ixnerex.core.service.mobile.MobileRCApiHeadersAppender;
import com.ixnerex.hotels.service.HotelsMapiHttpResponseValidator;
import com.ixnerex.hotels.service.mobile.fulfillment.MobileHotelEnvFulfillmentApiHeadersAppender;
import com.ixnerex.hotels.service.mobile.fulfillment.MobileHotelFulfillmentApiHeadersAppender;
import com.ixnerex.hotels.service.mobile.shopping.MobileHotelShoppingApiHeadersAppender;

import java.util.List;

public enum HotelsMobileFulfillmentApiServer implements Server {

	/**
	 * PROD and MOCKEY keep the default processor chain, and PROD is the only constant flagged as
	 * production.
	 */
	PROD("mobile.travelsite.example/v3", true, true),

	SANDBOX("mobile.travelsite.example/v3", true, false) {
		@Override
		public List<HttpServiceProcessor> getHttpServiceProcessors() {
			return Lists.newArrayList(MobileHotelEnvFulfillmentApiHeadersAppender.getSandbox(), HotelsMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
		}
	},

	BETA("mobile.travelsite.example/v3", true, false) {
		@Override
		public List<HttpServiceProcessor> getHttpServiceProcessors() {
			return Lists.newArrayList(MobileHotelEnvFulfillmentApiHeadersAppender.getBeta(), HotelsMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
		}
	},

	ALPHA("mobile.travelsite.example/v3", true, false) {
		@Override
		public List<HttpServiceProcessor> getHttpServiceProcessors() {
			return Lists.newArrayList(MobileHotelEnvFulfillmentApiHeadersAppender.getAlpha(), HotelsMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
		}
	},

	/**
	 * RC and LOCAL_ADV turn SSL off and send the plain fulfillment headers plus the RC headers in
	 * place of an environment appender.
	 */
	RC("mobile.internal-travelsite.example/v3", false, false) {
		@Override
		public List<HttpServiceProcessor> getHttpServiceProcessors() {
			return Lists.newArrayList(MobileHotelFulfillmentApiHeadersAppender.get(), MobileRCApiHeadersAppender.get(), HotelsMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
		}
	},

	LOCAL_ADV("10.0.2.2:9290/v3", false, false) {
		@Override
		public List<HttpServiceProcessor> getHttpServiceProcessors() {
			return Lists.newArrayList(MobileHotelFulfillmentApiHeadersAppender.get(), MobileRCApiHeadersAppender.get(), HotelsMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
		}
	},

	MOCKEY("android-ci-00.servers.internal-travelsite.example:8080/mockey/service", false, false),
	
	MOCKEY_LOCAL("127.0.0.1:8080/service", false, false) {
        @Override
        public String getBaseUrl() {
        	String localIp = CoreAndroidApplication.get().getAppContext().getLocalIp();
        	return StringUtils.isNotBlank(localIp) ? localIp + ":8080/service" : super.getBaseUrl();
        }
		}
	;

	private String baseUrl;
	private Boolean supportsSsl;
	private Boolean isProductionUrl;

	private HotelsMobileFulfillmentApiServer(String baseUrl, Boolean supportsSsl, Boolean isProductionUrl) {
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
		// Default chain, kept in this order. Constants that override this method replace the whole
		// list rather than adding to it, and each one still ends with the response validator and
		// the UPA appender.
		return Lists.newArrayList(MobileHotelShoppingApiHeadersAppender.get(), MobileApiHeadersAppender.get(), HotelsMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
	}

	@Override
	public Server instance(String name){

		// Ignores the constant it is called on. valueOf throws IllegalArgumentException for a name
		// that is not a constant and NullPointerException for null.
		return HotelsMobileFulfillmentApiServer.valueOf(name);

	}

}
