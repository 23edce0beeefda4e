/*
 * Adds the Shapi request headers: date, unit of work, JSON content type, client and channel
 * identifiers, an optional UPA id and a cached client-info JSON. Version headers come from
 * getXVersionValue(), which subclasses override, combined with a version stored in shared
 * preferences. onInit forces SSL on every service this appender processes.
 */
package com.ixnerex.packages.api;

import com.ixnerex.commons.java.http.HttpResponseWrapper;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.commons.marshaller.json.JsonMarshaller;
import com.ixnerex.commons.utils.AppUtils;
import com.ixnerex.context.InstallationContext;
import com.ixnerex.core.analytics.upa.UpaContext;
import com.ixnerex.core.service.mobile.ClientInfo;
import com.ixnerex.core.service.mobile.MobileApiHeadersAppender;

public class ShapiApiHeadersAppender extends MobileApiHeadersAppender {

    private static final String CONTENT_TYPE = "application/json";
    private static final String X_CHANNEL = "android-app";
    private static final ShapiApiHeadersAppender INSTANCE = new ShapiApiHeadersAppender();
    private static final String ANDROID_APP_CLIENT;

    static {
        // Built once per class load from the app version code. For example, version code 42 gives
        // "android-app-42".
        ANDROID_APP_CLIENT = X_CHANNEL + "-" + AppUtils.getVersionCode().toString();
    }

    private String clientInfo;
    
    public static ShapiApiHeadersAppender get() {
        return INSTANCE;
    }

    @Override
    public void beforeExecute(HttpService httpService) {
        addDate(httpService);
        httpService.addHeader("X-UOW", InstallationContext.get().getUow());
        httpService.addHeader("Content-Type", CONTENT_TYPE);
        httpService.addHeader("X-Client", ANDROID_APP_CLIENT);
        httpService.addHeader("X-CHANNEL", X_CHANNEL);

        String upaTrackerId = UpaContext.get().getSafeUpaTrackerId();
        if (upaTrackerId != null) {
            httpService.addHeader("X-UpaId", upaTrackerId);
        }

        // The ClientInfo JSON is marshalled on the first call and then reused by the same instance
        // for later requests.
        if(this.clientInfo == null) {
            this.clientInfo = JsonMarshaller.marshall(new ClientInfo());
        }
        httpService.addHeader("X-clientInfo", this.clientInfo);

        // X-Version takes the subclass value unless the request already has one. With no subclass
        // value, the stored preference is used instead. For the base class both checks see null,
        // so only a stored preference can set the header.
        if(this.getXVersionValue() != null && httpService.getHeaderValue("X-Version") == null) {
            httpService.addHeader("X-Version", getXVersionValue());
        } else if(getXVersionValue() == null && ShapiSharedPreferencesUtils.getParamsXVersion() != null) {
            httpService.addHeader("X-Version", ShapiSharedPreferencesUtils.getParamsXVersion());
        }

        if(getXVersion() != null) {
            httpService.addHeader("X-Version-Override", getXVersion());
        }
    }

    @Override
    public void onInit(HttpService httpService) {
        httpService.setSsl(true);
    }

    @Override
    public void afterExecute(HttpService httpService, HttpResponseWrapper httpResponseWrapper) {
    }

    @Override
    protected String getXVersionValue() {
        return null;
    }

    /**
     * Joins the subclass value and the stored preference with "|". For example, "shapimkt=alpha"
     * and "x" give "shapimkt=alpha|x". Without a subclass value the result is null, so the base
     * class never sends X-Version-Override.
     */
    public String getXVersion() {
        if(this.getXVersionValue() != null && ShapiSharedPreferencesUtils.getParamsXVersion() != null) {
            return this.getXVersionValue() + "|" + ShapiSharedPreferencesUtils.getParamsXVersion();
        } else {
            return this.getXVersionValue();
        }
    }
}
