/*
 * Lists the hosts a Busquets shopping client can target as enum constants. Each constant fixes a
 * base URL, an SSL flag and a production flag, and the Server getters return these unchanged; only
 * PROD is marked as production. Each constant also supplies the ordered processors wrapped around
 * a request: a header appender, the Busquets response validator and the UPA header appender. BETA
 * swaps in its own header appender, and MOCKEY_LOCAL works out its host at call time. instance
 * turns a name from getName back into its constant.
 */
package com.ixnerex.flights.api.shopping;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.http.HttpServiceProcessor;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.service.UPAHeaderAppender;

import java.util.List;

public enum FlightsBusquetsMobileShoppingApiServer implements Server {

    PROD("www.shop.example",true,true),
    /**
     * The validator and UPA appender stay the same as in the default list. Only the first
     * processor changes, to the beta appender, which runs the default Busquets appender and then
     * adds a version override header.
     */
    BETA("www.shop.example",true,false){
        @Override
        public List<HttpServiceProcessor> getHttpServiceProcessors() {
            return Lists
                    .newArrayList((HttpServiceProcessor) MobileFlightsBusquetsBetaShoppingApiHeadersAppender.get(),
                            FlightsBusquetsShoppingtHttpResponseValidator.get(),UPAHeaderAppender.get());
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
    FlightsBusquetsMobileShoppingApiServer(String baseUrl, Boolean supportsSsl, Boolean isProductionUrl) {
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
        return Lists.newArrayList((HttpServiceProcessor) MobileFlightsBusquetsShoppingApiHeadersAppender.get(),
                FlightsBusquetsShoppingtHttpResponseValidator.get(),UPAHeaderAppender.get());
    }

    @Override
    public Server instance(String serverName) {
        // Enum.valueOf throws IllegalArgumentException for a name with no matching constant, such
        // as "RC", which this enum lacks, and NullPointerException for null.
        return FlightsBusquetsMobileShoppingApiServer.valueOf(serverName);
    }

}
