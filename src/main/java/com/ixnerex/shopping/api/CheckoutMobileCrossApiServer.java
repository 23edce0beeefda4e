/*
 * Server choices for the checkout mobile cross API, each holding a host path, an SSL flag and a
 * production flag. Every server's processor list is a header appender, then
 * CheckoutMobileCrossHttpResponseValidator, then UPAHeaderAppender. PROD and MOCKEY use
 * MobileApiHeadersAppender, BETA uses the beta appender and RC uses
 * MobileCrossRCApiHeaderAppender. instance resolves a constant from its name.
 */
package com.ixnerex.shopping.api;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.http.HttpServiceProcessor;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.core.service.UPAHeaderAppender;
import com.ixnerex.core.service.mobile.MobileApiHeadersAppender;
import com.ixnerex.core.service.mobile.MobileBetaApiHeadersAppender;

import java.util.List;

public enum CheckoutMobileCrossApiServer implements Server {
    
    PROD("mobile.shop.example/v3", true, true),
    /**
     * Same host and SSL as PROD but not flagged as production; only the first header appender
     * differs.
     */
    BETA("mobile.shop.example/v3", true, false) {

        @Override
        public List<HttpServiceProcessor> getHttpServiceProcessors() {
            HttpServiceProcessor[] httpServiceProcessors = {MobileBetaApiHeadersAppender.get(), 
                    CheckoutMobileCrossHttpResponseValidator.get(),
                    UPAHeaderAppender.get()};

            return Lists.newArrayList(httpServiceProcessors);
        } 
        
    },
    /**
     * RC host without SSL; its first processor sends the "v3" X-Version value from
     * MobileCrossRCApiHeaderAppender.
     */
    RC("mobile-rc.shop.example/v3", false, false) {

        @Override
        public List<HttpServiceProcessor> getHttpServiceProcessors() {
            HttpServiceProcessor[] httpServiceProcessors = {MobileCrossRCApiHeaderAppender.get(),
                    CheckoutMobileCrossHttpResponseValidator.get(),
                    UPAHeaderAppender.get()};

            return Lists.newArrayList(httpServiceProcessors);
        } 
        
    },
    /**
     * Mock host with an explicit port and no SSL, using the default processor list.
     */
    MOCKEY("mock-ci.shop.example:8080/mockey", false, false); 

    private String baseUrl;

    private Boolean supportsSsl;

    private Boolean isProductionUrl;

    private CheckoutMobileCrossApiServer(String baseUrl, Boolean supportsSsl, Boolean isProductionUrl) {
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
        // Default list for PROD and MOCKEY. BETA and RC keep the same validator and UPA entries
        // and replace only the first appender.
        HttpServiceProcessor[] httpServiceProcessors = {MobileApiHeadersAppender.get(), 
                CheckoutMobileCrossHttpResponseValidator.get(),
                UPAHeaderAppender.get()};

        return Lists.newArrayList(httpServiceProcessors);
    }


	@Override
	public Server instance(String methodName) {
		// valueOf throws IllegalArgumentException for a name that is not a constant, such as
		// "STAGING", and NullPointerException for null.
		return CheckoutMobileCrossApiServer.valueOf(methodName);
	}

}
