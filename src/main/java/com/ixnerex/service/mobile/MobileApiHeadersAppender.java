/*
 * Decorates each outgoing mobile API request before it runs. It forces SSL and adds a fixed header
 * whose name and value are stored Base64-encoded, the tracker id when one is available, a no-cache
 * directive and a JSON client-info header. It then sets a user agent and site parameter from the
 * country code, and adds a language parameter. One shared instance is exposed through get(), and
 * subclasses call super.beforeExecute first and then add their own header. afterExecute does
 * nothing.
 */
package com.ixnerex.service.mobile;

import com.ixnerex.AndroidApplication;
import com.ixnerex.core.analytics.upa.UpaContext;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.commons.java.http.HttpResponseWrapper;
import com.ixnerex.commons.marshaller.json.JsonMarshaller;
import com.ixnerex.commons.utils.EncryptionUtils;
import com.ixnerex.core.service.AbstractApiHeadersAppender;
import com.ixnerex.service.UserAgentGenerator;

public class MobileApiHeadersAppender extends AbstractApiHeadersAppender {

    public static final String UPA_ID_HEADER = "X-UpaId";

    private static final MobileApiHeadersAppender INSTANCE = new MobileApiHeadersAppender();

    /**
     * The header name and its value are both kept Base64-encoded and are decoded again on every
     * call to addDate.
     */
    private static final String DATE_HEADER = "WC1BcGlLZXk=";
    private static final String DATE_HEADER_VALUE = "NDI1MTBjMThkZTY3NDc4YTlhNTE2YTcyMWJhNzE3YWU=";
    private static final String CLIENT_INFO_HEADER = "X-clientInfo";
    private static final String CACHE_CONTROL = "Cache-Control";

    /**
     * JSON of a ClientInfo, null until the first beforeExecute; after that, every later request on
     * the shared instance reuses it.
     */
    private String clientInfo;

    public static MobileApiHeadersAppender get() {
        return INSTANCE;
    }

    @Override
    public void beforeExecute(HttpService webService) {
        super.beforeExecute(webService);
        webService.setSsl(true);
        addDate(webService);
        // A failed tracker lookup is logged and swallowed, so the request still runs, just without
        // X-UpaId; a null id is skipped the same way.
        try {
            String upaTrackerId = UpaContext.get().getUpaTrackerId();
            if (upaTrackerId != null) {
                webService.addHeader(UPA_ID_HEADER, upaTrackerId);
            }
        } catch (Exception e) {
            AbstractApplication.get().getExceptionHandler().logHandledException(e);
        }
        webService.addHeader(CACHE_CONTROL, "no-cache");
        if (clientInfo == null) {
            clientInfo = JsonMarshaller.marshall(new ClientInfo());
        }
        webService.addHeader(CLIENT_INFO_HEADER, clientInfo);
        // With a country code such as "br", the user agent is built from it and site=BR is added.
        // Without one, URLs containing /vegas/ or /push-notifications/users get no site parameter,
        // and every other URL logs a warning and falls back to site=AR.
        String countryCode = AndroidApplication.get().getCountryCode();
        if (countryCode != null) {
            webService.setUserAgent(UserAgentGenerator.buildUserAgentParameters(countryCode));
            webService.addQueryParameter("site", countryCode.toUpperCase());
        } else {
            String url = webService.getUrl();
            if (!(url.contains("/vegas/") || url.contains("/push-notifications/users"))) {
                AndroidApplication
                        .get()
                        .getExceptionHandler()
                        .logWarningException("Site is null when executing the request: " + webService.getUrl()
                                + ". Setting site: ar.");
                webService.addQueryParameter("site", "AR");
            }
        }
        webService.addQueryParameter("language", AndroidApplication.get().getLanguage());
    }

    /**
     * Public and static, so code outside this appender chain can add the same decoded header to
     * any HttpService.
     */
    public static void addDate(HttpService webService) {
        webService.addHeader(EncryptionUtils.decodeFromBase64(DATE_HEADER),
                EncryptionUtils.decodeFromBase64(DATE_HEADER_VALUE));
    }

    @Override
    public void afterExecute(HttpService webService, HttpResponseWrapper httpResponseApacheWrapper) {

    }

}
