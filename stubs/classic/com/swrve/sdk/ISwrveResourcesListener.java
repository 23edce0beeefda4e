// Stand-in for the Swrve SDK (com.swrve.sdk), not the real library: the SDK is not served.
package com.swrve.sdk;

/**
 * Told each time the resources (A/B test variables) have been refreshed.
 */
public interface ISwrveResourcesListener {

    void onResourcesUpdated();
}
