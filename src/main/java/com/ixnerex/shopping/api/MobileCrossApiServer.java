/*
 * Server choices for the shopping mobile cross API. They mirror the checkout servers but validate
 * with ShoppingMapiHttpResponseValidator and add a local mock. Each constant holds a host path, an
 * SSL flag and a production flag. The processor list is a header appender, the validator and
 * UPAHeaderAppender, with BETA and RC replacing the appender. getMobileCrossApiServer returns
 * PROD, and instance maps a constant name back to its server.
 */
package com.ixnerex.shopping.api;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.http.HttpServiceProcessor;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.service.UPAHeaderAppender;
import com.ixnerex.core.service.mobile.MobileApiHeadersAppender;
import com.ixnerex.core.service.mobile.MobileBetaApiHeadersAppender;

import java.util.List;

public enum MobileCrossApiServer implements Server {
    
    PROD("mobile.shop.example/v3", true, true),
    BETA("mobile.shop.example/v3", true, false) {

        @Override
        public List<HttpServiceProcessor> getHttpServiceProcessors() {
            HttpServiceProcessor[] httpServiceProcessors = {MobileBetaApiHeadersAppender.get(), 
                    ShoppingMapiHttpResponseValidator.get(),
                    UPAHeaderAppender.get()};

            return Lists.newArrayList(httpServiceProcessors);
        } 
        
    },
    RC("mobile-rc.shop.example/v3", false, false) {

        @Override
        public List<HttpServiceProcessor> getHttpServiceProcessors() {
            HttpServiceProcessor[] httpServiceProcessors = {MobileCrossRCApiHeaderAppender.get(),
                    ShoppingMapiHttpResponseValidator.get(),
                    UPAHeaderAppender.get()};

            return Lists.newArrayList(httpServiceProcessors);
        } 
        
    },
    MOCKEY("mock-tools.shop.example:8080/mockey/service", false, false),
    /**
     * Works out its host on every call from the app context's local IP, using the constructor
     * value as the fallback.
     */
    MOCKEY_LOCAL("127.0.0.1:8080/service", false, false) {
    	@Override
    	public String getBaseUrl() {
    		// The IP is read on each call, so a change takes effect on the next request. For a
    		// non-blank IP x, the URL is x followed by ":8080/service".
    		String localIp = CoreAndroidApplication.get().getAppContext().getLocalIp();
    		if (StringUtils.isNotBlank(localIp)) {
    			return localIp + ":8080/service";
    		}
    		return super.getBaseUrl();
    	}
    };

    private String baseUrl;

    private Boolean supportsSsl;

    private Boolean isProductionUrl;

    private MobileCrossApiServer(String baseUrl, Boolean supportsSsl, Boolean isProductionUrl) {
        this.baseUrl = baseUrl;
        this.supportsSsl = supportsSsl;
        this.isProductionUrl = isProductionUrl;
    }
    
    public static Server getMobileCrossApiServer() {
        // Returns PROD.
        return PROD;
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
        // Default list for PROD, MOCKEY and MOCKEY_LOCAL; BETA and RC replace only the first
        // appender.
        HttpServiceProcessor[] httpServiceProcessors = {MobileApiHeadersAppender.get(), 
                ShoppingMapiHttpResponseValidator.get(),
                UPAHeaderAppender.get()};

        return Lists.newArrayList(httpServiceProcessors);
    }


	@Override
	public Server instance(String methodName) {
		// valueOf throws IllegalArgumentException for an unknown name and NullPointerException for
		// null.
		return MobileCrossApiServer.valueOf(methodName);
	}

}
