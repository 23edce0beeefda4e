/*
 * Wraps Picasso behind ImageLoadingInterface as a lazily created shared instance. Every display
 * method tags the ImageView with its URI. Most build the request through getPicasso, which turns
 * the two cache flags into Picasso memory policies, then add a placeholder, transform or bitmap
 * config. Completion is passed on through an adapter from Picasso's Callback to a
 * CallbackImageLoading, or to TextView and ProgressBar visibility. The size helpers build
 * WIDTHxHEIGHT strings, which buildImageURLWithSize appends to a base URL as a last path segment.
 */
package com.ixnerex.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnerex.commons.utils.StringUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

public class ImageLoading implements ImageLoadingInterface {

    /**
     * Fixed height that getImageSizeWithProportionalHeight pairs with the caller's width; for
     * example, 300 gives 300x10000.
     */
    private final static int VERY_BIG_HEIGHT = 10000;
    /**
     * Shared instance, created by the first getInstance call and returned on every later call.
     */
    private static ImageLoading imageLoaging;

    public static ImageLoading getInstance() {
        if (imageLoaging == null) {
            imageLoaging = new ImageLoading();
        }

        return imageLoaging;
    }

    /**
     * The constructor is private, so instances come only from getInstance.
     */
    private ImageLoading() {
    }

    public String getImageSizeWithProportionalHeight(int pixelWidth) {
        return appendWidthAndHeight(pixelWidth, VERY_BIG_HEIGHT);
    }

    public String getImageSizeWithLimitedWidthAndFixedHeight(float widthPx, float heightPx, Activity activity) {

        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // The shorter screen side caps the width, so the result is the same in portrait and
        // landscape. On a 1080x1920 display, widthPx 1500.7 and heightPx 200.9 give 1080x200,
        // because the float casts truncate.
        int realWidth = Math.min(displaymetrics.heightPixels, displaymetrics.widthPixels);
        int width = Math.min(realWidth, (int) widthPx);
        int height = (int) heightPx;

        return appendWidthAndHeight(width, height);

    }

    public String appendWidthAndHeight(int width, int height) {
        return width + "x" + height;
    }

    /**
     * A base b with 100 and 50 becomes b/100x50. A trailing slash on the base is kept, which gives
     * two slashes.
     */
    public String buildImageURLWithSize(String baseURL, int width, int height) {

        String sizeString = appendWidthAndHeight(width, height);

        return baseURL + "/" + sizeString;
    }

    @Override
    public void displayImage(String imageUri, final ImageView imageView, int defaultImageResource, final CallbackImageLoading callbackImageLoading, boolean memoryCache,
            boolean diskCache, Context context) {
        // Adapts Picasso's Callback to the optional CallbackImageLoading; a null listener turns
        // both events into no-ops.
        Callback callback = new Callback() {
            @Override
            public void onSuccess() {
                if (callbackImageLoading != null) {
                    callbackImageLoading.onSuccess();
                }
            }

            @Override
            public void onError() {
                if (callbackImageLoading != null) {
                    callbackImageLoading.onError();
                }

            }
        };

        // The tag holds the URI most recently requested for this view through these methods.
        imageView.setTag(imageUri);
        // The default resource serves both as the placeholder while loading and as the image shown
        // on failure.
        getPicasso(imageUri, memoryCache, diskCache, context).placeholder(defaultImageResource).error(defaultImageResource).into(imageView, callback);

    }

    @Override
    public void displayCircularImage(String imageUri, final ImageView imageView, int defaultImageResource, boolean memoryCache, boolean diskCache, Resources resources, Context context) {

        imageView.setTag(imageUri);
        // Placeholder and error handling match displayImage, but the bitmap passes through
        // CirclePicassoTransform before display and there is no completion callback.
        getPicasso(imageUri, memoryCache, diskCache, context).placeholder(defaultImageResource).error(defaultImageResource).transform(new CirclePicassoTransform()).into(imageView);
    }

    @Override
    public void displayOpaqueImage(String imageUri, final ImageView imageView, int defaultImageResource, final CallbackImageLoading callbackImageLoading, boolean memoryCache, boolean diskCache,
            Context context) {
        Callback callback = new Callback() {
            @Override
            public void onSuccess() {
                if (callbackImageLoading != null) {
                    callbackImageLoading.onSuccess();
                }
            }

            @Override
            public void onError() {
                if (callbackImageLoading != null) {
                    callbackImageLoading.onError();
                }

            }
        };

        imageView.setTag(imageUri);
        // RGB_565 decodes without an alpha channel at two bytes per pixel, half the memory of
        // ARGB_8888, so transparent areas are lost.
        getPicasso(imageUri, memoryCache, diskCache, context).placeholder(defaultImageResource).error(defaultImageResource).config(Bitmap.Config.RGB_565).into(imageView, callback);
    }

