/*
 * Static helpers around Universal Image Loader's singleton for showing remote or resource images
 * in an ImageView. Each helper builds display options from one shared builder (memory and disk
 * cache flags plus a view reset before loading), then adds placeholders, a bitmap config or a
 * listener that changes the view, its background or sibling views by outcome. Several helpers
 * store the last requested URL in the ImageView's tag and skip a repeat request for the same URL.
 * Some of their failure and cancel handlers clear the tag so the next call retries. loadBitmap is
 * the one blocking call and waits on a latch for the callback.
 */
package com.ixnerex.commons.android.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnerex.commons.utils.StringUtils;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;

public class ImageLoaderUtils {

    /**
     * The one default resource serves as the placeholder while loading, for an empty URI and on
     * failure. The caller's listener is passed straight to the loader.
     */
    public static void displayImage(String url, ImageView imageView, int defaultImage, ImageLoadingListener imageLoadingListener,
            boolean useMemoryCache, boolean useFileSystemCache) {
        DisplayImageOptions.Builder optionsBuilder = createDefaultDisplayImageOptionsBuilder(useMemoryCache, useFileSystemCache);
        optionsBuilder.showStubImage(defaultImage);
        optionsBuilder.showImageForEmptyUri(defaultImage);
        optionsBuilder.showImageOnFail(defaultImage);
        ImageLoader.getInstance().displayImage(url, imageView, optionsBuilder.build(), imageLoadingListener);
    }

    /**
     * No placeholder resources are set. The view is reset before loading and only gets an image in
     * onLoadingComplete, where the bitmap is wrapped in a circular drawable.
     */
    public static void displayCircularImage(String url, final ImageView imageView, final int defaultImage, boolean useMemoryCache, boolean useFileSystemCache, final Resources resources) {
        DisplayImageOptions.Builder optionsBuilder = createDefaultDisplayImageOptionsBuilder(useMemoryCache, useFileSystemCache);

        ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, android.view.View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, android.view.View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, android.view.View view, Bitmap loadedImage) {
                Bitmap src;
                if (loadedImage != null) {
                    src = loadedImage;
                } else {
                    // A null loaded bitmap is replaced by the default resource decoded here, so
                    // the circular drawable always gets a source.
                    src = BitmapFactoryInstrumentation.decodeResource(resources, defaultImage);
                }
                RoundedBitmapDrawable dr =
                        RoundedBitmapDrawableFactory.create(resources, src);
                dr.setCircular(true);
                if (imageView != null) {
                    imageView.setImageDrawable(dr);
                }

            }

