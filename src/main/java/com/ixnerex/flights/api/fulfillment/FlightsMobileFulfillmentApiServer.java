/*
 * Lists the fulfillment API environments a client can target, each with a base URL, an SSL flag
 * and a production flag. Every environment supplies a three-step processor chain: its own header
 * appender, the flights response validator, then the UPA header appender. PROD uses the default
 * chain and is the only constant marked as production; the others override
 * getHttpServiceProcessors to swap in their appender. instance maps a stored name back to a
 * constant.
 */
package com.ixnerex.flights.api.fulfillment;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.http.HttpServiceProcessor;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.core.service.UPAHeaderAppender;

import java.util.List;

public enum FlightsMobileFulfillmentApiServer implements Server {

    PROD("mobile.ixnerex.com/v3", true, true),

    SANDBOX("mobile.ixnerex.com/v3", true, false) {
        @Override
        public List<HttpServiceProcessor> getHttpServiceProcessors() {
            return Lists.newArrayList((HttpServiceProcessor) MobileFlightsSandboxFulfillmentApiHeadersAppender.get(), FlightsMapiFulfillmentHttpResponseValidator.get(), UPAHeaderAppender.get());
        }
    },

    BETA("mobile.ixnerex.com/v3", true, false) {
        @Override
        public List<HttpServiceProcessor> getHttpServiceProcessors() {
            return Lists.newArrayList((HttpServiceProcessor) MobileFlightsBetaFulfillmentApiHeadersAppender.get(), FlightsMapiFulfillmentHttpResponseValidator.get(), UPAHeaderAppender.get());
        }
    },

    ALFA("mobile.ixnerex.com/v3", true, false) {
        @Override
        public List<HttpServiceProcessor> getHttpServiceProcessors() {
            return Lists.newArrayList((HttpServiceProcessor) MobileFlightsAlphaFulfillmentApiHeadersAppender.get(), FlightsMapiFulfillmentHttpResponseValidator.get(), UPAHeaderAppender.get());
        }
    },

    /**
     * RC and LOCAL_ADV are the entries without SSL, and LOCAL_ADV reuses the RC header appender
     * rather than one of its own.
     */
    RC("mobile.despegar.it/v3", false, false) {
        @Override
        public List<HttpServiceProcessor> getHttpServiceProcessors() {
            return Lists.newArrayList((HttpServiceProcessor) MobileFlightsRCFulfillmentApiHeadersAppender.get(), FlightsMapiFulfillmentHttpResponseValidator.get(), UPAHeaderAppender.get());
        }
    },

    LOCAL_ADV("10.0.2.2:9290/v3", false, false) {
        @Override
        public List<HttpServiceProcessor> getHttpServiceProcessors() {
            return Lists.newArrayList((HttpServiceProcessor) MobileFlightsRCFulfillmentApiHeadersAppender.get(), FlightsMapiFulfillmentHttpResponseValidator.get(), UPAHeaderAppender.get());
        }
    },;

    private String baseUrl;
    private Boolean supportsSsl;
    private Boolean isProductionUrl;


    /**
     * Boolean wrappers are stored as given; every constant passes literals, so none is null.
     */
    FlightsMobileFulfillmentApiServer(final String baseUrl, final Boolean supportsSsl, final Boolean isProductionUrl) {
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
        return Lists.newArrayList((HttpServiceProcessor) MobileFlightsProdFulfillmentApiHeadersAppender.get(), FlightsMapiFulfillmentHttpResponseValidator.get(), UPAHeaderAppender.get());
    }

    @Override
    public Server instance(String name) {
        return FlightsMobileFulfillmentApiServer.valueOf(name);
    }

}
