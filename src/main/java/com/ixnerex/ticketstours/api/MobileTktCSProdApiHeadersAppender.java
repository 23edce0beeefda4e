/*
 * Prepares requests for the cross-selling tickets-tours API. onInit sets the user agent, the site
 * and language query parameters, and turns on SSL. beforeExecute then adds the UOW, content-type,
 * encoding, cache, UPA id, client-info and optional X-Version headers, and afterExecute does
 * nothing. One shared instance is used, and subclasses change only getXVersionValue.
 */
package com.ixnerex.ticketstours.api;

import com.ixnerex.commons.java.http.HttpResponseWrapper;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.commons.java.utils.EncryptionUtils;
import com.ixnerex.commons.marshaller.json.JsonMarshaller;
import com.ixnerex.context.InstallationContext;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.analytics.upa.UpaContext;
import com.ixnerex.core.service.AbstractApiHeadersAppender;
import com.ixnerex.core.service.UserAgentGenerator;
import com.ixnerex.core.service.mobile.ClientInfo;
import com.ixnerex.ticketstours.application.TicketsToursAppModule;

public class MobileTktCSProdApiHeadersAppender extends AbstractApiHeadersAppender {

	private static final MobileTktCSProdApiHeadersAppender INSTANCE = new MobileTktCSProdApiHeadersAppender();

	/**
	 * The header name and value are decoded from Base64 once, when the class loads, and are sent
	 * together by addDate.
	 */
	private static final String                            DATE_HEADER = EncryptionUtils.decodeFromBase64("WC1BcGlLZXk="); 
	private static final String                            DATE_HEADER_VALUE = EncryptionUtils.decodeFromBase64("NDI1MTBjMThkZTY3NDc4YTlhNTE2YTcyMWJhNzE3YWU=");

	public static MobileTktCSProdApiHeadersAppender get() {
		return INSTANCE;
	}

	private String clientInfo;

	@Override
	public void onInit(HttpService httpService) {
		// A non-null site such as "br" also sets the user agent and is sent upper-cased as "BR"; a
		// null site falls back to "AR".
		String countryCode = CoreAndroidApplication.get().getSite();
		if (countryCode != null) {
			httpService.setUserAgent(UserAgentGenerator.buildUserAgentParameters(countryCode));
			httpService.addQueryParameter("site", countryCode.toUpperCase());
		}
		else {
			String url = httpService.getUrl();
			// Requests whose URL contains one of these three paths still get "AR", but without a
			// logged warning.
			if (!url.contains("/mapi-cross/document-types") && !url.contains("/travellerskit/currencies") && !url.contains("/travellerskit/countries")) {
				CoreAndroidApplication.get().getExceptionHandler().logWarningException("Site is null when executing the request: " + httpService.getUrl() + ". Setting site: ar.");
			}

			httpService.addQueryParameter("site", "AR");
		}
		httpService.addQueryParameter("language", CoreAndroidApplication.get().getLanguage());

		//habilitamos el SSL para cada llamada de api
		httpService.setSsl(true);
	}

	@Override
	public void beforeExecute(HttpService httpService) {

        // ASIGNO UOW
        httpService.addHeader("X-UOW", InstallationContext.get().getUow());
        // HEADERS DE TKT
        httpService.addHeader("content-type", "application/json");
        httpService.addHeader("accept", "application/json");
        httpService.addHeader("Accept-Encoding", "gzip");
        addDate(httpService);

		String upaTrackerId;
		// The cross-selling UPA id is used only when cross selling is enabled and that id is
		// non-null. Otherwise the safe tracker id from UpaContext is used, and if that is null too
		// no X-UpaId header is sent.
		if (TicketsToursAppModule.get().getTicketsToursAppContext().isCrossSellingEnabled()) {
			String upaIdCrossSelling = TicketsToursAppModule.get().getTicketsToursAppContext().getUpaIdCrossSelling();
			if (upaIdCrossSelling != null) {
				upaTrackerId = upaIdCrossSelling;
			} else {
				upaTrackerId = UpaContext.get().getSafeUpaTrackerId();
			}
		} else {
			upaTrackerId = UpaContext.get().getSafeUpaTrackerId();
		}
		if (upaTrackerId != null) {
			httpService.addHeader("X-UpaId", upaTrackerId);
		}

        httpService.addHeader("Cache-Control", "no-cache");
        // Header adicionales
        if (clientInfo == null) {
            this.clientInfo = JsonMarshaller.marshall(new ClientInfo());
        }
        httpService.addHeader("X-clientInfo", clientInfo);

        // The production appender returns null here, so it never sends X-Version. A header already
        // present on the request is never overwritten.
        if (getXVersionValue() != null && httpService.getHeaderValue("X-Version") == null) {
            httpService.addHeader("X-Version", getXVersionValue());
        }
	}

	protected String getXVersionValue() {
		return null;
	}

	/**
	 * Public and static so the same header pair can be added to requests that do not go through
	 * this appender.
	 */
	public static void addDate(HttpService httpService) {
		httpService.addHeader(DATE_HEADER, DATE_HEADER_VALUE);
	}

	/**
	 * No response handling is done here.
	 */
	@Override
	public void afterExecute(HttpService httpService, HttpResponseWrapper httpResponseWrapper) {

	}

}
