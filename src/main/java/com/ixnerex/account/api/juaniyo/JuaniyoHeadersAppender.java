/*
 * One shared request processor for Juaniyo calls. At init it switches the request to SSL. Before
 * each execution it adds the unit-of-work, content type, accept and date headers, then an optional
 * UPA id header and a JSON client info header. It does nothing after execution.
 */
package com.ixnerex.account.api.juaniyo;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.java.http.HttpResponseWrapper;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.commons.java.http.HttpServiceProcessor;
import com.ixnerex.commons.marshaller.json.JsonMarshaller;
import com.ixnerex.context.InstallationContext;
import com.ixnerex.core.analytics.upa.UpaContext;
import com.ixnerex.core.service.mobile.ClientInfo;
import com.ixnerex.core.service.mobile.MobileApiHeadersAppender;

public class JuaniyoHeadersAppender implements HttpServiceProcessor {

    private static final String CLIENT_INFO_HEADER = "X-clientInfo";
    private static final JuaniyoHeadersAppender INSTANCE = new JuaniyoHeadersAppender();
    
    /**
     * Private, so the INSTANCE returned by get is the only instance.
     */
    private JuaniyoHeadersAppender() {
        super();
    }
    
    public static JuaniyoHeadersAppender get() {
        return INSTANCE;
    }

    @Override
    public void onInit(final HttpService httpService) {
        httpService.setSsl(true);
    }
    
    @Override
    public void beforeExecute(HttpService httpService) {
        httpService.addHeader("X-UOW", InstallationContext.get().getUow());
        httpService.addHeader("content-type", "application/json");
        httpService.addHeader("accept", "text/plain");
        MobileApiHeadersAppender.addDate(httpService);

        // A failure while reading the tracker id is logged as a handled exception and skipped, so
        // the client info header is still added and the request still proceeds.
        try {
            String upaTrackerId = UpaContext.get().getUpaTrackerId();
            if (upaTrackerId != null) {
                httpService.addHeader("X-UpaId", upaTrackerId);
            }
        } catch (Exception e) {
            AbstractApplication.get().getExceptionHandler().logHandledException(e);
        }

        // Client headers
        httpService.addHeader(CLIENT_INFO_HEADER, JsonMarshaller.marshall(new ClientInfo()));
    }

    @Override
    public void afterExecute(HttpService httpService, HttpResponseWrapper httpResponseWrapper) {
    }

}