            @Override
            public void onLoadingCancelled(String imageUri, android.view.View view) {

            }
        };

        ImageLoader.getInstance().displayImage(url, imageView, optionsBuilder.build(), imageLoadingListener);
    }

    public static void displayOpaqueImage(String url, ImageView imageView, int defaultImage, ImageLoadingListener imageLoadingListener,
            boolean useMemoryCache, boolean useFileSystemCache) {
        // The request is made only for a blank URL or a URL different from the tag. Example: two
        // calls on the same view with URL "u1" load once, because the second finds tag "u1" and
        // returns. A blank URL always goes through, so the placeholder is still shown.
        if (!StringUtils.isNotBlank(url) || !url.equals(imageView.getTag())) {
            imageView.setTag(url);
            DisplayImageOptions.Builder optionsBuilder = createDefaultDisplayImageOptionsBuilder(useMemoryCache, useFileSystemCache);
            optionsBuilder.showStubImage(defaultImage);
            optionsBuilder.showImageForEmptyUri(defaultImage);
            optionsBuilder.showImageOnFail(defaultImage);
            // RGB_565 uses 2 bytes per pixel and no alpha instead of 4 with ARGB_8888. A 100x100
            // image then takes 20,000 bytes instead of 40,000, which suits images without
            // transparency.
            optionsBuilder.bitmapConfig(Bitmap.Config.RGB_565);
            ImageLoader.getInstance().displayImage(url, imageView, optionsBuilder.build(), imageLoadingListener);
        }
    }

    public static void displayOpaqueImageWithTransition(String url, ImageView imageView, final int defaultImage, final Context context,
            boolean useMemoryCache, boolean useFileSystemCache) {
        if (!StringUtils.isNotBlank(url) || !url.equals(imageView.getTag())) {
            imageView.setTag(url);
            DisplayImageOptions.Builder optionsBuilder = createDefaultDisplayImageOptionsBuilder(useMemoryCache, useFileSystemCache);
            optionsBuilder.showStubImage(defaultImage);
            optionsBuilder.showImageForEmptyUri(defaultImage);
            optionsBuilder.showImageOnFail(defaultImage);
            optionsBuilder.bitmapConfig(Bitmap.Config.RGB_565);

            ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, android.view.View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, android.view.View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, android.view.View view, Bitmap loadedImage) {
                    // With no bitmap, the listener leaves the view to the loader's own fail
                    // handling and its placeholder.
                    if (loadedImage == null) {
                        return;
                    }
                    // The transition's first layer is the same default drawable used as the stub,
                    // so the fade starts from what the view already shows. Cross-fade makes that
                    // layer fade out as the bitmap fades in over 250 ms, rather than staying drawn
                    // underneath.
                    final Drawable[] arrayDrawable = new Drawable[2];
                    // Shadows the method's parameter; the drawable goes to the view the loader
                    // passes to the callback.
                    ImageView imageView = (ImageView) view;
                    final Resources res = context.getResources();
                    arrayDrawable[0] = ContextCompat.getDrawable(context, defaultImage);
                    arrayDrawable[1] = new BitmapDrawable(res, loadedImage);
                    TransitionDrawable transitionDrawable = new TransitionDrawable(arrayDrawable);
                    transitionDrawable.setCrossFadeEnabled(true);
                    imageView.setImageDrawable(transitionDrawable);
                    transitionDrawable.startTransition(250);
                }

                @Override
                public void onLoadingCancelled(String imageUri, android.view.View view) {

                }
            };
            ImageLoader.getInstance().displayImage(url, imageView, optionsBuilder.build(), imageLoadingListener);
        }
    }

    public static void displayImageWithoutDefault(String url, ImageView imageView, ImageLoadingListener imageLoadingListener,
            boolean useMemoryCache, boolean useFileSystemCache) {
        // Same cache and reset options as the shared builder, but with no placeholder resources,
        // so a failure leaves the view empty.
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.cacheInMemory(useMemoryCache);
        optionsBuilder.cacheOnDisc(useFileSystemCache);
        optionsBuilder.resetViewBeforeLoading(true);
        ImageLoader.getInstance().displayImage(url, imageView, optionsBuilder.build(), imageLoadingListener);
    }

    public static void displayImageWithoutDefault(String url, ImageView imageView, boolean useMemoryCache, boolean useFileSystemCache) {
        ImageLoadingListener imageLoadingListener = null;
        // For a null URL no listener is created, and null is passed on as the listener. Otherwise
        // an empty listener is passed.
        if (url != null) {
            imageLoadingListener = new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, android.view.View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, android.view.View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, android.view.View view, Bitmap loadedImage) {

                }

                @Override
                public void onLoadingCancelled(String imageUri, android.view.View view) {

                }
            };
        }

        displayImageWithoutDefault(url, imageView, imageLoadingListener, useMemoryCache, useFileSystemCache);
    }

    /**
     * Blocks the calling thread until the loader reports success, failure or cancellation, so it
     * must run off the main thread. Because the callbacks are posted to the main looper, calling
     * it there would wait forever. It returns null on failure, cancellation or interrupt.
     */
    public static Bitmap loadBitmap(String url, ImageScaleType imageScaleType, int width, int height) {
        DisplayImageOptions.Builder optionsBuilder = createDefaultDisplayImageOptionsBuilder(true, true);
        optionsBuilder.imageScaleType(imageScaleType);
        // The listener runs on the main looper: the calling thread waits below, so a handler on its
        // own looper (the default) would never run it.
        optionsBuilder.handler(new Handler(Looper.getMainLooper()));
        // Target size that the loader decodes toward, together with the given scale type.
        ImageSize imageSize = new ImageSize(width, height);
        // One-element array and latch let the anonymous listener hand the bitmap back to the
        // waiting thread.
        final Bitmap[] result = new Bitmap[1];
        final java.util.concurrent.CountDownLatch latch = new java.util.concurrent.CountDownLatch(1);
        ImageLoader.getInstance().loadImage(url, imageSize, optionsBuilder.build(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                latch.countDown();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                result[0] = loadedImage;
                latch.countDown();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                latch.countDown();
            }
        });
        try {
            // Waits with no timeout. Each of the failure, completion and cancellation callbacks
            // counts the latch down once.
            latch.await();
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller. The result may still be null if no
            // callback has arrived yet.
            Thread.currentThread().interrupt();
        }
        return result[0];
    }

    /**
     * Loads into both caches with no target view, with RGB_565 like the opaque display helpers.
     * The caller's listener receives the outcome.
     */
    public static void preloadOpaqueImage(String url, ImageLoadingListener listener) {
        DisplayImageOptions.Builder optionsBuilder = createDefaultDisplayImageOptionsBuilder(true, true);
        optionsBuilder.bitmapConfig(Bitmap.Config.RGB_565);
        ImageLoader.getInstance().loadImage(url, optionsBuilder.build(), listener);
    }

    /**
     * Metodo que setea al imageView el valor de fold como Background mientras se carga.
     * Si la imagen no se puede cargar el valor del fold queda seteado.
     * */
    public static void displayImageWithManageDefaultImageAsBackground(String url, final ImageView imageView, final int defaultImage) {
        displayImageWithManageDefaultImageAsBackground(url, imageView, defaultImage, true, true);
    }

    /**
     * Metodo que setea al imageView el valor de fold como Background mientras se carga.
     * Si la imagen no se puede cargar el valor del fold queda seteado.
     * */
    public static void displayImageWithManageDefaultImageAsBackground(String url, final ImageView imageView, final int defaultImage,
            boolean useMemoryCache, boolean useFileSystemCache) {
        // Uses the same tag rule as displayOpaqueImage: a blank URL or a URL not matching the tag
        // starts a load and stores the new URL in the tag.
        if (!StringUtils.isNotBlank(url) || !url.equals(imageView.getTag())) {
            imageView.setTag(url);
            ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    // The image is reset before loading and no stub is set, so the default is
                    // shown as the background while the image is empty.
                    view.setBackgroundResource(defaultImage);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    view.setBackgroundResource(defaultImage);
                    // Clearing the tag lets a later call with the same URL try again instead of
                    // being skipped by the tag check.
                    imageView.setTag(null);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    if (bitmap != null) {
                        // On success the background is removed so the default does not show
                        // through transparent parts of the bitmap. A null bitmap keeps the
                        // default.
                        view.setBackgroundDrawable(null);
                    } else {
                        view.setBackgroundResource(defaultImage);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    view.setBackgroundResource(defaultImage);
                    imageView.setTag(null);
                }
            };

            ImageLoader.getInstance().displayImage(url, imageView, createDefaultDisplayImageOption(useMemoryCache, useFileSystemCache),
                    imageLoadingListener);
        }
    }

    /**
     * Metodo que NO setea al imageView el valor de fold como Background mientras se carga.
     * */
    public static void displayImageWithManageDefaultImageAsBackground(String url, final ImageView imageView, boolean useMemoryCache,
            boolean useFileSystemCache, ImageLoadingListener imageLoadingListener) {
        // No background handling; the caller's listener deals with the outcome. The tag is not
        // cleared here on failure, so a failed URL is skipped on this view until a different URL
        // is requested.
        if (!StringUtils.isNotBlank(url) || !url.equals(imageView.getTag())) {
            imageView.setTag(url);

            ImageLoader.getInstance().displayImage(url, imageView, createDefaultDisplayImageOption(useMemoryCache, useFileSystemCache),
                    imageLoadingListener);
        }
    }

    /**
     * Metodo que NO modifica el Background del imageView mientras se carga.
     * */
    public static void displayImageWithoutChangeBackground(String url, final ImageView imageView) {
        // Always uses both caches and sets no placeholder or background. Its listener only clears
        // the tag on failure or cancellation so the URL can be retried.
        if (!StringUtils.isNotBlank(url) || !url.equals(imageView.getTag())) {
            imageView.setTag(url);
            ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    imageView.setTag(null);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    imageView.setTag(null);
                }
            };

            ImageLoader.getInstance().displayImage(url, imageView, createDefaultDisplayImageOption(true, true), imageLoadingListener);
        }
    }

    /**
     * There is no tag check, so each call loads again. A missing image hides the ImageView and may
     * show a text in its place.
     */
    public static void displayImageWithTextViewOnFail(String url, ImageView imageView, final TextView textView, final String failedText,
            boolean useMemoryCache, boolean useFileSystemCache) {
        ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                manageFail(view);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                // A null bitmap on completion is handled the same way as a failure or
                // cancellation.
                if (bitmap != null) {
                    view.setVisibility(View.VISIBLE);
                    if (textView != null) {
                        textView.setVisibility(View.GONE);
                    }
                } else {
                    manageFail(view);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                manageFail(view);
            }

            // Hides the image view. If a text view was given, it shows failedText, or hides the
            // text view too when failedText is empty.
            private void manageFail(View view) {
                view.setVisibility(View.GONE);
                if (textView != null) {
                    if (StringUtils.isEmpty(failedText)) {
                        textView.setVisibility(View.GONE);
                    } else {
                        textView.setVisibility(View.VISIBLE);
                        textView.setText(failedText);
                    }
                }
            }
        };
        ImageLoader.getInstance().displayImage(url, imageView, createDefaultDisplayImageOption(useMemoryCache, useFileSystemCache), imageLoadingListener);
    }

    /**
     * On success the image is shown and the text view either gets the new text or is hidden when
     * that text is empty. textView is used without a null check, so it must be non-null. Failure
     * and cancellation change nothing.
     */
    public static void displayImageWithDifferentTextOnFinish(String url, final ImageView imageView, final TextView textView,
            final String textWhenImageFinishedLoading) {
        ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                if (bitmap != null) {
                    imageView.setVisibility(View.VISIBLE);
                    if (StringUtils.isEmpty(textWhenImageFinishedLoading)) {
                        textView.setVisibility(View.GONE);
                    } else {
                        textView.setText(textWhenImageFinishedLoading);
                    }
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        };

        ImageLoader.getInstance().displayImage(url, imageView, createDefaultDisplayImageOption(true, true), imageLoadingListener);
    }

    /**
     * The progress bar is shown on start and hidden on every outcome. The default always ends up
     * as the background, not as the image, when no bitmap arrives.
     */
    public static void displayImage(String url, final ImageView imageView, final int defaultImage, final ProgressBar progressBarView) {
        ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                progressBarView.setVisibility(View.VISIBLE);

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // A transparent image resource clears the image layer so only the default
                // background is visible.
                imageView.setBackgroundResource(defaultImage);
                imageView.setImageResource(android.R.color.transparent);
                imageView.setVisibility(View.VISIBLE);
                progressBarView.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                progressBarView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                if (bitmap == null) {
                    imageView.setBackgroundResource(defaultImage);
                    imageView.setImageResource(android.R.color.transparent);
                } else {
                    // Removes any default background left from an earlier failure on a reused
                    // view.
                    imageView.setBackgroundDrawable(null);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                // Unlike failure, cancellation sets the default background without replacing the
                // image with the transparent one.
                progressBarView.setVisibility(View.GONE);
                imageView.setBackgroundResource(defaultImage);
                imageView.setVisibility(View.VISIBLE);
            }
        };

        ImageLoader.getInstance().displayImage(url, imageView, createDefaultDisplayImageOption(true, true), imageLoadingListener);
    }

    private static DisplayImageOptions createDefaultDisplayImageOption(boolean useMemoryCache, boolean useFileSystemCache) {
        DisplayImageOptions.Builder optionsBuilder = createDefaultDisplayImageOptionsBuilder(useMemoryCache, useFileSystemCache);
        return optionsBuilder.build();
    }

    /**
     * Shared base for the helpers. Resetting the view before loading clears a reused ImageView, so
     * it does not show its previous image while the new one loads.
     */
    private static DisplayImageOptions.Builder createDefaultDisplayImageOptionsBuilder(boolean useMemoryCache, boolean useFileSystemCache) {
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.cacheInMemory(useMemoryCache);
        optionsBuilder.cacheOnDisc(useFileSystemCache);
        optionsBuilder.resetViewBeforeLoading(true);
        return optionsBuilder;
    }

    public static void displayDrawableImage(ImageView imageView, int drawableId, boolean useMemoryCache, boolean useFileSystemCache) {
        displayImage("drawable://" + drawableId, imageView, 0, null, useMemoryCache, useFileSystemCache);
    }

}
