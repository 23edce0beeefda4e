/*
 * Defines the back ends that the cross mobile API can target, as enum constants behind the Server
 * interface. Each constant carries a base URL, an SSL flag and a production flag. The default
 * getHttpServiceProcessors builds a three-element list: header appender,
 * AccountMapiHttpResponseValidator, then UPAHeaderAppender. BETA and RC override it and change
 * only the first, header-appending entry. MOCKEY_LOCAL alone overrides getBaseUrl, so its host
 * follows the local IP from the app context, and instance maps a stored name back to its constant.
 */
package com.ixnerex.account.api.cross;

import com.ixnerex.account.api.AccountMapiHttpResponseValidator;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.http.HttpServiceProcessor;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.service.UPAHeaderAppender;
import com.ixnerex.core.service.mobile.MobileApiHeadersAppender;
import com.ixnerex.core.service.mobile.MobileBetaApiHeadersAppender;

import java.util.List;

public enum AccountCrossMobileApiServer implements Server {
    /**
     * PROD is the only constant flagged as production. Only PROD and BETA report SSL support, and
     * they share one base URL, so BETA differs from PROD only in the production flag and in its
     * beta header appender.
     */
    PROD("mobile.travelsite.example/v3", true, true), BETA("mobile.travelsite.example/v3", true, false) {
        @Override
        public List<HttpServiceProcessor> getHttpServiceProcessors() {
            return Lists.newArrayList(MobileBetaApiHeadersAppender.get(), AccountMapiHttpResponseValidator.get(),UPAHeaderAppender.get());
        }
    },RC("mobile.travelsite-rc.example/v3", false, false) {
        @Override
        public List<HttpServiceProcessor> getHttpServiceProcessors() {
            return Lists.newArrayList(MobileCrossRCApiHeaderAppender.get(), AccountMapiHttpResponseValidator.get(),UPAHeaderAppender.get());
        }
    }, MOCKEY("http://mockey.travelsite-ci.example:8080/mockey/", false, false),
    MOCKEY_LOCAL("10.0.2.2:8080/service", false, false) {
        @Override
        public String getBaseUrl() {
            String localIp = CoreAndroidApplication.get().getAppContext().getLocalIp();
            return StringUtils.isNotBlank(localIp) ? localIp +":8080/service" : super .getBaseUrl();
        }
    };
    
    private String baseUrl;
    private Boolean supportsSsl;
    private Boolean isProductionUrl;

    private AccountCrossMobileApiServer(String baseUrl, Boolean supportsSsl, Boolean isProductionUrl) {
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
     * This is the list used by PROD and MOCKEY, and by MOCKEY_LOCAL, which does not override it.
     */
    @Override
    public List<HttpServiceProcessor> getHttpServiceProcessors() {
        return Lists.newArrayList(MobileApiHeadersAppender.get(), AccountMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
    }

    @Override
    public Server instance(String name) {
        // valueOf throws IllegalArgumentException for a name matching no constant and
        // NullPointerException for null.
        return AccountCrossMobileApiServer.valueOf(name);
    }
}