    @Override
    public void displayImageWithoutDefault(String imageUri, final ImageView imageView, final CallbackImageLoading callbackImageLoading, boolean memoryCache, boolean diskCache, Context context) {
        Callback callback = new Callback() {
            @Override
            public void onSuccess() {
                if (callbackImageLoading != null) {
                    callbackImageLoading.onSuccess();
                }
            }

            @Override
            public void onError() {
                if (callbackImageLoading != null) {
                    callbackImageLoading.onError();
                }

            }
        };

        imageView.setTag(imageUri);

        // No placeholder or error image is set; only success or failure is reported.
        getPicasso(imageUri, memoryCache, diskCache, context).into(imageView, callback);

    }

    @Override
    public void displayImageWithoutDefault(String imageUri, ImageView imageView, boolean memoryCache, boolean diskCache, Context context) {
        imageView.setTag(imageUri);
        getPicasso(imageUri, memoryCache, diskCache, context).into(imageView);
    }

    @Override
    public Bitmap loadBitmap(String imageUrl, int width, int height, Context context) {
        // The one-element array lets the anonymous Target write into a local that this method can
        // return. If onBitmapFailed runs, or no callback has run by the time into returns, the
        // slot stays null.
        final Bitmap[] bitmaps = new Bitmap[1];
        Picasso.with(context).load(imageUrl).resize(width, height).into(new Target() {

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                bitmaps[0] = bitmap;
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                // Nothing
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                // Nothing
            }
        });

        return bitmaps[0];
    }

    @Override
    public void preloadOpaqueImage(String imageUri, final CallbackImageLoading callbackImageLoading, Context context) {

        // fetch loads the image into Picasso's caches without any target; the listener hears only
        // success or failure.
        Picasso.with(context).load(imageUri).config(Bitmap.Config.RGB_565).fetch(new Callback() {
            
            @Override
            public void onSuccess() {
                if (callbackImageLoading != null) {
                    callbackImageLoading.onSuccess();
                }
            }
            
            @Override
            public void onError() {
                if (callbackImageLoading != null) {
                    callbackImageLoading.onError();
                }
            }
        });

    }

    @Override
    public void displayImageWithTextViewOnFail(String imageUri, ImageView imageView, final TextView textView, final String failedText, boolean memoryCache, boolean diskCache, Context context) {

        // The TextView is hidden on success and shows failedText on failure. Its state before the
        // load is left as it is.
        Callback callback = new Callback() {

            @Override
            public void onSuccess() {
                textView.setVisibility(View.GONE);

            }

            @Override
            public void onError() {
                textView.setVisibility(View.VISIBLE);
                textView.setText(failedText);

            }
        };

        imageView.setTag(imageUri);

        getPicasso(imageUri, memoryCache, diskCache, context).into(imageView, callback);

    }

    @Override
    public void displayImageWithDifferentTextOnFinish(String imageUri, ImageView imageView, final TextView textView, final String textWhenImageFinishedLoading, Context context) {
        // Empty text hides the TextView on success. Otherwise the text is replaced and visibility
        // is left unchanged. Failure changes nothing.
        Callback callback = new Callback() {
            @Override
            public void onSuccess() {
                if (StringUtils.isEmpty(textWhenImageFinishedLoading)) {
                    textView.setVisibility(View.GONE);
                } else {                    
                    textView.setText(textWhenImageFinishedLoading);
                }
                
            }

            @Override
            public void onError() {
            }
        };
        
        imageView.setTag(imageUri);
        // The request is built with Picasso directly, so Picasso's default caching applies and no
        // placeholder or error image is set.
        Picasso.with(context).load(imageUri).into(imageView, callback);
    }
    

    @Override
    public void displayImage(String imageUri, ImageView imageView, int defaultImage, final ProgressBar progressBarView, Context context) {


        Callback callback = new Callback() {
            @Override
            public void onSuccess() {
                progressBarView.setVisibility(View.GONE);

            }

            @Override
            public void onError() {
                progressBarView.setVisibility(View.GONE);
            }
        };

        // The progress bar is shown before the request and hidden on either outcome.
        progressBarView.setVisibility(View.VISIBLE);
        imageView.setTag(imageUri);

        // Only an error image is set; there is no placeholder.
        Picasso.with(context).load(imageUri).error(defaultImage).into(imageView, callback);

    }

    @Override
    public void displayDrawableImage(ImageView imageView, int resId, boolean memoryCache, boolean diskCache, Context context) {
        getInstance().displayImage("android.resource://" + context.getPackageName() + "/" + resId, imageView, 0, null, memoryCache, diskCache, context);
    }

    /**
     * Maps the flags onto Picasso memory policies: NO_CACHE skips reading the memory cache and
     * NO_STORE skips writing to it. Both false sets both policies, memoryCache false alone sets
     * NO_CACHE, diskCache false alone sets NO_STORE, and both true keeps the defaults.
     */
    private RequestCreator getPicasso(String imageUri, boolean memoryCache, boolean diskCache, Context context) {

        if (!memoryCache && !diskCache) {
            return Picasso.with(context).load(imageUri).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);

        } else if (!memoryCache) {

            return Picasso.with(context).load(imageUri).memoryPolicy(MemoryPolicy.NO_CACHE);

        } else if (!diskCache) {

            return Picasso.with(context).load(imageUri).memoryPolicy(MemoryPolicy.NO_STORE);

        } else {

            return Picasso.with(context).load(imageUri);

        }
    }

}
