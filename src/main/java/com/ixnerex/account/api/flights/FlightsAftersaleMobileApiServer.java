/*
 * Defines the back ends that the flights after-sale mobile API can target, as enum constants
 * behind Server, each with a base URL, SSL flag and production flag. Every processor list has
 * three entries: a flights-specific header appender, AccountMapiHttpResponseValidator, then
 * UPAHeaderAppender. The default list uses the Prod appender, while BETA and RC override it with
 * the Beta and RC appenders. MOCKEY_LOCAL derives its host from the local IP, and instance maps a
 * name back to its constant.
 */
package com.ixnerex.account.api.flights;

import com.ixnerex.account.api.AccountMapiHttpResponseValidator;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.http.HttpServiceProcessor;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.service.UPAHeaderAppender;

import java.util.List;

public enum FlightsAftersaleMobileApiServer implements Server {
    /**
     * Only PROD is flagged as production, and only PROD and BETA report SSL support over their
     * shared base URL.
     */
    PROD("mobile.travelsite.example/v3", true, true), 
    BETA("mobile.travelsite.example/v3", true, false) {
        @Override
        public List<HttpServiceProcessor> getHttpServiceProcessors() {
            return Lists.newArrayList(FlightsAftersaleMobileBetaApiHeadersAppender.get(), AccountMapiHttpResponseValidator.get(),UPAHeaderAppender.get());
        }
    }, RC("mobile.travelsite-rc.example/v3", false, false) {
        @Override
        public List<HttpServiceProcessor> getHttpServiceProcessors() {
            return Lists.newArrayList(FlightsAftersaleMobileRCApiHeadersAppender.get(), AccountMapiHttpResponseValidator.get(),UPAHeaderAppender.get());
        }
    }, 
    MOCKEY("http://mockey.travelsite-ci.example:8080/mockey/", false, false),
    MOCKEY_LOCAL("10.0.2.2:8080/service", false, false) {
        @Override
        public String getBaseUrl() {
            String localIp = CoreAndroidApplication.get().getAppContext().getLocalIp();
            return StringUtils.isNotBlank(localIp) ? localIp +":8080/service" : super .getBaseUrl();
        }
    };
    
    private String baseUrl;
    private Boolean supportsSsl;
    private Boolean isProductionUrl;

    private FlightsAftersaleMobileApiServer(String baseUrl, Boolean supportsSsl, Boolean isProductionUrl) {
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

    @Override
    public List<HttpServiceProcessor> getHttpServiceProcessors() {
        // Used by PROD, MOCKEY and MOCKEY_LOCAL, none of which override it.
        return Lists.newArrayList(FlightsAftersaleMobileProdApiHeadersAppender.get(), AccountMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
    }

    @Override
    public Server instance(String name) {
        // valueOf throws IllegalArgumentException for an unknown name and NullPointerException for
        // null.
        return FlightsAftersaleMobileApiServer.valueOf(name);
    }
}
