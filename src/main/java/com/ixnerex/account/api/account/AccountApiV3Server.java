/*
 * Enumerates the account API v3 hosts a client can target. Each constant carries a base URL, an
 * SSL flag and a production flag. Every constant builds the same processor chain: the v3 headers
 * appender, then the account response validator. MOCKEY_LOCAL works out its base URL when it is
 * called, from the device's local IP. instance maps a constant name back to its constant.
 */
package com.ixnerex.account.api.account;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.http.HttpServiceProcessor;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;

import java.util.List;

public enum AccountApiV3Server implements Server {
    PROD("api.travel.example/v3", true, true),
    RC("api.travel-rc.example/v3", true, true),

    // Mockey
    MOCKEY("http://mockey.build.example:8080/mockey/", false, false),
    MOCKEY_LOCAL("10.0.2.2:8080/service", false, false) {
        @Override
        public String getBaseUrl() {
            String localIp = CoreAndroidApplication.get().getAppContext().getLocalIp();
            // A non-blank local IP is joined with ":8080/service". A blank or null IP falls back
            // to the fixed emulator host set in the constructor.
            return StringUtils.isNotBlank(localIp) == true ? localIp + ":8080/service" : super.getBaseUrl();
        }
    };

    private String baseUrl;
    private Boolean supportsSsl;
    private Boolean isProductionUrl;

    private AccountApiV3Server(String baseUrl, Boolean supportsSsl, Boolean isProductionUrl) {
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
        // A new list is built on every call. Headers are appended before the validator checks the
        // response.
        return Lists.newArrayList(ApiV3HeadersAppender.get(), AccountHttpResponseValidator.get());
    }

    @Override
    public Server instance(String name) {
        // Enum valueOf throws IllegalArgumentException for a name that matches no constant, and
        // NullPointerException for null.
        return AccountApiV3Server.valueOf(name);
    }
}
