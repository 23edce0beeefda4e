/*
 * Slides a view vertically by stepping its top margin on this Handler's queue, optionally moving a
 * second view so it sits just below the first. slide measures the remaining distance and sends a
 * start message that records the origin margin and time. Each step then sets the margin for the
 * elapsed time and resends itself until it reaches minus the height (up) or zero (down). On
 * arrival a listener callback is posted to the view.
 */
package com.ixnerex.commons.android.animation;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

@Deprecated
public class TopDownSlideAnimation extends Handler {

    private static final int DEFAULT_DURATION = 250;

    public static final int MODE_SLIDE_UP = 1;
    public static final int MODE_SLIDE_DOWN = 2;
    private static final int MODE_MOVING_SLIDE_UP = 3;
    private static final int MODE_MOVING_SLIDE_DOWN = 4;

    private long startTime;
    private int startMargin;
    /**
     * Default 250 ms; each slide lasts about this long whatever its distance, because the speed is
     * the distance divided by it.
     */
    private int duration = DEFAULT_DURATION;
    protected View view;
    /**
     * May be null; when set, its top margin tracks the animated view's bottom edge on every step.
     */
    protected View pushedView;
    private SlideListener slideListener;

    public TopDownSlideAnimation(View view) {
        this.view = view;
    }

    /**
     * @param view       view to hide/show
     * @param pushedView view that gets pushed down when this view is showed. It's
     *                   internal top margin will be set to the same value of this view's top margin plus this view's height.
     */
    public TopDownSlideAnimation(View view, View pushedView) {
        this.view = view;
        this.pushedView = pushedView;
    }

    @Override
    public void handleMessage(Message msg) {
        ViewGroup.MarginLayoutParams params;
        switch (msg.what) {
            // Falls through: the start message captures startMargin and startTime, then takes the
            // first step.
            case MODE_SLIDE_UP:
                params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                startMargin = params.topMargin;
                startTime = System.currentTimeMillis();
            case MODE_MOVING_SLIDE_UP:
                handlerSlideUp(msg.arg1);
                break;
            case MODE_SLIDE_DOWN:
                params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                startMargin = params.topMargin;
                startTime = System.currentTimeMillis();
            case MODE_MOVING_SLIDE_DOWN:
                handleSlideDown(msg.arg1);
                break;
        }
    }

    private void handlerSlideUp(int delta) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // If the view is already fully up, no step is taken and no listener is called.
        if (params.topMargin != -getHeight()) {
            long elapsedTime = System.currentTimeMillis() - startTime;
            // E.g. height 200, startMargin 0, delta 200: 125 ms in gives round(0 - 200/250*125) =
            // -100.
            int margin = Math.round(startMargin - (float) delta / (float) duration * elapsedTime);
            if (margin < -getHeight()) {
                margin = -getHeight();
            }
            params.topMargin = margin;
            view.setLayoutParams(params);
            if (pushedView != null) {
                params = (ViewGroup.MarginLayoutParams) pushedView.getLayoutParams();
                // Height plus margin keeps the pushed view flush below: margin -100 with height
                // 200 gives it top margin 100, and 0 once fully up.
                params.topMargin = getHeight() + margin;
                pushedView.setLayoutParams(params);
            }
            if (margin > -getHeight()) {
                Message msg = this.obtainMessage(MODE_MOVING_SLIDE_UP, delta, 0);
                this.sendMessage(msg);
            } else {
                // The callback is posted to the view rather than called here, so it runs after
                // this step returns; reaching the top fires onSliderOpened.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        if (slideListener != null) {
                            slideListener.onSliderOpened();
                        }
                    }
                });
            }
        }
    }

    private void handleSlideDown(int delta) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // If the margin is already zero, nothing moves and onSliderClosed is not sent.
        if (params.topMargin != 0) {
            long elapsedTime = System.currentTimeMillis() - startTime;
            int margin = Math.round(startMargin + (float) delta / (float) duration * elapsedTime);
            if (margin > 0) {
                margin = 0;
            }
            params.topMargin = margin;
            view.setLayoutParams(params);
            if (pushedView != null) {
                params = (ViewGroup.MarginLayoutParams) pushedView.getLayoutParams();
                params.topMargin = getHeight() + margin;
                pushedView.setLayoutParams(params);
            }
            if (margin < 0) {
                Message msg = this.obtainMessage(MODE_MOVING_SLIDE_DOWN, delta, 0);
                this.sendMessage(msg);
            } else {
                // Reaching zero posts onSliderClosed through the view's queue.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        if (slideListener != null) {
                            slideListener.onSliderClosed();
                        }
                    }
                });
            }
        }
    }

    public void slide(int mode) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        int delta;
        if (mode == MODE_SLIDE_UP) {
            // Up distance is how far the margin is from minus the height; down distance is its
            // absolute value, e.g. topMargin -80 gives 80.
            delta = getHeight() + params.topMargin;
        } else {
            delta = Math.abs(params.topMargin);
        }
        // Removes queued start and moving messages, so a newer request replaces any running one.
        removeMessages(MODE_SLIDE_UP);
        removeMessages(MODE_SLIDE_DOWN);
        removeMessages(MODE_MOVING_SLIDE_UP);
        removeMessages(MODE_MOVING_SLIDE_DOWN);
        Message msg = this.obtainMessage(mode, delta, 0);
        this.sendMessage(msg);
    }

    public void slideUp() {
        this.slide(MODE_SLIDE_UP);
    }

    public void slideDown() {
        this.slide(MODE_SLIDE_DOWN);
    }

    public int getHeight() {
        return this.view.getHeight();
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Set animation duration.
     *
     * @param duration duration measured in milliseconds.
     */
    public void setDuration(int duration) {
        // Takes effect on the next step, since each step divides delta by the current value.
        this.duration = duration;
    }

    public SlideListener getSlideListener() {
        return slideListener;
    }

    public void setSlideListener(SlideListener slideListener) {
        this.slideListener = slideListener;
    }

    /**
     * Callbacks are posted to the view once a slide reaches its end; a slide that starts already
     * at its end sends neither.
     */
    public interface SlideListener {

        void onSliderOpened();

        void onSliderClosed();
    }
}
