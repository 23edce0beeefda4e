/*
 * Lists the hosts the packages mobile API can be reached on. Each host carries a base URL, an SSL
 * flag, a production flag and the chain of HTTP processors applied to its requests. Every chain
 * ends with PackagesMapiHttpResponseValidator and then UPAHeaderAppender, and the constants differ
 * mainly in the leading headers appender. instance() maps a stored name back to its constant.
 */
package com.ixnerex.packages.api;

import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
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

public enum PackagesApiServer implements Server {
    /**
     * PROD keeps the default chain defined below. It and RC are the only constants flagged as
     * production.
     */
    PROD("mobile.ixnerex.com/v3", true, true),
    BETA("mobile.ixnerex.com/v3", true, false) {
        @Override
        public List<HttpServiceProcessor> getHttpServiceProcessors() {
            return Lists.newArrayList(MobileBetaApiHeadersAppender.get(), PackagesMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
        }
    },
    HOTFIX("mobile.ixnerex.com/v3", true, false) {
        @Override
        public List<HttpServiceProcessor> getHttpServiceProcessors() {
            // HOTFIX lists the hotfix appender right after the RC appender, so its chain has four
            // processors instead of three.
            return Lists.newArrayList(MobileRCApiHeadersAppender.get(), MobilePackagesHotfixApiHeadersAppender.get(), PackagesMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
        }
    },
    RC("mobile.despegar.it/v3", true, true) {
        @Override
        public List<HttpServiceProcessor> getHttpServiceProcessors() {
            return Lists.newArrayList(MobileRCApiHeadersAppender.get(), PackagesMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
        }

        @Override
        public String getGoogleProjectId() {
            return "YOUR_RC_GOOGLE_PROJECT_ID";
        }
    },
    MOCKEY_LOCAL("127.0.0.1:8080/service", false, false) {
        @Override
        public String getBaseUrl() {
            String localIp = CoreAndroidApplication.get().getAppContext().getLocalIp();
            return StringUtils.isNotBlank(localIp) ? localIp + ":8080/service" : super.getBaseUrl();
        }
    },
    LOCAL_SERVER(null, false, false) {
        @Override
        public String getBaseUrl() {
            // The host is reread from the "localIP" preference on every call, and port 9292 with
            // the v3 path is appended to it.
            String localIP = SharedPreferencesUtils.loadPreference("localIP");
            return localIP + ":9292/v3";
        }

        @Override
        public List<HttpServiceProcessor> getHttpServiceProcessors() {
            return Lists.newArrayList(MobileRCApiHeadersAppender.get(), PackagesMapiHttpResponseValidator.get(),
                UPAHeaderAppender.get());
        }
    };

    private String  baseUrl;
    private Boolean supportsSsl;
    private Boolean isProductionUrl;

    private PackagesApiServer(String baseUrl, Boolean supportsSsl, Boolean isProductionUrl) {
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
        return Lists.newArrayList(MobileApiHeadersAppender.get(), PackagesMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
    }

    /**
     * valueOf throws IllegalArgumentException for a name that matches no constant, so only names
     * produced by getName() round-trip.
     */
    @Override
    public Server instance(String name) {
        return PackagesApiServer.valueOf(name);
    }

    /**
     * Only RC overrides this value; every other constant returns it.
     */
    public String getGoogleProjectId() {
        return "YOUR_GOOGLE_PROJECT_ID";
    }
}
