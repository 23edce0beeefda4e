// Stand-in for the Swrve SDK (com.swrve.sdk), not the real library: the SDK is not served.
package com.swrve.sdk.config;

/**
 * Settings handed to SwrveInstance.initOrBind.
 */
public class SwrveConfig {

    private boolean autoDownloadCampaignsAndResources = true;

    public void setAutoDownloadCampaignsAndResources(boolean autoDownload) {
        this.autoDownloadCampaignsAndResources = autoDownload;
    }

    public boolean isAutoDownloadCampaignsAndResources() {
        return autoDownloadCampaignsAndResources;
    }
}
