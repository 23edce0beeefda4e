/*
 * Static HTTP setup. It resolves private cache directories per name through the application
 * context and chooses the HttpServiceFactory. A factory installed with setHttpServiceFactory takes
 * precedence; otherwise a remote config flag picks between the okhttp3 and okhttp factory classes.
 */
package com.ixnerex.commons.java.http;

import android.content.Context;

import com.ixnerex.android.annotations.Internal;
import com.ixnerex.android.lifecycle.AppContextContainer;
import com.ixnerex.commons.firebase.remoteconfig.FirebaseRemoteConfigHelper;
import com.ixnerex.commons.http.okhttp3.OkHttpServiceFactory;

import java.io.File;

public class HttpConfiguration {

    private static final String HTTP_CACHE_DIRECTORY_PREFFIX = "http_";

    /**
     * Override factory; while it is null, getHttpServiceFactory decides from remote config on
     * every call.
     */
    private static HttpServiceFactory httpServiceFactory = null;

    public static File getHttpCacheDirectory(String directoryName) {
        Context context = AppContextContainer.getApplicationContext();
        // getDir creates the directory if it is missing; for example, the name "images" is
        // requested as "http_images" with private mode.
        return context.getDir(HTTP_CACHE_DIRECTORY_PREFFIX + directoryName, Context.MODE_PRIVATE);
    }

    public static HttpServiceFactory getHttpServiceFactory() {
        if (httpServiceFactory != null) {
            return httpServiceFactory;
        } else {
            // Without an override, each call builds a new factory, so callers share no instance
            // and a changed flag takes effect on the next call.
            return FirebaseRemoteConfigHelper.getBoolean(HttpRemoteConfigParameter.AND_CMM_OK_HTTP_3_ENABLED)
                    ? new OkHttpServiceFactory() : new com.ixnerex.commons.java.http.okhttp.OkHttpServiceFactory();
        }

    }

    /**
     * Passing null removes the override and restores the remote config choice.
     */
    @Internal
    public static void setHttpServiceFactory(HttpServiceFactory httpServiceFactory) {
        HttpConfiguration.httpServiceFactory = httpServiceFactory;
    }

}
