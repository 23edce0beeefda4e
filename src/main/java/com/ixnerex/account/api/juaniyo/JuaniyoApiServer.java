/*
 * Lists the Juaniyo API endpoints as Server constants, each with a base address, an SSL flag and a
 * production flag; only PROD is marked as production.
 */
package com.ixnerex.account.api.juaniyo;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.http.HttpServiceProcessor;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.service.UPAHeaderAppender;

import java.util.List;

public enum JuaniyoApiServer implements Server {

    PROD("mobile.example", true, true), 
    BETA("mobile.example", true, false), 
    MOCKEY("ci-server.example:8080/mockey/service", false, false),
    /**
     * Uses the application's local IP with port 8080 when one is set and not blank, and falls back
     * to the fixed base address otherwise.
     */
    MOCKEY_LOCAL("10.0.2.2:8080/service", false, false) { 
        @Override
        public String getBaseUrl() {
            String localIp = CoreAndroidApplication.get().getAppContext().getLocalIp();
            return StringUtils.isNotBlank(localIp) ? localIp + ":8080/service" : super.getBaseUrl(); 
        }
    };

	private String baseUrl;
	
	private Boolean supportsSsl;
	
	private Boolean isProductionUrl;
	
	private JuaniyoApiServer(String baseUrl, Boolean supportsSsl, Boolean isProductionUrl) {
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
        // Builds a new list on each call, holding the Juaniyo headers appender followed by the UPA
        // header appender.
        return Lists.<HttpServiceProcessor>newArrayList(JuaniyoHeadersAppender.get(), UPAHeaderAppender.get());
	}

	@Override
	public Server instance(String name) {
		// valueOf throws IllegalArgumentException for a name that matches no constant.
		return JuaniyoApiServer.valueOf(name);
	}

}
