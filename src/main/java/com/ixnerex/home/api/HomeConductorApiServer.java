/*
 * Lists the backend hosts the home conductor service can target and the request processors used
 * for each. PROD, BETA and RC share one host and use SSL, and only PROD is marked as production.
 * BETA and RC override the processor list to put the main header appender first, followed by their
 * own environment headers. PROD and MOCKEY_LOCAL keep the default list. instance turns a stored
 * name back into a constant.
 */
package com.ixnerex.home.api;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.http.HttpServiceProcessor;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.service.UPAHeaderAppender;
import com.ixnerex.home.service.HomeConductorHttpResponseValidator;
import com.ixnerex.home.service.api.HomeApiMainHeaderAppender;
import com.ixnerex.home.service.api.HomeEnvApiHeadersAppender;

import java.util.List;

public enum HomeConductorApiServer implements Server {
    PROD("mobile.travelapp.example", true, true),

    BETA("mobile.travelapp.example", true, false) {
        @Override
        public List<HttpServiceProcessor> getHttpServiceProcessors() {
            return Lists.newArrayList(HomeApiMainHeaderAppender.get(), HomeEnvApiHeadersAppender.getBeta(), HomeConductorHttpResponseValidator.get(),
                    UPAHeaderAppender.get());
        }
    },
    RC("mobile.travelapp.example", true, false) {
        @Override
        public List<HttpServiceProcessor> getHttpServiceProcessors() {
            return Lists.newArrayList(HomeApiMainHeaderAppender.get(), HomeEnvApiHeadersAppender.getRC(), HomeConductorHttpResponseValidator.get(),
                    UPAHeaderAppender.get());
        }
    },
    MOCKEY_LOCAL("127.0.0.1:8080/service", false, false) {

        // Points at port 8080 of the device-reported local IP when one is set. A blank or null IP
        // falls back to the loopback address given in the constructor.
        @Override
        public String getBaseUrl() {
            String localIp = CoreAndroidApplication.get().getAppContext().getLocalIp();
            return StringUtils.isNotBlank(localIp) ? localIp + ":8080/service" : super.getBaseUrl();
        }
    };

    private String baseUrl;
    private Boolean supportsSsl;
    private Boolean isProductionUrl;

    HomeConductorApiServer(String baseUrl, Boolean supportsSsl, Boolean isProductionUrl) {
        this.baseUrl = baseUrl;
        this.supportsSsl = supportsSsl;
        this.isProductionUrl = isProductionUrl;
    }

    @Override
    public String getName() {
        return name();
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

    /**
     * In the default order, environment headers come first, then main headers, the response
     * validator and UPA headers. Each call builds a new list.
     */
    @Override
    public List<HttpServiceProcessor> getHttpServiceProcessors() {
        return Lists.newArrayList(HomeEnvApiHeadersAppender.get(), HomeApiMainHeaderAppender.get(), HomeConductorHttpResponseValidator.get(),
                UPAHeaderAppender.get());
    }

    /**
     * valueOf throws IllegalArgumentException for a name that matches no constant, including one
     * that differs only in case.
     */
    @Override
    public Server instance(String name) {
        return valueOf(name);
    }
}
