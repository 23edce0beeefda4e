/*
 * Lists the hosts the flights mobile shopping client can target as enum constants. Each constant
 * fixes a base URL, an SSL flag and a production flag that the Server getters return unchanged;
 * only PROD is marked as production, and only PROD and BETA support SSL. Each constant also yields
 * the ordered processors wrapped around a request: an environment header appender, the flights
 * response validator and the UPA header appender. BETA and RC replace only the header appender,
 * MOCKEY_LOCAL resolves its host at call time, and instance maps a name from getName back to its
 * constant.
 */
package com.ixnerex.flights.api.shopping;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.http.HttpServiceProcessor;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.service.UPAHeaderAppender;

import java.util.List;

public enum FlightsMobileShoppingApiServer implements Server {

    PROD("mobile.shop.example/v3",true,true),
    /**
     * The beta appender sends X-Version keeper-beta on checkout, reservation and search-stats
     * URLs, where the default appender sends the production version string.
     */
    BETA("mobile.shop.example/v3",true,false){
        @Override
        public List<HttpServiceProcessor> getHttpServiceProcessors() {
            return Lists
                    .newArrayList((HttpServiceProcessor) MobileFlightsBetaShoppingApiHeadersAppender.get(),
                            FlightsMapiShoppingtHttpResponseValidator.get(),UPAHeaderAppender.get());
        }  
     },
    /**
     * RC differs from PROD in its host, in having SSL off, and in an appender that sends X-Version
     * keeper plus a channel query parameter on checkout, reservation and search-stats URLs.
     */
    RC("mobile.shop-rc.example/v3",false,false){
        @Override
        public List<HttpServiceProcessor> getHttpServiceProcessors() {
           return Lists
                        .newArrayList((HttpServiceProcessor) MobileFlightsRCShoppingApiHeadersAppender.get(),
                    FlightsMapiShoppingtHttpResponseValidator.get(),UPAHeaderAppender.get());
        }    
    },
    MOCKEY("ci-00.servers.shop.example:8080/mockey/service",false,false),
    MOCKEY_LOCAL("127.0.0.1:8080/service",false,false){
        @Override
        public String getBaseUrl() {
            final String localIp = CoreAndroidApplication.get().getAppContext().getLocalIp();
            return (StringUtils.isNotBlank(localIp) ? localIp + ":8080/service" : super.getBaseUrl());
        }  
    };
    private String baseUrl;
    private Boolean supportsSsl;
    private Boolean isProductionUrl;
    FlightsMobileShoppingApiServer(String baseUrl, Boolean supportsSsl, Boolean isProductionUrl) {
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
        return Lists.newArrayList((HttpServiceProcessor) MobileFlightsProdShoppingApiHeadersAppender.get(),
                FlightsMapiShoppingtHttpResponseValidator.get(),UPAHeaderAppender.get());
    }

    @Override
    public Server instance(String serverName) {
        // Enum.valueOf throws IllegalArgumentException when the name matches no constant and
        // NullPointerException for null.
        return FlightsMobileShoppingApiServer.valueOf(serverName);
    }

}
