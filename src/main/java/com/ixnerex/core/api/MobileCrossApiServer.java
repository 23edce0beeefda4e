/*
 * Enumerates the mobile API endpoints, each giving a base host path, SSL support and a production
 * flag to the HTTP layer through the Server interface. Each constant also supplies its request
 * processors: by default the mobile headers appender, the response validator and the UPA header
 * appender, in that order. BETA and RC replace only the first of these with their own headers
 * appender. MOCKEY_LOCAL alone computes its base URL per call from the device's local IP.
 */
package com.ixnerex.core.api;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.service.UPAHeaderAppender;
import com.ixnerex.core.service.mobile.MobileApiHeadersAppender;
import com.ixnerex.core.service.mobile.MobileBetaApiHeadersAppender;
import com.ixnerex.core.service.mobile.MobileCrossRCApiHeaderAppender;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.http.HttpServiceProcessor;
import com.ixnerex.commons.java.http.Server;

import java.util.List;

@Deprecated
public enum MobileCrossApiServer implements Server {

    PROD("mobile.company.example/v3", true, true),

    /**
     * BETA shares PROD's base URL and SSL support and differs only in not counting as production
     * and in its headers appender.
     */
    BETA("mobile.company.example/v3", true, false) {
        @Override
        public List<HttpServiceProcessor> getHttpServiceProcessors() {
            return Lists.newArrayList(MobileBetaApiHeadersAppender.get(), CoreMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
        }
    },

    RC("mobile.company-rc.example/v3", false, false) {
        @Override
        public List<HttpServiceProcessor> getHttpServiceProcessors() {
            return Lists.newArrayList(MobileCrossRCApiHeaderAppender.get(), CoreMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
        }
    },

    MOCKEY("android-tools-00.servers.company-rc.example:8080/mockey/service", false, false),
    MOCKEY_LOCAL("127.0.0.1:8080/service", false, false) {
        @Override
        public String getBaseUrl() {

            String ip = CoreAndroidApplication.get().getAppContext().getLocalIp();
            if (StringUtils.isNotBlank(ip)) {
                return ip + ":8080/service";
            } else {
                return super.getBaseUrl();
            }
        }
    },;
    private String baseUrl;
    private Boolean supportsSsl;
    private Boolean isProductionUrl;

    private MobileCrossApiServer(String baseUrl, Boolean supportsSsl, Boolean isProduction) {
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
        // This default list applies to PROD, MOCKEY and MOCKEY_LOCAL; a new list is built on each
        // call.
        return Lists.newArrayList(MobileApiHeadersAppender.get(), CoreMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
    }

    @Override
    public Server instance(String serverVal) {
        // valueOf throws IllegalArgumentException for an unknown name and NullPointerException for
        // null.
        return MobileCrossApiServer.valueOf(serverVal);
    }
}
