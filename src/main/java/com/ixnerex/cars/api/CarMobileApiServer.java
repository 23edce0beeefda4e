/*
 * Lists the car mobile API environments a search request can target. Each entry pairs a base URL,
 * an SSL flag and a production flag with the chain of request processors applied to its calls.
 * PROD, MOCKEY and MOCKEY_LOCAL use the default chain. The other entries swap in their own header
 * appender, and RC and LOCAL_SERVER stack two. instance turns a stored name back into a constant.
 */
package com.ixnerex.cars.api;

import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.http.HttpServiceProcessor;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.service.UPAHeaderAppender;
import com.ixnerex.core.service.mobile.MobileRCApiHeadersAppender;

import java.util.List;

public enum CarMobileApiServer implements Server {

    /**
     * Only PROD and CROSS_SELLING_PROD report isProduction true. RC, both mock entries and
     * LOCAL_SERVER are the ones without SSL.
     */
    PROD("mobile.travel.example/v3", true, true),
    BETA("mobile.travel.example/v3", true, false) {
        @Override
        public List<HttpServiceProcessor> getHttpServiceProcessors() {
            return Lists.newArrayList(CarMobileBetaApiHeadersAppender.get(), CarMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
        }
    },
    HOTFIX("mobile.travel.example/v3", true, false) {
        @Override
        public List<HttpServiceProcessor> getHttpServiceProcessors() {
            return Lists.newArrayList(CarMobileHotfixApiHeaderAppender.get(), CarMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
        }
    },
    RC("mobile.travel-rc.example/v3", false, false) {
        @Override
        public List<HttpServiceProcessor> getHttpServiceProcessors() {
            return Lists.newArrayList(CarMobileRCApiHeadersAppender.get(), MobileRCApiHeadersAppender.get(), CarMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
        }
    },

    MOCKEY("android-jenkins-00.servers.travel-rc.example:8080/mockey/service", false, false), 
    MOCKEY_LOCAL("127.0.0.1:8080/service", false, false) {

        @Override
        public String getBaseUrl() {
            String localServer = CoreAndroidApplication.get().getAppContext().getLocalIp();
            if (StringUtils.isNotBlank(localServer)) {
                return localServer + ":8080/service";
            }
            return super.getBaseUrl();
        }

    }, 

    CROSS_SELLING_PROD("mobile.travel.example/v3", true, true){
        public List<HttpServiceProcessor> getHttpServiceProcessors() {
            return Lists.newArrayList(MobileCarCSProdApiHeadersAppender.get(), CarMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
        }
    },

    CROSS_SELLING_BETA("mobile.travel.example/v3", true, false){
        public List<HttpServiceProcessor> getHttpServiceProcessors() {
            return Lists.newArrayList(MobileCarCSBetaApiHeadersAppender.get(), CarMapiHttpResponseValidator.get(), UPAHeaderAppender
                    .get());
        }
    },

    LOCAL_SERVER(null ,false, false) {
        @Override
        public String getBaseUrl() {
            String localIP = SharedPreferencesUtils.loadPreference("localIP");
            return localIP+":9290/v3";
        }

        @Override
        public List<HttpServiceProcessor> getHttpServiceProcessors() {
            return Lists.newArrayList(CarMobileRCApiHeadersAppender.get(), MobileRCApiHeadersAppender.get(), CarMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
        }
    };

    private String baseUrl;
    private Boolean supportsSsl;
    private Boolean isProductionUrl;

    private CarMobileApiServer(String baseUrl, Boolean supportsSsl, Boolean isProductionUrl) {
        this.baseUrl = baseUrl;
        this.supportsSsl = supportsSsl;
        this.isProductionUrl = isProductionUrl;
    }

    @Override public String getName() {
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

    /**
     * Used by the entries that do not override it. Every chain in this enum, this one included,
     * ends with CarMapiHttpResponseValidator followed by UPAHeaderAppender; only the header
     * appenders in front of them differ.
     */
    @Override
    public List<HttpServiceProcessor> getHttpServiceProcessors() {
        return Lists.newArrayList(CarMobileApiHeadersAppender.get(), CarMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
    }

    @Override
    public Server instance(String name) {
        return CarMobileApiServer.valueOf(name);
    }

}
