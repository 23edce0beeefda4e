/*
 * Lists the booking API servers the app can target, each pairing a base URL with SSL and
 * production flags and a list of HTTP processors run on its requests. PROD uses the default list
 * of RC headers, response validator and UPA headers; BETA adds the beta header appender, the
 * cross-selling servers swap in their own header appender in place of the RC one, and LOCAL_SERVER
 * drops the validator. TicketsToursAppContext holds one of these values, and instance maps a
 * stored name back to a constant.
 */
package com.ixnerex.ticketstours.api.booking;

import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.http.HttpServiceProcessor;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.core.service.UPAHeaderAppender;
import com.ixnerex.core.service.mobile.MobileRCApiHeadersAppender;
import com.ixnerex.ticketstours.api.MobileTktBetaApiHeadersAppender;
import com.ixnerex.ticketstours.api.MobileTktCSBetaApiHeadersAppender;
import com.ixnerex.ticketstours.api.MobileTktCSProdApiHeadersAppender;
import com.ixnerex.ticketstours.api.TicketToursMapiHttpResponseValidator;

import java.util.List;

public enum TicketsToursBookingApiServer implements Server {

    /**
     * PROD and BETA share the same base URL and differ in the production flag and in their
     * processors.
     */
    PROD("mobile.tickets-api.example/v3", true, true), 
    BETA("mobile.tickets-api.example/v3", true, false) {
        @Override public List<HttpServiceProcessor> getHttpServiceProcessors() {
            return Lists.newArrayList(
                            MobileRCApiHeadersAppender.get(),
                            MobileTktBetaApiHeadersAppender.get(), 
                            TicketToursMapiHttpResponseValidator.get(), 
                            UPAHeaderAppender.get());
        }
        
    }, 
    CROSS_SELLING_PROD("mobile.tickets-api.example/v3", true, true){
        @Override public List<HttpServiceProcessor> getHttpServiceProcessors() {
            return Lists.newArrayList(
               MobileTktCSProdApiHeadersAppender.get(),
               TicketToursMapiHttpResponseValidator.get(), 
               UPAHeaderAppender.get());  
        }
    },
    CROSS_SELLING_BETA("mobile.tickets-api.example/v3", true, false){
        @Override public List<HttpServiceProcessor> getHttpServiceProcessors() {
            return Lists.newArrayList(
                            MobileTktCSBetaApiHeadersAppender.get(),
                            TicketToursMapiHttpResponseValidator.get(), 
                            UPAHeaderAppender.get());  
        }
    },
    /**
     * Passes a null base URL because getBaseUrl is overridden to build it from the "localIP"
     * preference instead.
     */
    LOCAL_SERVER(null, false, false) {
        @Override
        public String getBaseUrl() {
            String localIP = SharedPreferencesUtils.loadPreference("localIP");
            return localIP + ":9290/v3";
        }

        @Override public List<HttpServiceProcessor> getHttpServiceProcessors() {
            // Unlike the other constants, no TicketToursMapiHttpResponseValidator is added, so
            // local responses skip that validation.
            return Lists.newArrayList(MobileRCApiHeadersAppender.get(), UPAHeaderAppender.get());
        }
       
    }
    
    ;

    private String baseUrl;

    private Boolean supportsSsl;
    
    private Boolean isProductionUrl;

    private TicketsToursBookingApiServer(String baseUrl, Boolean supportsSsl, Boolean isProductionUrl) {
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
     * Default list used by PROD; each call builds a new list.
     */
    @Override
    public List<HttpServiceProcessor> getHttpServiceProcessors() {
        return Lists.newArrayList(
                        MobileRCApiHeadersAppender.get(), 
                        TicketToursMapiHttpResponseValidator.get(),
                        UPAHeaderAppender.get());  
        
    }

    /**
     * Resolves by enum constant name through valueOf, which throws IllegalArgumentException for an
     * unknown name and NullPointerException for null.
     */
    @Override
    public Server instance(String value) {
        return valueOf(value);
    }

}
