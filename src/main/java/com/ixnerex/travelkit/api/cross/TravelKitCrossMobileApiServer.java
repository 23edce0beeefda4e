/*
 * Lists the environments the cross mobile API can target, each with a base URL without a scheme,
 * an SSL flag and a production flag. Apart from the URL, the environments differ only in the first
 * HTTP processor. The default list starts with MobileApiHeadersAppender, BETA swaps in the beta
 * appender and RC swaps in the RC appender, while the response validator and the UPA appender keep
 * the same positions. instance() turns a stored name back into a constant.
 */
package com.ixnerex.travelkit.api.cross;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.http.HttpServiceProcessor;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.service.UPAHeaderAppender;
import com.ixnerex.core.service.mobile.MobileApiHeadersAppender;
import com.ixnerex.core.service.mobile.MobileBetaApiHeadersAppender;
import com.ixnerex.travelkit.api.TravelKitMapiHttpResponseValidator;

import java.util.List;

public enum TravelKitCrossMobileApiServer implements Server {

    /**
     * PROD and BETA share a URL and SSL support; only PROD carries the production flag.
     */
    PROD("mobile.travel-api.example/v3", true, true), BETA("mobile.travel-api.example/v3", true, false) {
        @Override
        public List<HttpServiceProcessor> getHttpServiceProcessors() {
            return Lists.newArrayList(MobileBetaApiHeadersAppender.get(), TravelKitMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
        }
    },

    RC("mobile.travel-rc.example/v3", false, false) {
        @Override
        public List<HttpServiceProcessor> getHttpServiceProcessors() {
            return Lists.newArrayList(MobileCrossRCApiHeaderAppender.get(), TravelKitMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
        }
    },

    /**
     * MOCKEY keeps the default processors and has neither SSL nor the production flag.
     */
    MOCKEY("ci-mock.example:8080/mockey/service", false, false),

    MOCKEY_LOCAL("127.0.0.1:8080/service", false, false) {
        @Override
        public String getBaseUrl() {
            String localIp = CoreAndroidApplication.get().getAppContext().getLocalIp();
            return StringUtils.isNotBlank(localIp) ? localIp + ":8080/service" : super.getBaseUrl();
        }
    };

    private String baseUrl;

    private Boolean supportsSsl;

    private Boolean isProductionUrl;

    private TravelKitCrossMobileApiServer(String baseUrl, Boolean supportsSsl, Boolean isProductionUrl) {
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
        return Lists.newArrayList(MobileApiHeadersAppender.get(), TravelKitMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
    }

    @Override
    public Server instance(String name) {
        // valueOf is case-sensitive and throws IllegalArgumentException for a name that matches no
        // constant.
        return TravelKitCrossMobileApiServer.valueOf(name);
    }
}
