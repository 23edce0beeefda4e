/*
 * Paints a moving highlight band over a view's normal rendering. While animating, draw replaces
 * the usual pass with a cached snapshot of the content plus a mask layer. In that layer a rotated
 * gradient bitmap, composited with DST_IN onto a solid mask colour, slides sideways as a
 * ValueAnimator updates maskOffset and invalidates. The bitmaps are built lazily at the current
 * size, and each global layout discards them and restarts a running shimmer.
 */
package com.ixnerex.home.ui.skeleton;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Build;
import android.support.annotation.CallSuper;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.home.R;

import org.slf4j.Logger;

/**
 * View that draws a shimmer animation over its own content.
 */
public class ShimmerView extends View {

    private static final Logger LOGGER = LoggerUtils.getLogger(ShimmerView.class);

    /**
     * DST_IN keeps the destination only where the source has alpha, which cuts the solid mask
     * colour down to the gradient's band shape.
     */
    private static final PorterDuffXfermode DST_IN_PORTER_DUFF_XFERMODE =
            new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    private boolean animationStarted;//false
    protected ValueAnimator animator;
    private Bitmap maskBitmap;
    private Bitmap renderMaskBitmap;
    private Bitmap baseBitmap;
    private Paint maskPaint;
    /**
     * Horizontal shift of the gradient mask in pixels, running from -width to +width.
     */
    private int maskOffset;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public ShimmerView(Context context) {
        this(context, null, 0);
    }

