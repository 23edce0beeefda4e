/*
 * Adds the shared query parameters and headers to every mobile API request sent through an
 * HttpService. One eager singleton is used, and the subclasses keep their own singletons. onInit
 * runs first and sets the user agent, the site and language parameters, and SSL. beforeExecute
 * then adds the per-request headers, including the client-info JSON, which is built on the first
 * request and reused afterwards. Subclasses may extend beforeExecute or override getXVersionValue
 * to send an X-Version header. afterExecute does nothing.
 */
package com.ixnerex.core.service.mobile;

import com.ixnerex.commons.java.http.HttpResponseWrapper;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.commons.java.utils.EncryptionUtils;
import com.ixnerex.commons.marshaller.json.JsonMarshaller;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.analytics.upa.UpaContext;
import com.ixnerex.core.service.AbstractApiHeadersAppender;
import com.ixnerex.core.service.UserAgentGenerator;

public class MobileApiHeadersAppender extends AbstractApiHeadersAppender {
    
    private static final String CLIENT_INFO_HEADER = "X-clientInfo";
    private static final String X_VERSION = "X-Version";
    public static final String UPA_ID_HEADER = "X-UpaId";
    private static final String CACHE_CONTROL = "Cache-Control";
    
    /**
     * The header name and value are Base64-decoded once, at class load, and addDate is the only
     * code that uses them.
     */
    private static final String DATE_HEADER = EncryptionUtils.decodeFromBase64("WC1BcGlLZXk=");
    private static final String DATE_HEADER_VALUE = EncryptionUtils.decodeFromBase64("NDI1MTBjMThkZTY3NDc4YTlhNTE2YTcyMWJhNzE3YWU=");
    
    private static final MobileApiHeadersAppender INSTANCE = new MobileApiHeadersAppender();
    
    /**
     * Caches the JSON form of ClientInfo. Device, carrier and version values are therefore read
     * once, on the first request, and later requests reuse that snapshot.
     */
    private String clientInfo;
    
    public static MobileApiHeadersAppender get() {
        return INSTANCE;
    }

    @Override
    public void onInit(HttpService httpService) {
        super.onInit(httpService);
        String site = CoreAndroidApplication.get().getSite();
        // When a site is known it drives both the user agent and the "site" parameter, which is
        // upper-cased; for example "br" is sent as "BR".
        if(site != null){
            httpService.setUserAgent(UserAgentGenerator.buildUserAgentParameters(site));
            httpService.addQueryParameter("site", site.toUpperCase());
        } else{
            String url = httpService.getUrl();
            // Requests to these three endpoints fall back to "AR" without logging a warning; a
            // null site on any other URL is logged before the same fallback.
            if(!(url.contains("/mapi-cross/document-types") || url.contains("/travellerskit/currencies") || url.contains("/travellerskit/countries"))){
                CoreAndroidApplication.get().getExceptionHandler().logWarningException("Site is null when executing the request: "+httpService.getUrl()+". Setting site: ar.");
            }
            httpService.addQueryParameter("site", "AR");
        }
        httpService.addQueryParameter("language", CoreAndroidApplication.get().getLanguage());
        httpService.setSsl(true);
    }
    
    @Override
    public void beforeExecute(HttpService httpService) {
        super.beforeExecute(httpService);
        // The Base64-derived header is added before the others on every request.
        addDate(httpService);
        String upaTrackerId = UpaContext.get().getSafeUpaTrackerId();
        // The UPA header is sent only when a tracker id is available; otherwise it is left out
        // rather than sent empty.
        if(upaTrackerId != null){
            httpService.addHeader(UPA_ID_HEADER, upaTrackerId);
        }
        
        httpService.addHeader(CACHE_CONTROL, "no-cache");
        
        // The ClientInfo snapshot and its marshalling happen lazily, on the first request only.
        if(clientInfo == null){
            clientInfo = JsonMarshaller.marshall(new ClientInfo());
        }
        httpService.addHeader(CLIENT_INFO_HEADER, clientInfo);
        // X-Version is added only when a subclass supplies a value and the request does not
        // already carry the header, so a header set by the caller wins.
        if(getXVersionValue() != null && httpService.getHeaderValue(X_VERSION) == null){
            httpService.addHeader(X_VERSION, getXVersionValue());
        }
    }
    
    @Override
    public void afterExecute(HttpService httpService, HttpResponseWrapper httpResponseWrapper) {}
    
    /**
     * Static, so code without an appender instance can add the same header to an HttpService.
     */
    public static void addDate(HttpService httpService){
        httpService.addHeader(DATE_HEADER, DATE_HEADER_VALUE);
    }
    
    /**
     * The base class returns null, so it never sends X-Version.
     */
    protected String getXVersionValue(){
        //To override
        return null;
    }

}
