/*
 * Describes the insurance booking API hosts as a fixed set of enum constants that implement the
 * HTTP client's Server contract. Each constant holds a base URL, an SSL flag and a production
 * flag. Some constants override how the URL is built or which request processors are applied.
 * InsuranceAppContext holds the chosen constant, and InsuranceMobileBookingApiService sends its
 * requests through it.
 */
package com.ixnerex.insurance.api.booking;

import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.http.HttpServiceProcessor;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.service.UPAHeaderAppender;
import com.ixnerex.core.service.mobile.MobileApiHeadersAppender;
import com.ixnerex.core.service.mobile.MobileRCApiHeadersAppender;
import com.ixnerex.insurance.api.InsuranceMapiHttpResponseValidator;
import com.ixnerex.insurance.api.InsuranceMobileBetaApiHeadersAppender;

import java.util.List;

/**
 * The constant's name is also its lookup key: getName returns name(), and instance(name) resolves
 * it back to a constant with valueOf.
 */
public enum InsuranceMobileBookingApiServer implements com.ixnerex.commons.java.http.Server {

    /**
     * PROD and BETA share a base URL and both use SSL, but only PROD is flagged as production.
     * BETA also replaces the default header set with the RC and beta appenders.
     */
    PROD("mobile.travel.example/v3", true, true), BETA("mobile.travel.example/v3", true, false) {
        @Override
        public List<HttpServiceProcessor> getHttpServiceProcessors() {
            // Unlike RC, BETA keeps InsuranceMapiHttpResponseValidator, so its responses are
            // validated the same way as PROD's.
            return Lists.newArrayList(MobileRCApiHeadersAppender.get(), InsuranceMobileBetaApiHeadersAppender.get(), InsuranceMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
        }
    },
    /**
     * RC uses a separate internal host without SSL, and it has only two processors, with no
     * response validator.
     */
    RC("mobile.travel-internal.example/v3", false, false) {
        @Override
        public List<HttpServiceProcessor> getHttpServiceProcessors() {
            return Lists.newArrayList(MobileRCApiHeadersAppender.get(), UPAHeaderAppender.get());
        }
    },
    /**
     * MOCKEY keeps the default processors. MOCKEY_LOCAL prefers the device's local IP and falls
     * back to the fixed loopback URL from its constructor when that IP is blank.
     */
    MOCKEY("ci-00.servers.travel-internal.example:8080/mockey/service", false, false), MOCKEY_LOCAL("127.0.0.1:8080/service", false, false) {
        @Override
        public String getBaseUrl() {
            String localIp = CoreAndroidApplication.get().getAppContext().getLocalIp();
            return StringUtils.isNotBlank(localIp) ? localIp + ":8080/service" : super.getBaseUrl();
        }
    },
    /**
     * The constructor URL is null because getBaseUrl always builds the URL from the stored
     * "localIP" preference, on port 9290.
     */
    LOCAL_SERVER(null, false, false) {
        @Override
        public String getBaseUrl() {
            String localIP = SharedPreferencesUtils.loadPreference("localIP");
            return localIP + ":9290/v3";
        }

        @Override
        public List<HttpServiceProcessor> getHttpServiceProcessors() {
            return Lists.newArrayList(MobileRCApiHeadersAppender.get(), UPAHeaderAppender.get());
        }
    };

    /**
     * These fields are set once by the constructor, and the getters below return them unchanged
     * unless a constant overrides the getter.
     */
    private String baseUrl;
    private Boolean supportsSsl;
    private Boolean isProductionUrl;

    private InsuranceMobileBookingApiServer(String baseUrl, Boolean ssl, Boolean production) {
        this.baseUrl = baseUrl;
        this.supportsSsl = ssl;
        this.isProductionUrl = production;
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
     * This default chain is used by PROD and the two mock constants. A new list is built on every
     * call.
     */
    @Override
    public List<HttpServiceProcessor> getHttpServiceProcessors() {
        return Lists.newArrayList(MobileApiHeadersAppender.get(), InsuranceMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
    }

    @Override
    public com.ixnerex.commons.java.http.Server instance(String name) {
        // valueOf throws IllegalArgumentException for an unknown name and NullPointerException for
        // null.
        return InsuranceMobileBookingApiServer.valueOf(name);
    }

}
