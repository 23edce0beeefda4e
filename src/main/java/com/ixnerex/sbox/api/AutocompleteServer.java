/*
 * Lists the backend hosts the autocomplete API can target, each with a scheme-less base URL, an
 * SSL flag, a production flag and the processors that add headers to every request. PROD, MOCKEY
 * and MOCKEY_LOCAL use the default mobile and UPA header appenders, while BETA and RC swap in
 * their own API header appender. MOCKEY_LOCAL prefers the local IP reported by the app context.
 * instance resolves a stored name back to a constant.
 */
package com.ixnerex.sbox.api;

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

public enum AutocompleteServer implements Server {

    PROD("mobile.travelsite.example/v3", true, true),
    BETA("mobile.travelsite.example/v3", true, false) {
        @Override
        public List<HttpServiceProcessor> getHttpServiceProcessors() {
            return Lists.newArrayList(MobileBetaApiHeadersAppender.get(), UPAHeaderAppender.get());
        }
    },
    RC("mobile.travelsite-it.example/v3", false, false) {
        @Override
        public List<HttpServiceProcessor> getHttpServiceProcessors() {
            return Lists.newArrayList(MobileRCApiHeadersAppender.get(), UPAHeaderAppender.get());
        }
    },
    MOCKEY("android-jenkins-00.servers.travelsite-it.example:8080/mockey/service", false, false),
    MOCKEY_LOCAL("127.0.0.1:8080/service", false, false) {
        @Override
        public String getBaseUrl() {
            String localIp = CoreAndroidApplication.get().getAppContext().getLocalIp();
            return (StringUtils.isNotBlank(localIp)) ? localIp + ":8080/service" : super.getBaseUrl();
        }
    };

    private String baseUrl;
    private Boolean supportsSsl;
    private Boolean isProductionUrl;

    private AutocompleteServer(String baseUrl, Boolean supportsSsl, Boolean isProductionUrl) {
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

    @Override
    public List<HttpServiceProcessor> getHttpServiceProcessors() {
        return Lists.newArrayList(MobileApiHeadersAppender.get(), UPAHeaderAppender.get());
    }

    @Override
    public Server instance(String name) {
        // valueOf throws IllegalArgumentException for a name that matches no constant.
        return AutocompleteServer.valueOf(name);
    }

}
