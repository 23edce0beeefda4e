/*
 * Enumerates the mobile API hosts for account calls, each with a base URL, an SSL flag and a
 * production flag. The processor chain depends on the constant. BETA and RC put their own headers
 * appender in place of MobileApiHeadersAppender, and the other constants use the default chain.
 * Every chain then runs the mapi response validator and the UPA header appender, in that order.
 * MOCKEY_LOCAL resolves its base URL from the device's local IP when it is called. instance maps a
 * name back to a constant.
 */
package com.ixnerex.account.api.account;

import com.ixnerex.account.api.AccountMapiHttpResponseValidator;
import com.ixnerex.account.api.AccountMobileBetaApiHeadersAppender;
import com.ixnerex.account.api.AccountMobileRCAApiHeadersAppender;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.http.HttpServiceProcessor;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.service.UPAHeaderAppender;
import com.ixnerex.core.service.mobile.MobileApiHeadersAppender;

import java.util.List;

public enum AccountMobileApiServer implements Server {
    PROD("mobile.travel.example/v3", true, true),
    /**
     * BETA uses the same host as PROD but is flagged as non-production. Its chain starts with the
     * beta headers appender.
     */
    BETA("mobile.travel.example/v3", true, false) {
        @Override
        public List<HttpServiceProcessor> getHttpServiceProcessors() {
            return Lists.newArrayList(AccountMobileBetaApiHeadersAppender.get(), AccountMapiHttpResponseValidator.get(),
                    UPAHeaderAppender.get());
        }
    },
    /**
     * Unlike PROD and BETA, RC has SSL turned off. Its chain starts with the RC headers appender.
     */
    RC("mobile.travel-rc.example/v3", false, false) {
        @Override
        public List<HttpServiceProcessor> getHttpServiceProcessors() {
            return Lists.newArrayList(AccountMobileRCAApiHeadersAppender.get(), AccountMapiHttpResponseValidator.get(),
                    UPAHeaderAppender.get());
        }
    },

    // Mockey
    MOCKEY("http://mockey.build.example:8080/mockey/", false, false),
    MOCKEY_LOCAL("10.0.2.2:8080/service", false, false) {
        @Override
        public String getBaseUrl() {
            String localIp = CoreAndroidApplication.get().getAppContext().getLocalIp();
            // A non-blank local IP is joined with ":8080/service". Otherwise the emulator host
            // from the constructor is used.
            return StringUtils.isNotBlank(localIp) == true ? localIp + ":8080/service" : super.getBaseUrl();
        }
    };

    private String baseUrl;
    private Boolean supportsSsl;
    private Boolean isProductionUrl;

    private AccountMobileApiServer(String baseUrl, Boolean supportsSsl, Boolean isProductionUrl) {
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
        // Default chain for PROD, MOCKEY and MOCKEY_LOCAL: mobile headers, then response
        // validation, then UPA headers.
        return Lists.newArrayList(MobileApiHeadersAppender.get(), AccountMapiHttpResponseValidator.get(),
                UPAHeaderAppender.get());
    }

    @Override
    public Server instance(String name) {
        // valueOf throws IllegalArgumentException for an unknown name.
        return AccountMobileApiServer.valueOf(name);
    }
}
