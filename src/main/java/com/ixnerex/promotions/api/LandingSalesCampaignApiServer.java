/*
 * Lists the backends that the landing sales campaign service can target. Each constant carries a
 * scheme-less base URL, an SSL flag and a production flag, and only PROD sets both flags to true.
 * By default, requests get the mobile API header appender; BETA and RC replace it with their own
 * appender. instance(name) turns a stored constant name back into a server.
 */
package com.ixnerex.promotions.api;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.http.HttpServiceProcessor;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.service.mobile.MobileApiHeadersAppender;
import com.ixnerex.core.service.mobile.MobileRCApiHeadersAppender;
import com.ixnerex.promotions.service.LandingSalesCampaignBetaHeaderAppender;

import java.util.List;

public enum LandingSalesCampaignApiServer implements Server {

    PROD("mobile.travel-app.example/mklanding-service/v3", true, true),
    /**
     * This override replaces the default list, so BETA requests carry only the beta header
     * appender and not the mobile API headers.
     */
    BETA("backoffice.travel-app.example/mklanding-service/v3", false, false) {
        @Override
        public List<HttpServiceProcessor> getHttpServiceProcessors() {
            return Lists.<HttpServiceProcessor> newArrayList(LandingSalesCampaignBetaHeaderAppender.get());
        }
    },
    /**
     * RC likewise swaps in the RC header appender in place of the default one.
     */
    RC("mobile.travel-app-internal.example/v3", false, false) {
        @Override
        public List<HttpServiceProcessor> getHttpServiceProcessors() {
            return Lists.<HttpServiceProcessor> newArrayList(MobileRCApiHeadersAppender.get());
        }
    },
    MOCKEY("android-jenkins-00.servers.travel-app-internal.example:8080/mockey/service", false, false),
    /**
     * When the app context has a non-blank local IP, that IP replaces the host while the port and
     * path stay the same; for example, a local IP value X yields "X:8080/service". A blank or null
     * IP falls back to the constructor URL.
     */
    MOCKEY_LOCAL("127.0.0.1:8080/service", false, false) {
        @Override
        public String getBaseUrl() {
            String localIp = CoreAndroidApplication.get().getAppContext().getLocalIp();
            return StringUtils.isNotBlank(localIp) ? localIp + ":8080/service" : super.getBaseUrl();
        }
    };

    private String baseUrl;
    private Boolean supportsSsl;
    private Boolean isProductionUrl;

    private LandingSalesCampaignApiServer(String baseUrl, Boolean supportsSsl, Boolean isProductionUrl) {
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
        return Lists.<HttpServiceProcessor> newArrayList(MobileApiHeadersAppender.get());
    }

    @Override
    public Server instance(String name) {
        // valueOf throws for a name that matches no constant and for a null name.
        return LandingSalesCampaignApiServer.valueOf(name);
    }

}
