/*
 * Lists the promotions mobile API servers, each with a base URL, an SSL flag and a production
 * flag, and supplies the chain of HTTP processors that each request passes through. Constants
 * override only the parts where they differ: BETA and RC swap the header appender, RC changes the
 * Google project id, and MOCKEY_LOCAL takes its host from the device context. instance turns a
 * name back into a constant.
 */
package com.ixnerex.promotions.service;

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

public enum PromotionsMobileApiServer implements Server {

    /**
     * PROD and BETA share a base URL; BETA differs only in being non-production and in using the
     * beta header appender.
     */
    PROD("mobile.travelco.example/v3", true, true),
    BETA("mobile.travelco.example/v3", true, false) {
        @Override
        public List<HttpServiceProcessor> getHttpServiceProcessors() {
            return Lists.newArrayList(MobileBetaApiHeadersAppender.get(), PromotionsMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
        }
    },
    RC("mobile.travelco-rc.example/v3", true, true) {

        @Override
        public List<HttpServiceProcessor> getHttpServiceProcessors() {
            return Lists.newArrayList(MobileRCApiHeadersAppender.get(), PromotionsMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
        }

        @Override
        public String getGoogleProjectId() {
            return "YOUR_RC_GOOGLE_PROJECT_ID";
        }
    },
    /**
     * Both mock servers have SSL off and are not marked as production.
     */
    MOCKEY("ci-00.servers.travelco-rc.example:8080/mockey/service", false, false),
    MOCKEY_LOCAL("127.0.0.1:8080/service", false, false) {
        @Override
        public String getBaseUrl() {
            String localIp = CoreAndroidApplication.get().getAppContext().getLocalIp();
            // Falls back to the constructor URL when no local IP is known; otherwise a local IP
            // value X becomes X followed by :8080/service.
            return StringUtils.isNotBlank(localIp)? localIp + ":8080/service" : super.getBaseUrl();
        }
    };

    private String baseUrl;

    private Boolean supportsSsl;

    private Boolean isProductionUrl;

    private PromotionsMobileApiServer(String baseUrl, Boolean supportsSsl, Boolean isProductionUrl) {
        this.baseUrl = baseUrl;
        this.supportsSsl = supportsSsl;
        this.isProductionUrl = isProductionUrl;
    }

    @Override
    public String getName() {
        return this.name();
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
        // Default processor order is the standard header appender, then the promotions response
        // validator, then the UPA header appender; BETA and RC keep this order and change only the
        // first appender.
        return Lists.newArrayList(MobileApiHeadersAppender.get(), PromotionsMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
    }

    public String getGoogleProjectId() {
        return "YOUR_GOOGLE_PROJECT_ID";
    }

    @Override
    public Server instance(String name) {
        // valueOf throws IllegalArgumentException for a name that matches no constant and
        // NullPointerException for null.
        return valueOf(name);
    }
}
