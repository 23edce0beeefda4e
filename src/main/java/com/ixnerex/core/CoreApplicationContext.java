package com.ixnerex.core;

import com.ixnerex.commons.android.DefaultApplicationContext;
import com.ixnerex.commons.java.http.HttpDebugConfiguration;
import com.ixnerex.core.api.MobileCrossApiServer;
import com.ixnerex.core.api.MobileToolsApiServer;

/**
 * The build's settings that the core and the modules read: brand, servers and HTTP mocks.
 */
public class CoreApplicationContext extends DefaultApplicationContext {

    /**
     * @return whether this build is the Portuguese-language brand (BuildConfig DECOLAR)
     */
    public Boolean isDecolar() {
        return getBuildConfigBoolean("DECOLAR", false);
    }

    public MobileCrossApiServer getMobileCrossApiServer() {
        return getServer(MobileCrossApiServer.PROD);
    }

    public MobileToolsApiServer getMobileToolsApiServer() {
        return getServer(MobileToolsApiServer.PROD);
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
}
