/*
 * Reports checkout analytics events through a UpaHelper, which also answers whether this tracker
 * is enabled. Each tracked event starts from a fresh map of shared parameters and adds an event
 * name, plus the e-mail for the e-mail event. It is then sent with a flow name and the alias that
 * ChekcoutUpaProductTypeMapper gives for the ProductType. Only the e-mail field leave and booking
 * response callbacks are overridden here; others keep the behaviour of
 * CheckoutDefaultAnalyticsTracker.
 */
package com.ixnerex.checkout.analytics.upa;

import com.ixnerex.checkout.analytics.CheckoutDefaultAnalyticsTracker;
import com.ixnerex.checkout.v1.service.ChekcoutUpaProductTypeMapper;
import com.ixnerex.commons.java.collections.Maps;
import com.ixnerex.context.InstallationContext;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.analytics.upa.UpaHelper;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.service.UserAgentGenerator;

import java.util.Map;

public class CheckoutUpaTracker extends CheckoutDefaultAnalyticsTracker {

    private UpaHelper helper;

    public CheckoutUpaTracker(UpaHelper helper) {
        this.helper = helper;
    }

    private static final String DATETIME = "datetime";
    private static final String TCLI = "tcli";
    private static final String USER_AGENT = "userAgent";
    private static final String XOUW_HEADER = "xuowHeader";
    private static final String X_CLIENT = "xClient";

    private static final String ANDROID_VALUE = "android";

    @Override
    public Boolean isEnabled() {
        return helper.isEnabled();
    }

    /**
     * Builds a new mutable map on each call, so events never share entries; the timestamp is epoch
     * milliseconds as a string, and tcli and xClient are both fixed to android.
     */
    private Map<String, String> buildCommonParams() {
        Map<String, String> params = Maps.newHashMap();
        params.put(DATETIME, String.valueOf(System.currentTimeMillis()));
        params.put(TCLI, ANDROID_VALUE);

        CoreAndroidApplication app = CoreAndroidApplication.get();
        String site = app.getSite();
        // Without a site, the userAgent key is left out of the map rather than set to null.
        if (site != null){
            params.put(USER_AGENT, UserAgentGenerator.buildUserAgentParameters(site));
        }
        params.put(XOUW_HEADER, InstallationContext.get().getUow());
        params.put(X_CLIENT, ANDROID_VALUE);
        return params;
    }

    @Override
    public void trackMailFieldLeave(String email, ProductType productType) {
        Map<String, String> params = buildCommonParams();
        params.put("event", "emailcheckout");
        params.put("email", email);

        helper.trackFlowEvent("checkout-e", ChekcoutUpaProductTypeMapper.getInstance().getProductAlias(productType), params);
    }

    @Override
    public void trackOnBookingResponse(String appModuleName, ProductType productType) {
        Map<String, String> params = buildCommonParams();
        params.put("event", "buy");

        helper.trackFlowEvent("event-selection", ChekcoutUpaProductTypeMapper.getInstance().getProductAlias(productType), params);
    }
}
