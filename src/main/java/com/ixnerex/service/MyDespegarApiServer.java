/*
 * Lists the servers this API can target, each with a base URL, an SSL flag and a production flag.
 * Every constant returns the same processors, a headers appender followed by a response validator.
 * MOCKEY_LOCAL overrides its base URL so it can point at a configured local IP.
 */
package com.ixnerex.service;

import com.ixnerex.AppLibApplication;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.java.http.HttpServiceProcessor;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.utils.StringUtils;

import java.util.List;

public enum MyDespegarApiServer implements Server {
    
    PROD("api.travel-service.example/v3", true, true),
    RC("api.travel-service-rc.example/v3", true, true),
    MOCKEY("mock.travel-service.example:8081/service/v3", false, false), 
        /**
         * The base URL becomes {localIp}:8080/service when the context's local IP is not blank;
         * otherwise the constructor value is used.
         */
        MOCKEY_LOCAL("127.0.0.1:8080/service", false, false) {
            
            @Override
            public String getBaseUrl() {
                String localIp = AppLibApplication.get().getAppContext().getLocalIp();
                if(StringUtils.isNotBlank(localIp)) {
                    return localIp + ":8080/service";
                } else {
                    return super.getBaseUrl();
                }
            }
        };
    
    private String            baseUrl;
    private Boolean           supportsSsl;
    private Boolean           isProductionUrl;

    MyDespegarApiServer(String baseUrl, Boolean supportsSsl, Boolean isProductionUrl) {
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
        return Lists.newArrayList(ApiV1HeadersAppender.get(), MyDespegarHttpResponseValidator.get());
    }

    /**
     * Resolves by constant name through valueOf, so getName() output round-trips exactly. The
     * match is case-sensitive, and an unknown name throws IllegalArgumentException.
     */
    @Override
    public Server instance(String name) {
        return valueOf(name);
    }
}
