/*
 * Lists the Shapi hosts, each with its base URL, SSL flag, production flag and processor chain.
 * Every chain has three processors in the same order: a headers appender,
 * PackagesShapiHttpResponseValidator, then UPAHeaderAppender. BETA, ALPHA, GAMMA and DELTA swap in
 * their own appender variant, and PROD, MOCKEY, MOCKEY_LOCAL and LOCAL_SERVER keep the default
 * ShapiApiHeadersAppender. Two constants derive their host at call time from the device, and
 * instance() turns a stored name back into a constant.
 */
package com.ixnerex.packages.api;

import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.http.HttpServiceProcessor;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.service.UPAHeaderAppender;

import java.util.List;

public enum ShapiApiServer implements Server {
    /**
     * PROD is the only constant flagged as production. It uses the default three-processor chain
     * defined below.
     */
    PROD("www.ixnerex.com", true, true),
    /**
     * BETA, ALPHA, GAMMA and DELTA share PROD's host and SSL setting and differ only in the
     * appender placed first in the chain.
     */
    BETA("www.ixnerex.com", true, false) {
        @Override
        public List<HttpServiceProcessor> getHttpServiceProcessors() {
            List<HttpServiceProcessor> httpServiceProcessors = Lists.newArrayList();
            httpServiceProcessors.add(ShapiBetaApiHeadersAppender.get());
            httpServiceProcessors.add(PackagesShapiHttpResponseValidator.get());
            httpServiceProcessors.add(UPAHeaderAppender.get());
            return httpServiceProcessors;
        }
    },
    ALPHA("www.ixnerex.com", true, false) {
        @Override
        public List<HttpServiceProcessor> getHttpServiceProcessors() {
            List<HttpServiceProcessor> httpServiceProcessors = Lists.newArrayList();
            httpServiceProcessors.add(ShapiAlphaApiHeadersAppender.get());
            httpServiceProcessors.add(PackagesShapiHttpResponseValidator.get());
            httpServiceProcessors.add(UPAHeaderAppender.get());
            return httpServiceProcessors;
        }
    },
    GAMMA("www.ixnerex.com", true, false) {
        @Override
        public List<HttpServiceProcessor> getHttpServiceProcessors() {
            List<HttpServiceProcessor> httpServiceProcessors = Lists.newArrayList();
            httpServiceProcessors.add(ShapiGammaApiHeadersAppender.get());
            httpServiceProcessors.add(PackagesShapiHttpResponseValidator.get());
            httpServiceProcessors.add(UPAHeaderAppender.get());
            return httpServiceProcessors;
        }
    },
    DELTA("www.ixnerex.com", true, false) {
        @Override
        public List<HttpServiceProcessor> getHttpServiceProcessors() {
            List<HttpServiceProcessor> httpServiceProcessors = Lists.newArrayList();
            httpServiceProcessors.add(ShapiDeltaApiHeadersAppender.get());
            httpServiceProcessors.add(PackagesShapiHttpResponseValidator.get());
            httpServiceProcessors.add(UPAHeaderAppender.get());
            return httpServiceProcessors;
        }
    },
    /**
     * The mock hosts and the local server are built with SSL off and non-production, but they keep
     * the default processor chain.
     */
    MOCKEY("mockey-host.example:8080/mockey/service", false, false),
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
            String localIP = SharedPreferencesUtils.loadPreference("localIP");
            // The host comes from the "localIP" preference when it is set. Unlike the
            // packages server, there is no path after the port.
            return StringUtils.isNotBlank(localIP) ? localIP + ":8080" : super.getBaseUrl();
        }
    };
    
    
    
    private String baseUrl;
    private Boolean supportsSsl;
    private Boolean isProductionUrl;

    private ShapiApiServer(String baseUrl, Boolean supportsSsl, Boolean isProductionUrl) {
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

    /**
     * The default chain is rebuilt as a new list on each call, so changes to one returned list do
     * not carry over to the next call.
     */
    @Override
    public List<HttpServiceProcessor> getHttpServiceProcessors() {
        List<HttpServiceProcessor> httpServiceProcessors = Lists.newArrayList();
        httpServiceProcessors.add(ShapiApiHeadersAppender.get());
        httpServiceProcessors.add(PackagesShapiHttpResponseValidator.get());
        httpServiceProcessors.add(UPAHeaderAppender.get());
        return httpServiceProcessors;
    }

    /**
     * valueOf throws IllegalArgumentException for an unknown name, so only strings returned by
     * getName() map back safely.
     */
    @Override
    public Server instance(String name) {
        return ShapiApiServer.valueOf(name);
    }
}
