/*
 * Forwards open-search events to a UPA helper under the home flow, naming each event by the
 * product's tracking alias in lowercase. The helper also decides whether the tracker is enabled.
 */
package com.ixnerex.sbox.analytics.upa;

import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.core.analytics.upa.UpaHelper;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.sbox.analytics.ProductTypeTrackingMapper;
import com.ixnerex.sbox.analytics.SboxDefaultAnalyticsTracker;

import org.slf4j.Logger;

public class SboxUpaTracker extends SboxDefaultAnalyticsTracker {
    private final static Logger LOGGER = LoggerUtils.getLogger(SboxUpaTracker.class);
    private static final String FLOW_HOME = "home";

    private UpaHelper helper;

    public SboxUpaTracker(UpaHelper helper) {
        this.helper = helper;
    }

    @Override
    public Boolean isEnabled() {
        return this.helper.isEnabled();
    }

    @Override
    public void trackOpenSearch(ProductType product) {
        String trackingName = ProductTypeTrackingMapper.getInstance().getProductAlias(product);
        // A product with no alias produces no event; the exception is only logged as handled and
        // never thrown, so the caller continues.
        if (trackingName != null) {
            helper.trackFlowEvent(FLOW_HOME, trackingName.toLowerCase());
        } else {
            LoggerUtils.logHandledException(LOGGER, new IllegalArgumentException("Cannot track open search event for product " + product));
        }
    }

}
