/*
 * Lists the flights API hosts the client can target. Each has a base URL, an SSL flag, a
 * production flag and the chain of processors run on every request. The default chain is the ApiV1
 * headers appender followed by the ApiV1 response validator. BETA swaps in an appender that also
 * sends a version-override header. MOCKEY_LOCAL works out its base URL each time it is asked.
 * instance(name) turns a stored name back into a constant through valueOf, which throws
 * IllegalArgumentException for an unknown name.
 */
package com.ixnerex.service;

import com.ixnerex.AppLibApplication;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.java.http.HttpServiceProcessor;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.utils.StringUtils;

import java.util.List;

public enum FlightsApiServer implements Server {
    /**
     * PROD and BETA share a base URL, and only the production flag and the processors tell them
     * apart.
     */
    PROD("api.travel.example/v1", true, true),
    BETA("api.travel.example/v1", true, false) {
        @Override
        public List<HttpServiceProcessor> getHttpServiceProcessors() {
            return Lists.newArrayList(FlightsBetaApiHeadersAppender.get(), ApiV1HttpResponseValidator.get());
        }
    },
    RC("api.travel-rc.example", false, false),
    MOCKEY("vmgas.servers.travel-rc.example:8081/service", false, false),
    MOCKEY_LOCAL("10.0.2.2:8080/service", false, false) { // 10.0.2.2 means the localhost for the emulator
        @Override
        public String getBaseUrl() {
            String localIp = AppLibApplication.get().getAppContext().getLocalIp();
            if (StringUtils.isNotBlank(localIp)) {
                return localIp + ":8080/service";
            }
            return super.getBaseUrl();
        }
    };
 
    private String baseUrl;
    private Boolean supportsSsl;
    private Boolean isProductionUrl;
    
    private FlightsApiServer(String baseUrl, Boolean supportsSsl, Boolean isProductionUrl){
        this.baseUrl = baseUrl;
        this.supportsSsl = supportsSsl;
        this.isProductionUrl = isProductionUrl;
    }
    
    public String getName() {
        return name();
    }

    public String getBaseUrl() {
        return this.baseUrl;
    }

    public Boolean supportsSsl() {
        return supportsSsl;
    }

    public Boolean isProduction() {
        return isProductionUrl;
    }

    /**
     * A new list is built on each call, so callers may change it freely.
     */
    public List<HttpServiceProcessor> getHttpServiceProcessors() {
        return Lists.newArrayList(ApiV1HeadersAppender.get(), ApiV1HttpResponseValidator.get());
    }

    public Server instance(String name) {
        return FlightsApiServer.valueOf(name);
    }

}
