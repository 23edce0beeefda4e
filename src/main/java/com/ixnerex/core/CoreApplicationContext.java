package com.ixnerex.core;

import com.ixnerex.commons.android.DefaultApplicationContext;
import com.ixnerex.commons.java.http.HttpDebugConfiguration;
import com.ixnerex.core.api.MobileCrossApiServer;
import com.ixnerex.core.api.MobileToolsApiServer;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.AppStatus;
import com.ixnerex.core.service.AppStatusService;

import java.util.List;

/**
 * The build's settings that the core and the modules read: brand, servers (BuildConfig
 * SERVER_MOBILE_CROSS / SERVER_MOBILE_TOOLS, PROD by default) and HTTP mocks.
 */
public class CoreApplicationContext extends DefaultApplicationContext {

    /**
     * @return whether this build is the Portuguese-language brand (BuildConfig DECOLAR)
     */
    public Boolean isDecolar() {
        return getBuildConfigBoolean("DECOLAR", false);
    }

    public MobileCrossApiServer getMobileCrossApiServer() {
        String name = getBuildConfigValue("SERVER_MOBILE_CROSS", MobileCrossApiServer.PROD.name());
        return MobileCrossApiServer.valueOf(name);
    }

    public MobileToolsApiServer getMobileToolsApiServer() {
        String name = getBuildConfigValue("SERVER_MOBILE_TOOLS", MobileToolsApiServer.PROD.name());
        return MobileToolsApiServer.valueOf(name);
    }

    public Boolean isHttpMockEnabled() {
        return HttpDebugConfiguration.isHttpMockEnabled();
    }

    public Integer getHttpMockSleepDuration() {
        return HttpDebugConfiguration.getHttpMockSleepDuration();
    }

    public String getFacebookAppId() {
        return getBuildConfigValue("FACEBOOK_APP_ID");
    }

    /**
     * @return the products that the last app status reported under maintenance
     */
    public List<ProductType> getUnderMaintenanceProducts() {
        return AppStatusService.getUnderMaintenanceProducts();
    }

    /**
     * @return the maintenance items of the last app status (never null)
     */
    public List<AppStatus.MaintenanceItem> getUnderMaintenanceItems() {
        return AppStatusService.getUnderMaintenanceItems();
    }

    /**
     * @return whether the last app status enables the feature, else defaultValue
     */
    public Boolean isFeatureEnabled(String feature, boolean defaultValue) {
        return AppStatusService.isFeatureEnabled(feature, defaultValue);
    }
}
