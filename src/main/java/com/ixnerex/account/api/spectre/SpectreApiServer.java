/*
 * Lists the hosts the Spectre API can target, each carrying a base URL, an SSL flag, a production
 * flag and the chain of HTTP processors applied to its requests. PROD and both mock entries use
 * the default chain of mobile API headers, response validator and UPA header. BETA keeps the
 * production host but is not flagged as production, and starts its chain with a beta-specific
 * header appender instead. MOCKEY_LOCAL resolves its base URL on each call. instance(name) lets
 * the generic Server contract turn a stored name back into a constant.
 */
package com.ixnerex.account.api.spectre;

import com.ixnerex.account.api.AccountSpectreBetaApiHeadersAppender;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.http.HttpServiceProcessor;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.service.UPAHeaderAppender;
import com.ixnerex.core.service.mobile.MobileApiHeadersAppender;

import java.util.List;

public enum  SpectreApiServer implements Server {

    PROD("www.travel-site.example", true, true),

    BETA("www.travel-site.example", true, false) {

        @Override
        public List<HttpServiceProcessor> getHttpServiceProcessors() {
            return Lists.<HttpServiceProcessor>newArrayList(

                    AccountSpectreBetaApiHeadersAppender.get(),
                    SpectreHttpResponseValidator.getInstance(),
                    UPAHeaderAppender.get()
            );
        }
    },

    MOCKEY("ci-mock-00.servers.example:8080/mockey/service", false, false),

    /**
     * Base URL is computed per call: with a local IP "a.b.c.d" it returns "a.b.c.d:8080/service";
     * a blank or null IP falls back to the constructor value.
     */
    MOCKEY_LOCAL("10.0.2.2:8080/service", false, false) {

        @Override
        public String getBaseUrl() {
            String localIp = CoreAndroidApplication.get().getAppContext().getLocalIp();

            return StringUtils.isNotBlank(localIp)
                    ? (localIp + ":8080/service")
                    : super.getBaseUrl();
        }
    };

    private String          baseUrl;
    /**
     * Boxed flags are returned as stored by the getters below.
     */
    private Boolean         supportsSsl;
    private Boolean         isProductionUrl;


    private SpectreApiServer(String baseUrl, Boolean supportsSsl, Boolean isProductionUrl) {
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
        return this.supportsSsl;
    }

    @Override
    public Boolean isProduction() {
        return this.isProductionUrl;
    }
    
    @Override
    public List<HttpServiceProcessor> getHttpServiceProcessors() {
        // Built anew on each call from the processors' shared getters; the validator sits between
        // the two header appenders.
        return Lists.<HttpServiceProcessor>newArrayList(

                MobileApiHeadersAppender.get(),
                SpectreHttpResponseValidator.getInstance(),
                UPAHeaderAppender.get()
        );
    }

    @Override
    public Server instance(String name) {
        // Enum valueOf is case-sensitive and throws IllegalArgumentException for an unknown name
        // and NullPointerException for null.
        return valueOf(name);
    }

}
