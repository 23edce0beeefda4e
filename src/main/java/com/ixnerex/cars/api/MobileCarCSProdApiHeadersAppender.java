/*
 * Adds the shared query parameters, headers and SSL flag to requests sent through an HttpService.
 * onInit sets the user agent, the site and language parameters and SSL, and beforeExecute adds
 * JSON, cache, tracking and client headers. Callers reach one shared instance through get(), so
 * the cached client-info JSON is reused across requests; afterExecute does nothing.
 */
package com.ixnerex.cars.api;

import com.ixnerex.cars.application.CarAppModule;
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

public class MobileCarCSProdApiHeadersAppender extends AbstractApiHeadersAppender {

    private static final MobileCarCSProdApiHeadersAppender INSTANCE       = new MobileCarCSProdApiHeadersAppender();
    /**
     * The header name and value are decoded from Base64 constants once, at class load, and addDate
     * sends them unchanged on each request.
     */
    private static final String                            DATE_HEADER          = EncryptionUtils.decodeFromBase64("WC1BcGlLZXk=");
    private static final String                            DATE_HEADER_VALUE    = EncryptionUtils.decodeFromBase64("NDI1MTBjMThkZTY3NDc4YTlhNTE2YTcyMWJhNzE3YWU=");
    
    /**
     * Filled lazily on the first beforeExecute and never rebuilt, so later requests reuse that
     * first serialization.
     */
    private String                                 clientInfo;

    public static MobileCarCSProdApiHeadersAppender get() {
        return INSTANCE;
    }

    @Override
    public void onInit(HttpService httpService) {
        String countryCode = CoreAndroidApplication.get().getSite();
        // A present site is upper-cased, so "ar" becomes "AR". A null site still yields site=AR,
        // and a warning is logged unless the URL contains one of the three listed paths.
        if (countryCode!=null) {
            httpService.setUserAgent(UserAgentGenerator.buildUserAgentParameters(countryCode));
            httpService.addQueryParameter("site", countryCode.toUpperCase());
        } else {
            String url = httpService.getUrl();
            if (!(url.contains("/mapi-cross/document-types") || url.contains("/travellerskit/currencies") || url.contains("/travellerskit/countries")))
                CoreAndroidApplication.get().getExceptionHandler().logWarningException("Site is null when executing the request: "+httpService.getUrl()+". Setting site: ar.");
            httpService.addQueryParameter("site", "AR");
        }
        httpService.addQueryParameter("language", CoreAndroidApplication.get().getLanguage());
        httpService.setSsl(true);
    }
    
    @Override
    public void beforeExecute(HttpService httpService) {
        httpService.addHeader("X-UOW", InstallationContext.get().getUow());
        httpService.addHeader("content-type", "application/json");
        httpService.addHeader("accept", "application/json");
        httpService.addHeader("Accept-Encoding", "gzip");
        addDate(httpService);
        
        String upaTrackerId;
        // Cross-selling mode prefers its own tracker id and falls back to the UPA context's id
        // when that is null; X-UpaId is omitted if the result is still null.
        if (CarAppModule.get().getCarAppContext().isCrossSellingEnabled()) {
            String aux = CarAppModule.get().getCarAppContext().getUpaIdCrossSelling();
            if (aux != null) {
                upaTrackerId = aux;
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
        if(this.clientInfo == null){
            clientInfo = JsonMarshaller.marshall(new ClientInfo());
        }
        httpService.addHeader("X-clientInfo", clientInfo);
        // Added only when a subclass supplies a value and no X-Version header is already set, so
        // an explicitly set header wins.
        if (getXVersionValue() != null && httpService.getHeaderValue("X-Version") == null) {
            httpService.addHeader("X-Version", getXVersionValue());
        }
    }
    


    public static void addDate(HttpService httpService) {
        httpService.addHeader(DATE_HEADER, DATE_HEADER_VALUE);
    }

    @Override
    public void afterExecute(HttpService httpService, HttpResponseWrapper httpResponseWrapper) {
    }
    
    protected String getXVersionValue(){ return null;};
    

}
