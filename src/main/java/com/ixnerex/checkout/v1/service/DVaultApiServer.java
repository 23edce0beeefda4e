/*
 * Lists the environments of the card vault service, each with a base URL, an SSL flag and a
 * production flag. No constant overrides any method, so all four share one processor chain: the
 * vault header appender followed by the vault response validator.
 */
package com.ixnerex.checkout.v1.service;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.http.HttpServiceProcessor;
import com.ixnerex.commons.java.http.Server;

import java.util.List;

public enum DVaultApiServer implements Server {

    /**
     * Only PROD reports production; RC and MOCKEY also report no SSL support.
     */
    PROD("pbdyy2.travel.example/vault", true, true), 
    BETA("backoffice.travel.example/sandbox/vault", true, false), 
    RC("backoffice.travel-rc.example/vault", false, false), 
    MOCKEY("ff-jenkins-mobile-00.servers.example:8080/mockey", false, false);

    private String baseUrl;
    private Boolean supportsSsl;
    private Boolean isProductionUrl;

    private DVaultApiServer(String baseUrl, Boolean supportsSsl, Boolean isProductionUrl) {
        this.baseUrl = baseUrl;
        this.supportsSsl = supportsSsl;
        this.isProductionUrl = isProductionUrl;
    }

    @Override
    public String getName() {
        return this.name();
    }

    @Override
    public Server instance(String name) {
        // Enum valueOf throws IllegalArgumentException for an unknown name.
        return DVaultApiServer.valueOf(name);
    }

    @Override
    public String getBaseUrl() {
        return this.baseUrl;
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
        return Lists.newArrayList(new HttpServiceProcessor[] { DVaultHeadersAppender.get(), DVaultResponseValidator.get() });
    }
}
