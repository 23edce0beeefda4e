/*
 * Lists the discount mobile API hosts as Server values, each holding a base URL without a scheme,
 * an SSL flag and a production flag. Every constant uses the same three processors: a headers
 * appender, then the discount response validator, then the UPA header appender. BETA and RC
 * substitute their own headers appenders. MOCKEY_LOCAL works out its host at call time, and
 * instance maps a stored name back to a constant.
 */
package com.ixnerex.checkout.api;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.http.HttpServiceProcessor;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.service.UPAHeaderAppender;
import com.ixnerex.core.service.mobile.MobileApiHeadersAppender;
import com.ixnerex.core.service.mobile.MobileBetaApiHeadersAppender;
import com.ixnerex.core.service.mobile.MobileRCApiHeadersAppender;

import java.util.List;

public enum DiscountMobileServer implements Server {

    /**
     * Arguments are base URL, SSL support and production flag; only PROD is marked as production,
     * and only PROD and BETA support SSL.
     */
    PROD("mobile.example/v3", true, true),
    BETA("mobile.example/v3", true, false) {

        @Override
        public List<HttpServiceProcessor> getHttpServiceProcessors() {
            return Lists.newArrayList(MobileBetaApiHeadersAppender.get(), DiscountMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
        };
    },
    RC("mobile-rc.example/v3", false, false) {

        @Override
        public List<HttpServiceProcessor> getHttpServiceProcessors() {
            return Lists.newArrayList(MobileRCApiHeadersAppender.get(), DiscountMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
        };
    },
    MOCKEY("ci-server.example:8080/mockey/service", false, false),
    MOCKEY_LOCAL("127.0.0.1:8080/service", false, false) {

        @Override
        public String getBaseUrl() {
            String ip = CoreAndroidApplication.get().getAppContext().getLocalIp();
            if (StringUtils.isNotBlank(ip))
                return ip + ":8080/service";
            return super.getBaseUrl();
        }
    };

    private String baseUrl;
    private Boolean supportsSsl;
    private Boolean isProductionUrl;

    private DiscountMobileServer(String baseUrl, Boolean supportsSsl, Boolean isProduction) {
        this.baseUrl = baseUrl;
        this.supportsSsl = supportsSsl;
        this.isProductionUrl = isProduction;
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
        return Lists.newArrayList(MobileApiHeadersAppender.get(), DiscountMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
    }

    @Override
    public Server instance(String key) {
        return Enum.valueOf(DiscountMobileServer.class, key);
    }

}
