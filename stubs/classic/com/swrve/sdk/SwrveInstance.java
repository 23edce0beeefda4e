// Stand-in for the Swrve SDK (com.swrve.sdk), not the real library: the SDK is not served.
// It keeps user properties, events and purchases of this process in memory and sends nothing.
package com.swrve.sdk;

import android.content.Context;

import com.swrve.sdk.config.SwrveConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds user properties and events in memory in one shared instance; initOrBind ignores appId and
 * apiKey and, unless the config turns auto download off, only calls the resources listener that is
 * set at that moment.
 */
public class SwrveInstance {

    private static final SwrveInstance INSTANCE = new SwrveInstance();

    private final SwrveResourceManager resourceManager = new SwrveResourceManager();
    private final Map<String, String> userProperties = new HashMap<String, String>();
    private final List<String> events = new ArrayList<String>();
    private ISwrveResourcesListener resourcesListener;
    private Context context;
    private SwrveConfig config;
    private boolean paused;

    public static SwrveInstance getInstance() {
        return INSTANCE;
    }

    public synchronized void initOrBind(Context context, Integer appId, String apiKey, SwrveConfig config) {
        this.context = context;
        this.config = config;
        if (config == null || config.isAutoDownloadCampaignsAndResources()) {
            refreshCampaignsAndResources();
        }
    }

    public synchronized void setResourcesListener(ISwrveResourcesListener listener) {
        this.resourcesListener = listener;
    }

    public SwrveResourceManager getResourceManager() {
        return resourceManager;
    }

    public synchronized void userUpdate(Map<String, String> attributes) {
        userProperties.putAll(attributes);
    }

    public synchronized Map<String, String> getUserProperties() {
        return new HashMap<String, String>(userProperties);
    }

    public synchronized void event(String name) {
        events.add(name);
    }

    public synchronized void iap(int quantity, String productId, double productPrice, String currency) {
        events.add("iap:" + productId + ":" + quantity + ":" + productPrice + ":" + currency);
    }

    public synchronized List<String> getEvents() {
        return new ArrayList<String>(events);
    }

    /**
     * The resources held here are the whole set; the listener is told they are up to date.
     */
    public void refreshCampaignsAndResources() {
        ISwrveResourcesListener listener;
        synchronized (this) {
            listener = resourcesListener;
        }
        if (listener != null) {
            listener.onResourcesUpdated();
        }
    }

    public synchronized void onPause() {
        paused = true;
    }

    public synchronized void onResume() {
        paused = false;
    }

    public synchronized void onDestroy() {
        paused = true;
        context = null;
    }

    public synchronized boolean isPaused() {
        return paused;
    }
}
