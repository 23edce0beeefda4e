/*
 * Lists the back ends the insurance module can call. Each constant fixes a base URL, SSL support
 * and a production flag, and the list of HTTP processors applied to requests. Constants without
 * overrides use the default processor chain: production headers, the insurance response validator
 * and the UPA header. The overrides change the headers, the host lookup or both. instance() maps a
 * stored name back to its constant.
 */
package com.ixnerex.insurance.api;

import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.http.HttpServiceProcessor;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.service.UPAHeaderAppender;
import com.ixnerex.core.service.mobile.MobileApiHeadersAppender;
import com.ixnerex.core.service.mobile.MobileRCApiHeadersAppender;

import java.util.List;

public enum InsuranceMobileApiServer implements Server {
    /**
     * This is the only constant that both supports SSL and counts as production.
     */
    PROD("mobile.travelshop.example/v3", true, true),
    /**
     * BETA uses the same host as PROD but is not flagged as production. It sends the RC headers
     * plus the beta appender, whose version header value is "beta".
     */
    BETA("mobile.travelshop.example/v3", true, false) {
        @Override
        public List<HttpServiceProcessor> getHttpServiceProcessors() {
            return Lists.newArrayList(
                    MobileRCApiHeadersAppender.get(),
                    InsuranceMobileBetaApiHeadersAppender.get(),
                    InsuranceMapiHttpResponseValidator.get(),
                    UPAHeaderAppender.get());
        }
    },
    /**
     * Unlike the default chain, RC and LOCAL_SERVER do not include the insurance response
     * validator.
     */
    RC("mobile.travelshop-test.example/v3", false, false) {
        @Override
        public List<HttpServiceProcessor> getHttpServiceProcessors() {
            return Lists.newArrayList(
                    MobileRCApiHeadersAppender.get(),
                    UPAHeaderAppender.get());
        }
    },
    MOCKEY("android-jenkins-00.servers.travelshop-test.example:8080/mockey/service", false, false),
    MOCKEY_LOCAL("127.0.0.1:8080/service", false, false) {
        @Override
        public String getBaseUrl() {
            String localIp = CoreAndroidApplication.get().getAppContext().getLocalIp();
            return (StringUtils.isNotBlank(localIp) ? localIp + ":8080/service" : super.getBaseUrl());
        }
    },

    /**
     * The null base URL is never read, because getBaseUrl is overridden to build the host from the
     * "localIP" preference.
     */
    LOCAL_SERVER(null, false, false) {
        @Override
        public String getBaseUrl() {
            String localIP = SharedPreferencesUtils.loadPreference("localIP");
            // The stored preference is used as it is, with no blank check of the kind MOCKEY_LOCAL
            // has.
            return localIP + ":9290/v3";
        }

        @Override
        public List<HttpServiceProcessor> getHttpServiceProcessors() {
            return Lists.newArrayList(
                    MobileRCApiHeadersAppender.get(),
                    UPAHeaderAppender.get());
        }
    };

    private String baseUrl;
    private Boolean supportsSsl;
    private Boolean isProductionUrl;

    InsuranceMobileApiServer(String baseUrl, Boolean supportsSsl, Boolean isProductionUrl) {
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
        return this.baseUrl;
    }

    @Override
    public Boolean supportsSsl() {
        return this.supportsSsl;
    }

    @Override
    public Boolean isProduction() {
        return this.isProductionUrl;
    }

    @Override
    public List<HttpServiceProcessor> getHttpServiceProcessors() {
        // Processors are returned in list order, and a new list is built on every call.
        return Lists.newArrayList(MobileApiHeadersAppender.get(),
                InsuranceMapiHttpResponseValidator.get(),
                UPAHeaderAppender.get());
    }

    @Override
    public Server instance(String name) {
        // valueOf throws IllegalArgumentException for a name that matches no constant.
        return valueOf(name);
    }
}
