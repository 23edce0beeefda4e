/*
 * Enumerates the backend hosts the communications module can call, each with a base URL, an SSL
 * flag and a production flag. Each constant also serves as an FcmSender that supplies a push
 * sender id, and DEV overrides that id. The HTTP layer gets its processor chain from
 * getHttpServiceProcessors. It can rebuild a constant from the text returned by getName through
 * instance.
 */
package com.ixnerex.communications.server;

import com.ixnerex.commons.firebase.fcm.FcmSender;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.http.HttpServiceProcessor;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.communications.server.validator.CommunicationsMapiHttpResponseValidator;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.service.UPAHeaderAppender;
import com.ixnerex.core.service.mobile.MobileApiHeadersAppender;

import java.util.List;

public enum CommunicationsMobileApiServer implements FcmSender {

    /** PROD **/
    PROD("mobile.travelapp.example", true, true),

    /** DEV **/
    DEV("backoffice.travelapp.example", false, false) {
        @Override
        public String getSenderId() {
            return "YOUR_DEV_FCM_SENDER_ID";
        }
    },

    /** MOCKEY **/
    MOCKEY("http://mockserver.travelapp.example:8080/mockey/", false, false),

    /** MOCKEY LOCAL **/
    MOCKEY_LOCAL("127.0.0.1:8080/service", false, false) {
        @Override
        public String getBaseUrl() {
            // The local IP is read again on every call. When it is blank, the base URL falls back
            // to the fixed loopback value passed to the constructor. For example, a local IP X
            // gives X:8080/service.
            String localIp = CoreAndroidApplication.get().getAppContext().getLocalIp();
            return StringUtils.isNotBlank(localIp) ? localIp + ":8080/service" : super.getBaseUrl();
        }
    };

    // ----------------------------//
    // ** Instance variables ** //
    // ----------------------------//
    private String baseUrl;
    /**
     * Kept as boxed Booleans and returned as they are by supportsSsl and isProduction.
     */
    private Boolean supportsSsl;
    private Boolean isProductionUrl;

    CommunicationsMobileApiServer(String baseUrl, Boolean supportsSsl, Boolean isProductionUrl) {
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

    public Boolean isDev() {
        // Compares URL strings, not constants, so any constant whose baseUrl field equals DEV's
        // base URL counts as dev. The field is read directly, so an override of getBaseUrl such as
        // MOCKEY_LOCAL's plays no part here.
        return baseUrl.equals(DEV.getBaseUrl());
    }

    @Override
    public List<HttpServiceProcessor> getHttpServiceProcessors() {
        // A new list is built on each call, keeping this order: headers appender, module response
        // validator, UPA header appender.
        return Lists.newArrayList(new HttpServiceProcessor[] { MobileApiHeadersAppender.get(), CommunicationsMapiHttpResponseValidator.get(), UPAHeaderAppender.get() });
    }

    @Override
    public Server instance(String name) {
        // valueOf throws IllegalArgumentException for any name that is not one of these constants,
        // so the argument should come from getName.
        return CommunicationsMobileApiServer.valueOf(name);
    }

    @Override
    public String getSenderId() {
        // Sender id for every constant except DEV, which overrides this method.
        return "YOUR_FCM_SENDER_ID";
    }
}
