/*
 * Declares the image-loading operations. Most show a URI in an ImageView with an optional
 * placeholder, transform, bitmap config and cache flags, and report the outcome to a listener, a
 * TextView or a ProgressBar. The rest load a bitmap, preload an image into cache, or display a
 * drawable resource.
 */
package com.ixnerex.core.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public interface ImageLoadingInterface {
    public void displayImage(String imageUri, final ImageView imageView, int defaultImageResource, final CallbackImageLoading callbackImageLoading, boolean memoryCache, boolean diskCache,
            Context context);

    public void displayCircularImage(String imageUri, final ImageView imageView, int defaultImageResource, boolean memoryCache, boolean diskCache, Resources resources, Context context);

    public void displayOpaqueImage(String imageUri, final ImageView imageView, int defaultImageResource, final CallbackImageLoading callbackImageLoading, boolean memoryCache, boolean diskCache,
            Context context);

    public void displayImageWithoutDefault(String imageUri, final ImageView imageView, final CallbackImageLoading callbackImageLoading, boolean memoryCache, boolean diskCache, Context context);

    public void displayImageWithoutDefault(String imageUri, ImageView imageView, boolean memoryCache, boolean diskCache, Context context);

    /**
     * Returns a bitmap of the image resized to width by height.
     */
    public Bitmap loadBitmap(String imageUrl, int width, int height, Context context);

    /**
     * Warms the cache for a URI without any view.
     */
    public void preloadOpaqueImage(String imageUri, final CallbackImageLoading callbackImageLoading, Context context);

    /**
     * The TextView reports failure with failedText in place of a listener.
     */
    public void displayImageWithTextViewOnFail(String imageUri, ImageView imageView, final TextView textView, final String failedText, boolean memoryCache, boolean diskCache, Context context);

    public void displayImageWithDifferentTextOnFinish(String imageUri, ImageView imageView, final TextView textView, final String textWhenImageFinishedLoading, Context context);

    /**
     * The ProgressBar reflects the load in place of a listener.
     */
    public void displayImage(String imageUri, ImageView imageView, int defaultImage, final ProgressBar progressBarView, Context context);

    /**
     * Takes a drawable resource ID instead of a URI.
     */
    public void displayDrawableImage(ImageView imageView, int resId, boolean memoryCache, boolean diskCache, Context context);

}
