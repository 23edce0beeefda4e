/*
 * Lists the mobile API servers a client can target. Each has a base URL written as host and path
 * without a scheme, an SSL flag and a production flag, and only PROD is marked as production.
 * Every server returns a header appender, CoreMapiHttpResponseValidator and UPAHeaderAppender as
 * its processors, with BETA and RC swapping in their own header appender. MOCKEY_LOCAL works out
 * its URL on each call from the device's local IP.
 */
package com.ixnerex.core.api;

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

public enum MobileToolsApiServer implements Server {

    PROD("mobile.api.example", Boolean.TRUE, Boolean.TRUE),

    /**
     * Shares PROD's host and SSL support but is not marked as production, and sends beta headers
     * instead of the default ones.
     */
    BETA("mobile.api.example", Boolean.TRUE, Boolean.FALSE) {

        @Override
        public List<HttpServiceProcessor> getHttpServiceProcessors() {
            return Lists.newArrayList(MobileBetaApiHeadersAppender.get(), CoreMapiHttpResponseValidator.get(), UPAHeaderAppender
                    .get());
        }
    },

    RC("mobile-rc.api.example", Boolean.FALSE, Boolean.FALSE) {

        @Override
        public List<HttpServiceProcessor> getHttpServiceProcessors() {
            return Lists.newArrayList(MobileRCApiHeadersAppender.get(), CoreMapiHttpResponseValidator.get(), UPAHeaderAppender
                    .get());
        }
    },

    MOCKEY("tools.internal.example:8080/mockey/service", Boolean.FALSE, Boolean.FALSE),

    MOCKEY_LOCAL("127.0.0.1:8080/service", Boolean.FALSE, Boolean.FALSE) {
        @Override
        public String getBaseUrl() {

            String localIp = CoreAndroidApplication.get().getAppContext().getLocalIp();
            return StringUtils.isNotBlank(localIp) ? localIp + ":8080/service" : super.getBaseUrl();
        }
    };

    private String baseUrl;
    private Boolean supportsSsl;
    private Boolean isProductionUrl;

    private MobileToolsApiServer(String baseUrl, Boolean supportsSsl, Boolean isProductionUrl) {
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
     * The default processor list, used by PROD, MOCKEY and MOCKEY_LOCAL because none of them
     * overrides it.
     */
    @Override
    public List<HttpServiceProcessor> getHttpServiceProcessors() {
        return Lists
                .newArrayList(MobileApiHeadersAppender.get(), CoreMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
    }

    @Override
    public Server instance(String name) {
        // Enum.valueOf matches the exact, case-sensitive constant name, such as "RC", and throws
        // IllegalArgumentException for any other name.
        return MobileToolsApiServer.valueOf(name);
    }

}
