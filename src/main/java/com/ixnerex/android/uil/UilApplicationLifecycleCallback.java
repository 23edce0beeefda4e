/*
 * Configures the shared Universal Image Loader when the application is created. Images are cached
 * in memory and on disk by default, and the loader runs three worker threads over a
 * last-in-first-out task queue with a 5 MB disk cache.
 */
package com.ixnerex.android.uil;

import android.content.Context;

import com.ixnerex.android.lifecycle.ApplicationLifecycleCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class UilApplicationLifecycleCallback extends ApplicationLifecycleCallback {

    @Override
    public void onCreate(Context context) {
        DisplayImageOptions.Builder defaultOptiBuilder = new DisplayImageOptions.Builder();
        defaultOptiBuilder.cacheInMemory(true);
        defaultOptiBuilder.cacheOnDisc(true);
        
        ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(context);
        // With LIFO, the most recently queued display task is processed first.
        configBuilder.tasksProcessingOrder(QueueProcessingType.LIFO);
        // 5 * 1024 * 1024 = 5,242,880 bytes of disk cache.
        configBuilder.discCacheSize(5 * 1024 * 1024);
        configBuilder.defaultDisplayImageOptions(defaultOptiBuilder.build());
        configBuilder.threadPoolSize(3);
        // Installs the built configuration on the singleton, including the default display options
        // built above.
        ImageLoader.getInstance().init(configBuilder.build());
    }
}
