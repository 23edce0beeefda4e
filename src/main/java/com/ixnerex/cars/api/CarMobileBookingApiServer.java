/*
 * Defines the environments for car booking calls, resolved through the car app context separately
 * from the search server. A search and a booking environment can therefore be chosen
 * independently. Each constant carries a base URL, an SSL flag, a production flag and a processor
 * chain. The header appender at the front of that chain varies by entry, with RC and LOCAL_SERVER
 * using two. Entries that do not override a getter fall back to the constructor values and the
 * default chain.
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

public enum CarMobileBookingApiServer implements Server {

    /**
     * PROD and CROSS_SELLING_PROD are the only entries flagged as production. SSL is off for RC,
     * the two mock entries and LOCAL_SERVER.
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
            return Lists.newArrayList(MobileCarCSBetaApiHeadersAppender.get(), CarMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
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

    private CarMobileBookingApiServer(String baseUrl, Boolean supportsSsl, Boolean isProductionUrl) {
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
     * The default chain, used by PROD, MOCKEY and MOCKEY_LOCAL. All chains here finish with
     * CarMapiHttpResponseValidator and then UPAHeaderAppender.
     */
    @Override
    public List<HttpServiceProcessor> getHttpServiceProcessors() {
        return Lists.newArrayList(CarMobileApiHeadersAppender.get(), CarMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
    }

    @Override
    public Server instance(String name) {
        return CarMobileBookingApiServer.valueOf(name);
    }

}
