/*
 * Lists the API servers the tickets-tours module can talk to, each with a base URL, an SSL flag, a
 * production flag and the processors applied to its requests. PROD uses the default processor
 * list. BETA and the two cross-selling servers override that list to use their own header
 * appenders, and LOCAL_SERVER builds its URL from a stored preference. instance maps a stored name
 * back to its constant.
 */
package com.ixnerex.ticketstours.api;

import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.http.HttpServiceProcessor;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.core.service.UPAHeaderAppender;
import com.ixnerex.core.service.mobile.MobileRCApiHeadersAppender;

import java.util.List;

public enum TicketsToursApiServer implements Server {

	PROD("mobile.ixnerex.com/v3", true, true),
	/**
	 * Same host as PROD but not marked as production. Its list runs the RC and beta header
	 * appenders before the validator and the UPA header appender.
	 */
	BETA("mobile.ixnerex.com/v3", true, false) {
		@Override
		public List<HttpServiceProcessor> getHttpServiceProcessors() {
			return Lists.<HttpServiceProcessor> newArrayList(MobileRCApiHeadersAppender.get(), 
															 MobileTktBetaApiHeadersAppender.get(),
					                    					 TicketToursMapiHttpResponseValidator.get(), 
					                    					 UPAHeaderAppender.get());
		}

	},
	/**
	 * The cross-selling servers drop the RC appender and use the cross-selling appender in its
	 * place, which sets the site, language, SSL and headers itself.
	 */
	CROSS_SELLING_PROD("mobile.ixnerex.com/v3", true, true) {
		@Override
		public List<HttpServiceProcessor> getHttpServiceProcessors() {
			return Lists.<HttpServiceProcessor> newArrayList(MobileTktCSProdApiHeadersAppender.get(),
															 TicketToursMapiHttpResponseValidator.get(), 
					                    					 UPAHeaderAppender.get());
		}

	},
	CROSS_SELLING_BETA("mobile.ixnerex.com/v3", true, false) {
		@Override
		public List<HttpServiceProcessor> getHttpServiceProcessors() {
			return Lists.<HttpServiceProcessor> newArrayList(MobileTktCSBetaApiHeadersAppender.get(),
															 TicketToursMapiHttpResponseValidator.get(), 
					                    					 UPAHeaderAppender.get());
		}

	},
	LOCAL_SERVER(null, false, false) {

		@Override
		public String getBaseUrl() {
			String localIP = SharedPreferencesUtils.loadPreference("localIP");
			// The base URL is whatever value was saved under localIP, with ":9290/v3" appended;
			// the baseUrl field stays null for this constant.
			return localIP + ":9290/v3";
		}

		@Override
		public List<HttpServiceProcessor> getHttpServiceProcessors() {
			// No response validator is attached for the local server.
			return Lists.<HttpServiceProcessor> newArrayList(MobileRCApiHeadersAppender.get(),
					                    					 UPAHeaderAppender.get());
		}
	};

	private String  baseUrl;
	private Boolean supportsSsl;
	private Boolean isProductionUrl;

	private TicketsToursApiServer(String baseUrl, Boolean supportsSsl, Boolean isProductionUrl) {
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
		// A new list is built on each call, in this order: RC headers, validator, UPA header.
		return Lists.<HttpServiceProcessor> newArrayList(MobileRCApiHeadersAppender.get(),
        												 TicketToursMapiHttpResponseValidator.get(),
        												 UPAHeaderAppender.get());
	}

	@Override
    public Server instance(String name) {
		// Enum.valueOf throws IllegalArgumentException for a name that matches no constant, and
		// NullPointerException for null.
		return Enum.valueOf(TicketsToursApiServer.class, name);
    }

}
