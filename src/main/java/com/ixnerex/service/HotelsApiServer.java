/*
 * Lists the hotels API hosts in the same way as the flights servers, each with a base URL, an SSL
 * flag, a production flag and a per-request processor chain. The default chain is the ApiV1
 * headers appender plus the ApiV1 response validator. BETA and INVOICE_ARGENTINA each replace the
 * appender with one that adds its own version-override header. MOCKEY_LOCAL prefers a configured
 * local IP over its fixed URL.
 */
package com.ixnerex.service;

import com.ixnerex.AppLibApplication;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.java.http.HttpServiceProcessor;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.utils.StringUtils;

import java.util.List;

public enum HotelsApiServer implements Server {

    PROD("api.travel.example/v1", true, true),
    /**
     * Unlike the flights BETA, this one also uses its own beta path instead of the v1 path.
     */
    BETA("api.travel.example/beta", true, false){
        @Override
        public List<HttpServiceProcessor> getHttpServiceProcessors() {
            return Lists.newArrayList(HotelsBetaApiHeadersAppender.get(), ApiV1HttpResponseValidator.get());
        }
    },
    /**
     * Same base URL as PROD, but flagged as non-production, so checks on isProduction treat it as
     * a test target. Only the header sent by its appender sets it apart.
     */
    INVOICE_ARGENTINA("api.travel.example/v1", true, false){
        @Override
        public List<HttpServiceProcessor> getHttpServiceProcessors() {
            return Lists.newArrayList(HotelsInvoiceArgentinaApiHeadersAppender.get(), ApiV1HttpResponseValidator.get());
        }
    },
    /**
     * RC and both MOCKEY hosts are declared without SSL support.
     */
    RC("api.travel-rc.example", false, false),
    MOCKEY("vmgas.servers.travel-rc.example:8081/service", false, false),
    MOCKEY_LOCAL("10.0.2.2:8080/service", false, false){ // 10.0.2.2 means the localhost for the emulator
    	@Override
    	public String getBaseUrl() {
    		final String localIp = AppLibApplication.get().getAppContext().getLocalIp();
    		// A null or blank local IP falls back to the constructor URL.
    		if (StringUtils.isNotBlank(localIp)) {
    			return localIp + ":8080/service";
    		}
    		return super.getBaseUrl();
    	}
    };
    
    private String baseUrl;
    private Boolean supportsSsl;
    private Boolean isProductionUrl;
    
    
    private HotelsApiServer(String baseUrl, Boolean supportsSsl, Boolean isProductionUrl){
    	this.baseUrl = baseUrl;
    	this.supportsSsl = supportsSsl;
    	this.isProductionUrl = isProductionUrl;
    }
    
    public String getName(){
        return name();
    }
 
    @Override
    public String getBaseUrl(){
        return baseUrl;
    }
    
    public Boolean supportsSsl() {
    	return supportsSsl;
    }
    
    public Boolean isProduction(){
        return isProductionUrl;
    }
    
    /**
     * A new list is built on each call.
     */
    public List<HttpServiceProcessor> getHttpServiceProcessors(){
    	return Lists.newArrayList(ApiV1HeadersAppender.get(), ApiV1HttpResponseValidator.get());
    }

    @Override
    public Server instance(String name) {
        return HotelsApiServer.valueOf(name);
    }

}