    public ShimmerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShimmerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setDither(true);
        maskPaint.setFilterBitmap(true);
        maskPaint.setXfermode(DST_IN_PORTER_DUFF_XFERMODE);
        resetAll();
    }

    /**
     * Starts the shimmering animation.
     */
    public void startShimmerAnimation() {
        if (!animationStarted) {
            Animator animator = getShimmerAnimation();
            animator.start();
            animationStarted = true;
        }
    }

    /**
     * Stops the shimmering animation.
     */
    public void stopShimmerAnimation() {
        if (animator != null) {
            // end fires while the update listener is still attached, so the offset is set for the
            // final value. The animator is then dropped, so the next start builds one with the
            // current width.
            animator.end();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
        animator = null;
        animationStarted = false;
    }


    private void setMaskOffset(int offset){
        // Frames that round to the same pixel cause no redraw.
        if(maskOffset != offset) {
            maskOffset = offset;
            invalidate();
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(getLayoutListener());
    }

    private ViewTreeObserver.OnGlobalLayoutListener getLayoutListener() {
        if(layoutListener == null) {
            layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // A layout pass may change the size, so the bitmaps are discarded and a
                    // running shimmer is restarted with the new width. resetAll clears
                    // animationStarted, which is why its value is saved first.
                    boolean wasShimmering = animationStarted;
                    resetAll();
                    if (wasShimmering) {
                        startShimmerAnimation();
                    }
                }
            };
        }
        return layoutListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        stopShimmerAnimation();
        if (layoutListener != null) {
            // removeOnGlobalLayoutListener exists only from API 16. Nulling the field makes the
            // next attach register a new listener.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            } else {
                getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
            }
            layoutListener = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void draw(Canvas canvas) {
        // The normal pass is used when not shimmering, when the view has no area (a zero-sized
        // bitmap cannot be created), or when a bitmap could not be allocated.
        if (!animationStarted || getWidth() <= 0 || getHeight() <= 0 || !drawUsingBitmap(canvas)) {
            super.draw(canvas);
        }
    }

    private boolean drawUsingBitmap(Canvas canvas) {
        boolean    hasDrawn   = false;

        if (getMaskBitmap() != null && getRenderMaskBitmap() != null) {
            drawBase(canvas);
            drawMask(canvas);
            hasDrawn = true;
        }
        return hasDrawn;
    }

    @ColorInt
    protected int getMaskColor() {
        return ResourcesCompat.getColor(getResources(), R.color.evaPaletteBlack3, getContext().getTheme());
    }

    private void drawBase(Canvas canvas) {
        Bitmap baseBitmap = getBaseBitmap();
        if (baseBitmap != null) {
            // The base is a snapshot of super.draw taken on the first shimmering frame, so later
            // content changes appear only after a layout resets the bitmaps. Without it, the
            // content is drawn live.
            canvas.drawBitmap(baseBitmap, 0, 0, null);
        } else {
            super.draw(canvas);
        }
    }

    private void drawMask(Canvas canvas) {
        Canvas maskCanvas = getMaskCanvas();
        // drawColor fills only the strip clipped in getMaskCanvas. DST_IN then keeps that colour
        // only where the gradient is opaque.
        maskCanvas.drawColor(getMaskColor());
        maskCanvas.drawBitmap(maskBitmap, maskOffset, 0, maskPaint);
        canvas.drawBitmap(renderMaskBitmap, 0, 0, null);
    }

    private void resetAll() {
        stopShimmerAnimation();
        recycleBitmaps();
    }

    private void recycleBitmaps() {
        if (maskBitmap != null) {
            maskBitmap.recycle();
            maskBitmap = null;
        }
        if (renderMaskBitmap != null) {
            renderMaskBitmap.recycle();
            renderMaskBitmap = null;
        }
        if (baseBitmap != null) {
            baseBitmap.recycle();
            baseBitmap = null;
        }
    }

    private Animator getShimmerAnimation() {
        if (animator == null) {
            // The width is captured once, so the sweep distance follows the size at the moment the
            // animator is created.
            final int width = getWidth();
            animator = (ValueAnimator) AnimatorInflater.loadAnimator(getContext(), R.animator.hom_shimmer_animator);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The value is clamped to 0..1 and mapped to -width..+width. With width 200, 0
                    // gives -200, 0.5 gives 0 and 1 gives 200.
                    float value = Math.max(0f, Math.min(1f, (Float) animation.getAnimatedValue()));
                    setMaskOffset((int) (width * (2 * value - 1)));
                }
            });
        }
        return animator;
    }

    @Nullable
    private Bitmap getMaskBitmap() {
        if (maskBitmap == null) {
            final int width  = getWidth();
            final int height = getHeight();

            maskBitmap = tryCreateRenderBitmap();
            if (maskBitmap != null) {
                Canvas maskCanvas = new Canvas(maskBitmap);
                // Across one view width the gradient is transparent up to a quarter, opaque black
                // at the middle, transparent again from three quarters, and it repeats beyond
                // that.
                Shader shader = new LinearGradient(0, 0, width, 0,
                        new int[]{0x00000000, 0xFF000000, 0x00000000},
                        new float[]{0.25F, 0.5F, 0.75F},
                        Shader.TileMode.REPEAT);
                // The 20 degree rotation tilts the band, and the rectangle is padded on every side
                // so the rotated fill still covers the bitmap.
                maskCanvas.rotate(20, width / 2, height / 2);
                Paint paint = new Paint();
                paint.setShader(shader);
                // With 200x100 pixels, size = (int)(1.414 * 200) / 2 = 282 / 2 = 141, so the
                // rectangle spans -141..341 by -141..241.
                int size = (int) (Math.sqrt(2) * Math.max(width, height)) / 2;
                maskCanvas.drawRect(-size, -size, size + width, size + height, paint);
            }
        }
        return maskBitmap;
    }

    @Nullable
    private Bitmap getRenderMaskBitmap() {
        if (renderMaskBitmap == null) {
            renderMaskBitmap = tryCreateRenderBitmap();
        }

        return renderMaskBitmap;
    }

    @Nullable
    private Bitmap getBaseBitmap() {
        if (baseBitmap == null) {
            baseBitmap = tryCreateRenderBitmap();
            if (baseBitmap != null) {
                Canvas canvas = new Canvas(baseBitmap);
                super.draw(canvas);
            }
        }
        return baseBitmap;
    }

    @Nullable
    private Bitmap tryCreateRenderBitmap() {
        int width = getWidth();
        int height = getHeight();
        Bitmap bitmap;
        // On OutOfMemoryError a collection is requested and the allocation retried once. A second
        // failure logs the size and current stack and returns null, which draw treats as a cue to
        // paint normally.
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e1) {
            System.gc();
            try {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e2) {
                StringBuilder logMessage = new StringBuilder();
                logMessage.append("ShimmerView failed to create bitmap")
                          .append(" (width = ")
                          .append(width)
                          .append(", height = ")
                          .append(height)
                          .append(")\n\n");
                for (StackTraceElement st : Thread.currentThread().getStackTrace()) {
                    logMessage.append(st.toString()).append("\n");
                }
                LOGGER.warn(logMessage.toString());
                bitmap = null;
            }
        }
        return bitmap;
    }

    @CallSuper
    protected Canvas getMaskCanvas() {
        // A fresh canvas is made each frame, clipped to the mask bitmap's footprint at the current
        // offset. It needs both bitmaps to exist, and overrides must call super.
        Canvas           maskCanvas = new Canvas(renderMaskBitmap);
        maskCanvas.clipRect(maskOffset, 0, maskOffset + maskBitmap.getWidth(), maskBitmap.getHeight());
        return maskCanvas;
    }
}
